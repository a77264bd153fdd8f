/*
 * Input choices; buildConfig tests the ordinal, so constant order matters.
 */
package app.recorder.ui.config;

public enum AudioSource {
    MIC,
    CAMCORDER;

    AudioSource() {
    }
}
