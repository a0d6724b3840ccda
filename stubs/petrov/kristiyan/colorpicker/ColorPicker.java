// Small stand-in for the ColorPicker library (petrov.kristiyan.colorpicker), which no
// registry here serves. Written only from how this app calls it.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private int[] colors = new int[0];
    /**
     * Starts at 0 in this stub and show() divides by it, so setColumns must be called first; the
     * library defaults to five columns.
     */
    private int columns;
    private String title;
    private OnChooseColorListener listener;
    private View[] swatches;
    private int chosen = -1;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        swatches = new View[colors.length];
        chosen = -1;
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                grid.addView(row);
            }
            final int position = i;
            View swatch = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = chosen;
                    chosen = position;
                    if (previous >= 0) {
                        paint(previous, density);
                    }
                    paint(position, density);
                }
            });
            swatches[i] = swatch;
            paint(i, density);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChooseColor(chosen, chosen >= 0 ? colors[chosen] : 0);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private void paint(int position, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colors[position]);
        if (position == chosen) {
            drawable.setStroke((int) (4 * density), Color.BLACK);
        }
        swatches[position].setBackground(drawable);
    }
}
