package zalvoto.upsidedowntextkb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Does the device's part for the keyboard under Robolectric: creates UpsideDownIME with inflaters
 * bound to it (as a device's service context gives), starts input on an EditText and opens the
 * input view. Shared by the launcher and the tests.
 */
public class ImeHost {

    public static final String IME_ID = "zalvoto.upsidedowntextkb/.UpsideDownIME";

    public final UpsideDownIME ime;
    public final EditText field;
    public final MyKeyboardView kv;

    public ImeHost(int imeOptions) {
        this(imeOptions, true);
    }

    /** A multi-line field, which Android gives IME_FLAG_NO_ENTER_ACTION, when singleLine is false. */
    public ImeHost(int imeOptions, boolean singleLine) {
        Context app = RuntimeEnvironment.getApplication();
        ime = Robolectric.setupService(UpsideDownIME.class);
        final LayoutInflater inflater = LayoutInflater.from(app).cloneInContext(ime);
        ReflectionHelpers.setField(InputMethodService.class, ime, "mInflater", inflater);
        ReflectionHelpers.setField(ContextWrapper.class, ime, "mBase", new ContextWrapper(ime.getBaseContext()) {
            @Override
            public Object getSystemService(String name) {
                return LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        field.setSingleLine(singleLine);
        activity.setContentView(field);
        field.requestFocus();
        field.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface())
                .startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        kv = ime.getWindow().findViewById(R.id.keyboard);
    }

    /** A tap on the key with this code, as KeyboardView reports it to its listener, the service. */
    public void tap(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        ime.onRelease(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The key with this label on the keyboard that shows, or null. */
    public Keyboard.Key key(String label) {
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (key.label != null && label.contentEquals(key.label)) {
                return key;
            }
        }
        return null;
    }

    /** What the system settings do when the user enables the keyboard and makes it the default. */
    public static void enableKeyboard(boolean chosen) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                        "zalvoto.upsidedowntextkb", "zalvoto.upsidedowntextkb.UpsideDownIME", "label", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                chosen ? IME_ID : "other.keyboard/.Ime");
    }

    /** Records what the system shows of the input-method picker; a test may make it fail. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        public static boolean shown;
        public static RuntimeException failure;

        @Implementation
        protected void showInputMethodPicker() {
            if (failure != null) {
                throw failure;
            }
            shown = true;
        }
    }

    /** Records the last key-click sound that was played. */
    @Implements(AudioManager.class)
    public static class SoundShadow extends ShadowAudioManager {
        public static int lastEffect = -1;

        @Implementation
        protected void playSoundEffect(int effectType) {
            lastEffect = effectType;
        }
    }
}
