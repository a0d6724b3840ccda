/*
 * Inflates the emoji grid layout and fills its GridView with an EmojiAdapter over the given emoji,
 * falling back to People.DATA when the argument is null. Taps then commit text through the
 * InputConnection passed in.
 */
package zalvoto.upsidedowntextkb.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;

import java.util.Arrays;

import zalvoto.upsidedowntextkb.R;

public class EmojiGridView {

    public View rootView;
    Emojicon[] mData;


    public EmojiGridView(Context context, Emojicon[] emojicons,
                         InputConnection ic) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.emoji_grid, null);

        GridView gridView = rootView.findViewById(R.id.gridview);
        if (emojicons == null) {
            mData = People.DATA;
        } else {
            // Makes a new array holding the same references, whereas the People.DATA fallback is
            // shared as is.
            mData = Arrays.asList(emojicons).toArray(new Emojicon[emojicons.length]);
        }

        EmojiAdapter adapter = new EmojiAdapter(context, mData, ic);

        gridView.setAdapter(adapter);
    }
}
