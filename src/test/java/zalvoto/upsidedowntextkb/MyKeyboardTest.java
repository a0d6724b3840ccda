/*
 * Builds MyKeyboard from keyboard XML under Robolectric and checks two behaviours. Height and key
 * positions must scale together when the key height changes, and setImeOptions must give the key
 * coded -201 an icon that matches the field's action.
 */
package zalvoto.upsidedowntextkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyKeyboardTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void heightIsTheRowCountTimesTheKeyHeightAndScalesWithTheKeys() {
        MyKeyboard keyboard = new MyKeyboard(context, R.xml.qwerty, 5);
        // The numbers fit five rows of keys 50 high: scaling by 1.5 makes the key 75 high and the
        // keyboard 5 × 75 = 375.
        assertEquals(250, keyboard.getHeight());
        List<Keyboard.Key> keys = keyboard.getKeys();
        Keyboard.Key last = keys.get(keys.size() - 1);
        int y = last.y;

        keyboard.changeKeyHeight(1.5);
        assertEquals(75, last.height);
        // Key y positions scale by the same factor, truncated to int.
        assertEquals((int) (y * 1.5), last.y);
        assertEquals(375, keyboard.getHeight());
    }

    @Test
    public void enterIconFollowsTheFieldsAction() {
        int[][] cases = {
                {EditorInfo.IME_ACTION_GO, R.drawable.ic_check_circle_white_18dp},
                {EditorInfo.IME_ACTION_NEXT, R.drawable.ic_navigate_next_white_18dp},
                {EditorInfo.IME_ACTION_SEARCH, R.drawable.ic_search_white_18dp},
                {EditorInfo.IME_ACTION_SEND, R.drawable.ic_send_white_18dp},
                {EditorInfo.IME_ACTION_DONE, R.drawable.ic_keyboard_return_white_18dp},
                {EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION, R.drawable.ic_keyboard_return_white_18dp}};
        for (int[] c : cases) {
            // Each case gets a fresh keyboard, so an icon set by an earlier case cannot carry
            // over.
            MyKeyboard keyboard = new MyKeyboard(context, R.xml.chars, 5);
            EditorInfo info = new EditorInfo();
            info.imeOptions = c[0];
            keyboard.setImeOptions(context.getResources(), info);
            for (Keyboard.Key key : keyboard.getKeys()) {
                // That key loses its label. DONE, and any action carrying
                // IME_FLAG_NO_ENTER_ACTION, fall back to the return icon.
                if (key.codes[0] == -201) {
                    assertNull(key.label);
                    assertEquals("imeOptions " + c[0], c[1], shadowOf(key.icon).getCreatedFromResId());
                }
            }
        }
    }
}
