package app.model;

public class FileFilterConfig {
    /**
     * 0 accepts files with a listed extension, 1 accepts only readable directories
     */
    public int filterMode;
    /**
     * list of accepted file extensions
     */
    public String[] extensions;

    public FileFilterConfig() {
        // Defaults to extension mode with no extension list.
        filterMode = 0;
        extensions = null;
    }
}
