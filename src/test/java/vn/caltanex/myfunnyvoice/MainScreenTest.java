/*
 * Checks the main screen as it opens: the chooser buttons are shown, the voice panel is hidden,
 * and ten voice rows are built in a fixed order, each tagged with its own name. Also checks that
 * exit needs the dialog's OK and that back needs a second press to close the screen.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class MainScreenTest extends AppTestCase {
    @Test
    public void startShowsTheChooserAndBuildsTenVoicesBehindTheHiddenPanel() {
        MainActivity main = startMain();
        // The activity runs under the same application instance that app() returns, which the
        // static lookups of the stored path depend on.
        assertTrue(app() == main.getApplication());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_choose_audio).getVisibility());
        for (int id : new int[]{R.id.btn_record, R.id.btn_select_record, R.id.btn_recent_record,
                R.id.btn_my_output, R.id.btn_settings, R.id.btn_exit}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(View.GONE, main.findViewById(R.id.rl_group_voice_change).getVisibility());
        // The expected order of the rows; each row's tag has to equal the name it shows.
        String[] names = {"Normal", "Funny", "Chipmunk", "Robot", "Slow motion", "Ghost", "Male", "Female", "Bee", "Elephant"};
        assertEquals(10, main.voiceListLayout.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = main.voiceListLayout.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_voice_name)).getText().toString());
            assertEquals(names[i], row.getTag());
        }
    }

    @Test
    public void exitAsksAndOnlyConfirmCloses() {
        MainActivity main = startMain();
        tap(main, R.id.btn_exit);
        assertEquals(main.getString(R.string.text_confirm_exit), dialogMessage());
        // Cancel leaves the screen open, so a second exit tap is needed for the OK path.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        tap(main, R.id.btn_exit);
        confirmDialog();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceCloses() {
        MainActivity main = startMain();
        // The first back only shows a toast; the second, straight after, finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.text_back_to_exit), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
