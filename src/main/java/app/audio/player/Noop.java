/*
 * Empty type with no state; the WriterRunnable constructor takes one and ignores it.
 */
package app.audio.player;

public class Noop {
}
