package c;

/**
 * Stand-in for the recorder library's audio config type, which is obfuscated and not served: it
 * holds the four values that AudioRecord is opened with.
 */
public class d_2 {
    public final int audioSource;
    public final int audioFormat;
    public final int channelConfig;
    public final int sampleRate;

    public d_2(int audioSource, int audioFormat, int channelConfig, int sampleRate) {
        this.audioSource = audioSource;
        this.audioFormat = audioFormat;
        this.channelConfig = channelConfig;
        this.sampleRate = sampleRate;
    }

    public static class a_2 extends d_2 {
        public a_2(int audioSource, int audioFormat, int channelConfig, int sampleRate) {
            super(audioSource, audioFormat, channelConfig, sampleRate);
        }
    }
}
