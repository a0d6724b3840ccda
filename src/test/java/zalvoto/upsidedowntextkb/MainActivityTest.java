/*
 * Drives MainActivity under Robolectric through its three screens, chosen by keyboard state:
 * install when the keyboard is not enabled, choose when it is enabled but not the default, and
 * settings when it is the default. The settings screen has colour, layout, size and font dialogs.
 * Tests write the shared preferences file before opening the activity and read it back after
 * pressing dialog buttons. The font switch replaces the static Typeface.DEFAULT, and PickerShadow
 * keeps static flags, so both are reset around each test. Opening in the chosen state shows a
 * reminder dialog, which later checks on the latest dialog must allow for.
 */
package zalvoto.upsidedowntextkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * PickerShadow stands in for InputMethodManager, so the choose button records that a picker was
 * shown instead of reaching the system, and it can be made to throw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImeHost.PickerShadow.class)
public class MainActivityTest {

    private SharedPreferences prefs;
    /**
     * Captured before any activity opens, because a saved font choice replaces Typeface.DEFAULT
     * while the activity starts.
     */
    private Typeface defaultTypeface;

    @Before
    public void setUp() {
        // Same file and keys the activity uses: MyPrefsVar holds the colour hex, MyPrefsLayout the
        // layout name, MyPrefsSize the size as text and MyPrefsFont "true" or "false".
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        defaultTypeface = Typeface.DEFAULT;
        // Static fields outlive a test; a failure left set would make the next picker call throw.
        ImeHost.PickerShadow.shown = false;
        ImeHost.PickerShadow.failure = null;
    }

    @After
    public void restoreDefaultFont() {
        // Typeface.DEFAULT is static and would otherwise keep the custom font into later tests,
        // breaking their comparisons with the default.
        ReflectionHelpers.setStaticField(Typeface.class, "DEFAULT", defaultTypeface);
    }

    private static MainActivity open() {
        // setup() runs the activity through create, start and resume, so the status check and any
        // reminder dialog have already happened on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity openChosen() {
        // Must come before open so the activity already sees the keyboard as enabled and default
        // while it starts.
        ImeHost.enableKeyboard(true);
        return open();
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * If the click opens no dialog, this returns whatever dialog was shown last, which tests pair
     * with assertSame to prove nothing new appeared.
     */
    private static AlertDialog click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs work that the button's handler posted to the main looper before the test reads its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheInstallStateWhenTheKeyboardIsNotEnabled() {
        MainActivity activity = open();
        activity.verificarStatusTeclado();
        assertEquals(activity.getString(R.string.install), text(activity, R.id.choose_string));
        assertTrue(shown(activity, R.id.instalarTeclado));
        assertNotNull(activity.findViewById(R.id.instalarTeclado).getAnimation());
        assertFalse(shown(activity, R.id.escolherTeclado));
        assertFalse(shown(activity, R.id.settings_kb));
        assertFalse(shown(activity, R.id.campoteste));
    }

    @Test
    public void showsTheChooseStateWhenEnabledButNotTheDefault() {
        // Enabled, but the default input method is another keyboard.
        ImeHost.enableKeyboard(false);
        MainActivity activity = open();
        activity.verificarStatusTeclado();
        assertEquals(activity.getString(R.string.choose), text(activity, R.id.choose_string));
        assertTrue(shown(activity, R.id.escolherTeclado));
        assertNotNull(activity.findViewById(R.id.escolherTeclado).getAnimation());
        assertFalse(shown(activity, R.id.instalarTeclado));
        assertFalse(shown(activity, R.id.escolherCor));
    }

