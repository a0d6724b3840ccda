// Small stand-in for the FancyButtons library (mehdi.sakout.fancybuttons), which no
// registry here serves. Written only from how this app calls it.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView in this stub, while the library's FancyButton extends LinearLayout and keeps
 * its text and icon in child views.
 */
public class FancyButton extends TextView {

    private int fillColor = Color.GRAY;
    private int borderColor = Color.WHITE;
    private int borderWidth = 0;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        updateBackground();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBackground();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        updateBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        fillColor = color;
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(borderWidth, borderColor);
        setBackground(drawable);
    }
}
