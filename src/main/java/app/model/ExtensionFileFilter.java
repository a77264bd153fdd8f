package app.model;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class ExtensionFileFilter implements FileFilter {

    public final String[] extensions;
    public FileFilterConfig config;

    /**
     * The config is kept by reference, so later filterMode changes affect this filter. The
     * extensions array is read only once, here.
     */
    public ExtensionFileFilter(FileFilterConfig config) {
        extensions = config.extensions != null ? config.extensions : new String[]{""};
        this.config = config;
    }

    /**
     * accepts readable directories in every filter mode
     * in filter mode 1 nothing else is accepted
     * otherwise files whose name ends with a listed extension are accepted
     *
     * @param file file
     * @return true if file passes the filter
     */
    @Override
    public boolean accept(File file) {
        // readable directories always pass
        if (file.isDirectory() && file.canRead()) {
            return true;
        }

        // mode 1 accepts directories only
        if (config.filterMode == 1) {
            return false;
        }

        // The name is lowercased with the default locale, so listed extensions must be lowercase
        // to match.
        String name = file.getName().toLowerCase(Locale.getDefault());
        for (String ext : extensions) {
            // This is a plain suffix test with no dot, so "mp3" also matches a name like "xmp3".
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
