/*
 * FileItem that also records a media format and file extension; sorting comes from FileItem.
 */
package app.model;

import app.model.type.MediaFormat;

public class RecordingItem extends FileItem {
    public MediaFormat format;
    public String extension;

}