    @Test
    public void showsTheSettingsWithTheSavedChoicesWhenChosen() {
        // The font flag is stored as the string "true", not as a boolean.
        prefs.edit().putString("MyPrefsVar", "#F44336").putString("MyPrefsLayout", "AZERTY")
                .putString("MyPrefsFont", "true").commit();
        MainActivity activity = openChosen();
        assertEquals(activity.getString(R.string.change), text(activity, R.id.choose_string));
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.tecladoAtivo));
        for (int id : new int[]{R.id.escolherCor, R.id.escolherLayout, R.id.escolherTamanho, R.id.sb_custom,
                R.id.themeAtivo, R.id.layoutAtivo, R.id.campoteste}) {
            assertTrue(shown(activity, id));
        }
        assertFalse(shown(activity, R.id.escolherTeclado));
        // The saved hex #F44336 shows as the name Red.
        assertEquals("Red", text(activity, R.id.themeAtivo));
        assertEquals("AZERTY", text(activity, R.id.layoutAtivo));
        assertTrue(((Checkable) activity.findViewById(R.id.sb_custom)).isChecked());
        // The saved font flag alone makes the activity replace Typeface.DEFAULT at start.
        assertNotEquals(defaultTypeface, Typeface.DEFAULT);
        assertEquals("REMEMBER", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void theReminderShowsOnceUntilAnswered() {
        MainActivity activity = openChosen();
        AlertDialog reminder = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        activity.verificarStatusTeclado();
        // A second status check shows no new reminder.
        assertSame(reminder, ShadowAlertDialog.getLatestDialog());
        press(reminder, AlertDialog.BUTTON_POSITIVE);
        open();
        // Answering the reminder is remembered, so a fresh activity shows none.
        assertSame(reminder, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void installButtonOpensTheInputMethodSettings() {
        MainActivity activity = open();
        activity.findViewById(R.id.instalarTeclado).performClick();
        // Robolectric records the started intent instead of launching the settings screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void chooseButtonOpensThePickerOrToastsWhenItCannot() {
        ImeHost.enableKeyboard(false);
        MainActivity activity = open();
        activity.findViewById(R.id.escolherTeclado).performClick();
        assertTrue(ImeHost.PickerShadow.shown);
        assertNull(ShadowToast.getLatestToast());

        // Makes showInputMethodPicker throw; the activity must catch it and show a toast instead.
        ImeHost.PickerShadow.failure = new IllegalStateException("no picker");
        activity.findViewById(R.id.escolherTeclado).performClick();
        assertEquals("Error! Cannot open the keyboard menu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenColourRecoloursTheScreenAndIsSaved() {
        MainActivity activity = openChosen();
        AlertDialog picker = click(activity, R.id.escolherCor);
        ViewGroup swatches = (ViewGroup) shadowOf(picker).getView();
        // The picker lays swatches out in two rows; child 1 of the first row, which holds four, is
        // red.
        assertEquals(2, swatches.getChildCount());
        assertEquals(4, ((ViewGroup) swatches.getChildAt(0)).getChildCount());
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(1).performClick();
        press(picker, AlertDialog.BUTTON_POSITIVE);

        assertEquals("#F44336", prefs.getString("MyPrefsVar", null));
        assertEquals("Red", text(activity, R.id.themeAtivo));
        // Red also swaps the screen background to the red gradient, fills the colour button with
        // the darker #D32F2F and colours the status bar #F44336.
        assertEquals(R.drawable.gradient_red,
                shadowOf(activity.findViewById(R.id.mainlayoutactivity).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#D32F2F"),
                ((GradientDrawable) activity.findViewById(R.id.escolherCor).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#F44336"), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void colourPickerOkWithNoneChosenOrCancelChangesNothing() {
        MainActivity activity = openChosen();
        // OK with no swatch picked must save nothing; then a swatch that is picked but cancelled
        // must save nothing either.
        press(click(activity, R.id.escolherCor), AlertDialog.BUTTON_POSITIVE);
        AlertDialog picker = click(activity, R.id.escolherCor);
        ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).getChildAt(1).performClick();
        press(picker, AlertDialog.BUTTON_NEGATIVE);
        assertNull(prefs.getString("MyPrefsVar", null));
        // Orange is the name shown when no colour is saved.
        assertEquals("Orange", text(activity, R.id.themeAtivo));
    }

    @Test
    public void layoutDialogActsAsOneListAndSavesOnOk() {
        prefs.edit().putString("MyPrefsLayout", "DVORAK").commit();
        MainActivity activity = openChosen();
        AlertDialog dialog = click(activity, R.id.escolherLayout);
        RadioButton dvorak = dialog.findViewById(R.id.radio_dovrak);
        // The dialog opens with the saved layout checked.
        assertTrue(dvorak.isChecked());
        dialog.findViewById(R.id.radio_qwertz).performClick();
        // Checking another button unchecks the saved one, as a single radio group would.
        assertFalse(dvorak.isChecked());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Cancel keeps the saved layout even though another button was checked.
        assertEquals("DVORAK", prefs.getString("MyPrefsLayout", null));

        dialog = click(activity, R.id.escolherLayout);
        dialog.findViewById(R.id.radio_qwertz).performClick();
        dialog.findViewById(R.id.radio_coleman).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.radio_qwertz)).isChecked());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("COLEMAK", prefs.getString("MyPrefsLayout", null));
        assertEquals("COLEMAK", text(activity, R.id.layoutAtivo));
    }

    @Test
    public void sizeSliderMapsSizesBothWaysAndOkSavesIt() {
        prefs.edit().putString("MyPrefsSize", "1.5").commit();
        MainActivity activity = openChosen();
        AlertDialog dialog = click(activity, R.id.escolherTamanho);
        SeekBar slider = dialog.findViewById(R.id.SeekBarPitch);
        assertEquals(10, slider.getMax());
        // A saved 1.5 opens at progress 10 of 10, and progress 7 shows 1.2x; both cases fit size =
        // 0.5 + progress / 10.
        assertEquals(10, slider.getProgress());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Parsed, so only the value is compared and not its text form.
        assertEquals(1.5, Double.parseDouble(prefs.getString("MyPrefsSize", null)), 1e-9);

        dialog = click(activity, R.id.escolherTamanho);
        slider = dialog.findViewById(R.id.SeekBarPitch);
        slider.setProgress(7);
        assertEquals("1.2x", ((TextView) dialog.findViewById(R.id.SeekBarPitchProgress)).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1.2", prefs.getString("MyPrefsSize", null));
        dialog = click(activity, R.id.escolherTamanho);
        // Reopening reads the saved size back into the slider label.
        assertEquals("1.2x", ((TextView) dialog.findViewById(R.id.SeekBarPitchProgress)).getText().toString());
    }

    @Test
    public void fontSwitchAsksFirstThenAppliesAndRemovesTheFont() {
        MainActivity activity = openChosen();
        // Answers the reminder first, so the later restart shows none and the latest dialog stays
        // the one opened by the switch.
        press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        EditText field = activity.findViewById(R.id.campoteste);
        View toggle = activity.findViewById(R.id.sb_custom);

        AlertDialog confirm = click(activity, R.id.sb_custom);
        assertEquals(activity.getString(R.string.changefont), shadowOf(confirm).getTitle().toString());
        // Declining the confirmation leaves the switch off and the font untouched.
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(((Checkable) toggle).isChecked());
        assertSame(defaultTypeface, Typeface.DEFAULT);

        confirm = click(activity, R.id.sb_custom);
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // Accepting replaces Typeface.DEFAULT, gives the test field the custom font and saves
        // "true".
        assertNotEquals(defaultTypeface, Typeface.DEFAULT);
        assertNotSame(defaultTypeface, field.getTypeface());
        assertEquals("true", prefs.getString("MyPrefsFont", null));

        MainActivity restarted = open();
        assertTrue(((Checkable) restarted.findViewById(R.id.sb_custom)).isChecked());
        assertNotSame(defaultTypeface, ((EditText) restarted.findViewById(R.id.campoteste)).getTypeface());
        // The restart shows neither a reminder nor a confirmation.
        assertSame(confirm, ShadowAlertDialog.getLatestDialog());

        // This is the first activity's toggle. Switching it off asks nothing, puts the original
        // DEFAULT object back and sets the field to SANS_SERIF.
        toggle.performClick();
        assertSame(defaultTypeface, Typeface.DEFAULT);
        assertEquals(Typeface.SANS_SERIF, field.getTypeface());
        assertEquals("false", prefs.getString("MyPrefsFont", null));
        // Switching on again applies the font without any new confirmation being answered.
        toggle.performClick();
        assertNotEquals(defaultTypeface, Typeface.DEFAULT);
    }
}
