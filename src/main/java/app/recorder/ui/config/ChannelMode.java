/*
 * Channel layouts; buildConfig treats ordinal 1 as mono, so keep this order.
 */
package app.recorder.ui.config;

public enum ChannelMode {
    STEREO,
    MONO;

    ChannelMode() {
    }
}
