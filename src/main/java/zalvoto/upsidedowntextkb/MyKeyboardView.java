/*
 * Keyboard view that adds long-press actions and draws extra marks over certain keys. setIc must
 * be called before a long press on the -201 key, which sends IME_ACTION_GO through that
 * connection. superCaps is public state that long presses set for other code to read.
 */
package zalvoto.upsidedowntextkb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;

public class MyKeyboardView extends KeyboardView {
    private InputConnection ic;
    public boolean superCaps = false;
    Paint paint_dot = new Paint();
    Paint paint_triangle = new Paint();
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIc(InputConnection ica) {
        ic = ica;
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // Stays true for every matched code; only unmatched keys return false, which reports the
        // press to KeyboardView as not handled.
        boolean status = true;
        if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
            superCaps = true;
            setShifted(true);
        } else if (key.codes[0]==-101||key.codes[0]==-104||key.codes[0]==-107||
                key.codes[0]==-109||key.codes[0]==-111 ){
            superCaps = true;
            // Sets superCaps, then forwards the same code to the listener with null key codes, as
            // a tap would. The branch below does the same for its own five codes.
            getOnKeyboardActionListener().onKey(key.codes[0],null);
        } else if (key.codes[0]==-102||key.codes[0]==-106||key.codes[0]==-108||
                key.codes[0]==-110||key.codes[0]==-112) {
            superCaps = true;
            getOnKeyboardActionListener().onKey(key.codes[0],null);
        } else if (key.codes[0] == -1000) {
            // Starts this app's own launcher activity from the keyboard.
            Intent LaunchIntent = getContext().getPackageManager()
                    .getLaunchIntentForPackage("zalvoto.upsidedowntextkb");
            getContext().startActivity(LaunchIntent);
        }
        else if (key.codes[0] == -201) {
            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
        } else {
            status = false;
        }
        return status;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean caps = isShifted();
        paint_dot.setTextAlign(Paint.Align.CENTER);
        paint_dot.setTextSize(20);
        paint_dot.setColor(Color.WHITE);
        paint_triangle.setTextAlign(Paint.Align.CENTER);
        paint_triangle.setTextSize(65);
        paint_triangle.setColor(Color.WHITE);
        int resultCircleX =  18;
        int resultTriangleX = 28;
        // Devices exactly 480 px tall get smaller offsets and a 15 px triangle; every other height
        // keeps 18, 28 and 65.
        if (displayMetrics.heightPixels == 480){
            resultCircleX = 8;
            resultTriangleX = 12;
            paint_triangle.setTextSize(15);
        }
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0]==-105) {
                final Drawable dr = getContext().getResources().getDrawable(R.drawable.tab_active);
                // The highlight covers the key's bounds but starts 2 px below its top edge. It is
                // drawn after super.onDraw, so it lies over the key.
                dr.setBounds(key.x, key.y + 2, key.x + key.width, key.y + key.height);
                dr.draw(canvas);
            }
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT && caps) {
                final Drawable dr = getContext().getResources().getDrawable(R.drawable.tab_active);
                dr.setBounds(key.x, key.y + 2, key.x + key.width, key.y + key.height);
                dr.draw(canvas);
            }
            if (key.codes[0] == -1000) {
                // The dot is centred resultCircleX px in from the key's right edge, with its
                // baseline 2 px above the bottom; for example, x 900 and width 180 put the centre
                // at 1062 with the default offset of 18.
                canvas.drawText("•", key.x + key.width - resultCircleX, key.y + key.height - 2, paint_dot);
            }
            if (key.codes[0] == -201) {
                canvas.drawText("▾", key.x + key.width - resultTriangleX, key.y + key.height - 2, paint_triangle);
            }
        }
    }

}
