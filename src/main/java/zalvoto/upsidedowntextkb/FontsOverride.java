package zalvoto.upsidedowntextkb;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces one of Typeface's static typefaces (such as DEFAULT) app-wide, so views that use that
 * typeface draw with a font from the assets.
 */
public class FontsOverride {

    /**
     * What each replaced field held before its first replacement, so a null asset can put it back.
     */
    private static final Map<String, Typeface> ORIGINALS = new HashMap<>();

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            if (!ORIGINALS.containsKey(staticTypefaceFieldName)) {
                ORIGINALS.put(staticTypefaceFieldName, (Typeface) field.get(null));
            }
            // A null asset name restores the original typeface.
            Typeface typeface = fontAssetName == null ? ORIGINALS.get(staticTypefaceFieldName)
                    : Typeface.createFromAsset(context.getAssets(), fontAssetName);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("FontsOverride", "Cannot replace Typeface." + staticTypefaceFieldName, e);
        }
    }
}
