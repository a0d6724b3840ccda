/*
 * Keyboard layout whose keys can be scaled vertically and whose key with code -201 gets an icon
 * matching the editor's action. changeKeyHeight rewrites key geometry in place, so getHeight,
 * which multiplies the stored key height by the row count given to the constructor, reflects the
 * scaled size only after that call.
 */
package zalvoto.upsidedowntextkb;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class MyKeyboard extends Keyboard {

    private int number_row;

    public MyKeyboard(Context context, int xmlLayoutResId, int number_row_code) {
        super(context, xmlLayoutResId);
        number_row = number_row_code;
    }

    public int getHeight() {
        return getKeyHeight()*number_row;
    }

    /**
     * Scales every key's height and y by the factor, truncating to int; for example, 1.5 turns
     * height 100 at y 200 into 150 at y 300. The keyboard's key height becomes the last key's
     * height, or 0 with no keys, and getNearestKeys runs only for its side effect, with its result
     * discarded.
     */
    public void changeKeyHeight(double height_modifier) {
        int height = 0;
        for (Key key : getKeys()) {
            key.height = (int) (key.height * height_modifier);
            key.y = (int) (key.y * height_modifier);
            height = key.height;
        }
        setKeyHeight(height);
        getNearestKeys(0, 0);
    }

    public void setImeOptions(Resources res, EditorInfo ei) {
        for (Key key : getKeys()) {
            if (key.codes[0] == -201) {
                // Masking in IME_FLAG_NO_ENTER_ACTION sends any editor with that flag to the
                // default return icon, because the value then matches no action constant.
                switch (ei.imeOptions&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        key.icon = res.getDrawable(R.drawable.ic_check_circle_white_18dp);
                        key.label = null;
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        key.icon = res.getDrawable(R.drawable.ic_navigate_next_white_18dp);
                        key.label = null;
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        key.icon = res.getDrawable(R.drawable.ic_search_white_18dp);
                        key.label = null;
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        key.icon = res.getDrawable(R.drawable.ic_send_white_18dp);
                        key.label = null;
                        break;
                    default:
                        key.icon = res.getDrawable(R.drawable.ic_keyboard_return_white_18dp);
                        key.label = null;
                        break;
                }
                // Only the first key with code -201 is updated.
                break;
            }
        }
    }

}
