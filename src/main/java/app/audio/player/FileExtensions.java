/*
 * Lists lowercase audio file extensions; pcmExtensions holds only the raw-audio one.
 */
package app.audio.player;

public class FileExtensions {
    public static String[] extensions = {"mp3", "aac", "wav", "m4a", "pcm", "3gpp", "3gp"};
    public static String[] pcmExtensions = {"pcm"};
}
