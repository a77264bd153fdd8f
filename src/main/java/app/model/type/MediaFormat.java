/*
 * Media kinds; the constructor drops each constant's int argument instead of storing it.
 */
package app.model.type;

public enum MediaFormat {
    Undefined(0),
    Video(1),
    Audio(2),
    Image(3),
    RawAudio(4),
    Document(5);

    MediaFormat(int value) {
    }
}
