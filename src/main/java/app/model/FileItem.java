package app.model;

import java.util.Locale;

/**
 * a file or directory entry; directories sort before files
 */
public class FileItem implements Comparable {
    public boolean isDirectory;
    public long lastModified;
    public String name;
    public String path;

    /**
     * Directories come first, ordered by name ignoring case. Files follow, newest first.
     */
    @Override
    public int compareTo(Object o) {
        // The argument is cast with no check, so anything other than a FileItem throws
        // ClassCastException.
        FileItem file = (FileItem) o;
        int cmp;
        if (file.isDirectory && this.isDirectory) {
            // sort directories lexicographically
            cmp = name.toLowerCase().compareTo(file.name.toLowerCase(Locale.getDefault()));
        } else if ((file.isDirectory && !this.isDirectory) || (this.isDirectory && !file.isDirectory)) {
            // directories before files
            cmp = file.isDirectory ? 1 : -1;
        } else {
            // newer files first
            cmp = Long.compare(file.lastModified, lastModified);
        }
        return cmp;
    }
}
