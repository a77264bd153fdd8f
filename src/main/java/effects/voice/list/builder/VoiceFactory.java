package effects.voice.list.builder;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class VoiceFactory {
    /**
     * Adds the row of nameRes at its rate and position, and returns the name of the next voice,
     * which the caller adds at the following position.
     */
    public static String buildVoiceName(MainActivity activity, int nameRes, int rate, int index, int nextNameRes) {
        activity.addVoiceRow(activity.getString(nameRes), rate, index);
        return activity.getString(nextNameRes);
    }
}
