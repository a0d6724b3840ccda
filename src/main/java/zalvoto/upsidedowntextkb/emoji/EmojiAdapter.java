package zalvoto.upsidedowntextkb.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid adapter over a fixed Emojicon array; tapping a cell commits that emoji through the
 * InputConnection given at construction.
 */
public class EmojiAdapter extends BaseAdapter {
    private Context mContext;
    Emojicon[] lista;
    InputConnection ic;

    public EmojiAdapter(Context c, Emojicon[] l, InputConnection ic) {
        mContext = c;
        this.lista = l;
        this.ic = ic;
    }

    public int getCount() {
        return lista.length;
    }

    public Object getItem(int position) {
        return this.lista[position];
    }

    public long getItemId(int position) {
        // Ids are only as distinct as the entries' hashCode values.
        return lista[position].hashCode();
    }

    // create a new TextView for each item referenced by the Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            textView = new TextView(mContext);
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // Cell is square, a seventh of the width on each side (the grid's 7 columns); e.g.
            // 154 px on a 1080 px wide screen. Size is set only when a view is first created, not
            // on reuse.
            textView.setLayoutParams(new AbsListView.LayoutParams(width/7, width/7));
            textView.setPadding(8, 8, 8, 8);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(lista[position].getEmoji());
        // Listener is replaced on every bind because a recycled view would otherwise commit the
        // emoji of its previous position.
        textView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ic.commitText(lista[position].getEmoji(), 1);
            }
        });
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(28f);
        textView.setGravity(Gravity.CENTER);
        // API 19 and below use the bundled font from assets, loaded again on each bind; newer
        // versions use the system font.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Typeface type = Typeface.createFromAsset(mContext.getAssets(), "fonts/NotoEmoji-Regular.ttf");
            textView.setTypeface(type);
            textView.setTextColor(Color.parseColor("#000000"));
        }
        return textView;
    }
}
