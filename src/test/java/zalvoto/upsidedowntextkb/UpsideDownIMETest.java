/*
 * Checks the keyboard service hosted by ImeHost, which puts it on a field. Each test saves
 * preferences into MyPrefsFile before building a host, and the saved values shape the keyboard it
 * opens with. The tests then tap key codes, click the four menu tabs and long-press keys, and
 * check the field's text, the keys and the drawables. The shadows from ImeHost stand in for the
 * input method picker and the key sound, and setUp resets the picker's static flag.
 */
package zalvoto.upsidedowntextkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;

import zalvoto.upsidedowntextkb.emoji.EmojisPagerAdapter;
import zalvoto.upsidedowntextkb.emoji.Nature;
import zalvoto.upsidedowntextkb.emoji.Objects;
import zalvoto.upsidedowntextkb.emoji.People;
import zalvoto.upsidedowntextkb.emoji.Places;
import zalvoto.upsidedowntextkb.emoji.Symbols;
import zalvoto.upsidedowntextkb.emoji.Emojicon;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImeHost.PickerShadow.class, ImeHost.SoundShadow.class})
public class UpsideDownIMETest {

    // Right-to-left mark; tab two puts one before and one after each glyph it types.
    private static final String RLM = "\u200F";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        ImeHost.PickerShadow.shown = false;
    }

    private void save(String key, String value) {
        // commit writes synchronously, so a value saved before new ImeHost is already there when
        // the keyboard opens.
        prefs.edit().putString(key, value).commit();
    }

    // Finds each character as a key label on the keyboard now showing and taps that key's first
    // code; a character with no such key throws NullPointerException.
    private static void type(ImeHost host, String labels) {
        for (char c : labels.toCharArray()) {
            host.tap(host.key(String.valueOf(c)).codes[0]);
        }
    }

    private static String text(ImeHost host) {
        return host.field.getText().toString();
    }

    private static void click(ImeHost host, int id) {
        host.ime.getWindow().findViewById(id).performClick();
    }

    @Test
    public void opensWithSavedColourLayoutTabSizeAndFieldAction() {
        save("MyPrefsLayout", "DVORAK");
        save("MyPrefsCurrentKB", "tab2");
        save("MyPrefsSize", "1.5");
        ImeHost host = new ImeHost(EditorInfo.IME_ACTION_SEARCH);

        // No colour was saved here, so #E78100 is the colour the keyboard opens with; it sits on
        // the view two levels above the key view.
        assertEquals(Color.parseColor("#E78100"),
                ((ColorDrawable) ((View) host.kv.getParent().getParent()).getBackground()).getColor());
        Keyboard.Key a = host.key("a");
        // Tab two with DVORAK gives a the code -101100 and shift -112, and size 1.5 gives keys 75
        // pixels high.
        assertEquals(-101100, a.codes[0]);
        assertEquals(75, a.height);
        assertEquals(-112, host.key("⇧").codes[0]);
        Keyboard.Key enter = keyWithCode(host, -201);
        assertNull(enter.label);
        assertEquals(R.drawable.ic_search_white_18dp, shadowOf(enter.icon).getCreatedFromResId());
        // The open tab's menu button has a 5-pixel border and the others have none.
        assertEquals(5, border(host, R.id.menu2));
        assertEquals(0, border(host, R.id.menu1));

        // Measures at exactly 320 wide with free height and lays out at that size so onDraw has
        // key bounds; the assertion message lists every drawn string.
        host.kv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        host.kv.layout(0, 0, host.kv.getMeasuredWidth(), host.kv.getMeasuredHeight());
        Canvas canvas = new Canvas();
        host.kv.onDraw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            drawn.add(shadow.getDrawnTextEvent(i).text);
        }
        assertTrue(drawn.toString(), drawn.contains("•") && drawn.contains("▾"));
    }

    // Compares only each key's first code and returns null when no key has it.
    private static Keyboard.Key keyWithCode(ImeHost host, int code) {
        for (Keyboard.Key key : host.kv.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    private static int border(ImeHost host, int id) {
        // The cast holds because FancyButton's updateBackground sets a new GradientDrawable on
        // every change, and the shadow reports its stroke width.
        return shadowOf((GradientDrawable) host.ime.getWindow().findViewById(id).getBackground()).getStrokeWidth();
    }

    @Test
    public void eachColourOpensItsOwnLayoutAndAnUnmatchedOneThePlainLayout() {
        // Each of the ten colours must come back as the exact background colour; #123456, not
        // among them, gets a background that is no ColorDrawable and still a layout with q.
        for (String colour : new String[]{"#E78100", "#000000", "#F44336", "#0F9D58", "#3F51B5", "#1A237E",
                "#B71C1C", "#0A6B3C", "#BDBDBD", "#AC6000"}) {
            save("MyPrefsVar", colour);
            Drawable background = ((View) new ImeHost(0).kv.getParent().getParent()).getBackground();
            assertEquals(colour, Color.parseColor(colour), ((ColorDrawable) background).getColor());
        }
        save("MyPrefsVar", "#123456");
        ImeHost host = new ImeHost(0);
        assertFalse(((View) host.kv.getParent().getParent()).getBackground() instanceof ColorDrawable);
        assertNotNull(host.key("q"));
    }

    @Test
    public void everyLayoutPutsItsLettersOnTheirUpsideDownCodes() {
        String[][] layouts = {{"QWERTY", "qwerty", "-101"}, {"AZERTY", "azerty", "-104"},
                {"QWERTZ", "qwertz", "-107"}, {"COLEMAK", "colemak", "-109"}, {"DVORAK", "dvorak", "-111"}};
        for (String[] layout : layouts) {
            save("MyPrefsLayout", layout[0]);
            ImeHost host = new ImeHost(0);
            // The shift code differs per layout, -101 for QWERTY up to -111 for DVORAK. But type
            // finds keys by label, so qwertyzm gives bʍǝɹʇʎzɯ on every layout, e.g. q to b and m
            // to ɯ.
            assertEquals(layout[0], Integer.parseInt(layout[2]), host.key("⇧").codes[0]);
            type(host, "qwertyzm");
            assertEquals(layout[0], "bʍǝɹʇʎzɯ", text(host));
        }
    }

    @Test
    public void tabOneTypesUpsideDownWithOneShotShiftAndCapsLock() {
        ImeHost host = new ImeHost(0);
        // h, e, y and 1 flip to ɥ, ǝ, ʎ and Ɩ.
        type(host, "hey1");
        assertEquals("ɥǝʎƖ", text(host));

        // -101 is shift on tab one; the capital H is typed unflipped, and after that one letter
        // the shift key reads -101 again, so e types ǝ.
        host.tap(-101);
        host.tap(-105);
        host.tap(-101);
        type(host, "H");
        assertEquals(-101, host.key("⇧").codes[0]);
        type(host, "e");
        assertEquals("ɥǝʎƖHǝ", text(host));

        // A long press locks shift: H stays H and E becomes Ǝ until -105, after which e types ǝ
        // again.
        assertTrue(host.kv.onLongPress(host.key("⇧")));
        type(host, "HE");
        assertEquals("ɥǝʎƖHǝHƎ", text(host));
        host.tap(-105);
        type(host, "e");
        assertEquals("ɥǝʎƖHǝHƎǝ", text(host));
        assertFalse(host.kv.isPreviewEnabled());
        assertEquals(AudioManager.FX_KEYPRESS_STANDARD, ImeHost.SoundShadow.lastEffect);
    }

    @Test
    public void tabTwoWrapsGlyphsInRightToLeftMarksAfterClearingTheField() {
        ImeHost host = new ImeHost(0);
        host.field.setText("old");
        host.field.setSelection(3);
        // Switching to tab two clears the field, even with text before the cursor, and shows a
        // notice titled CHANGING TABS.
        click(host, R.id.menu2);

        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("CHANGING TABS", shadowOf(notice).getTitle().toString());
        assertEquals("", text(host));
        assertEquals(5, border(host, R.id.menu2));
        type(host, "h");
        host.tap(-102);
        type(host, "H");
        // -102 is shift on tab two; h gives RLM ɥ RLM and the capital H gets the same marks,
        // unflipped.
        assertEquals(RLM + "ɥ" + RLM + RLM + "H" + RLM, text(host));
        assertNotNull(host.key("h"));

        // After the notice's OK and a looper idle, leaving and re-entering tab two opens no new
        // dialog: the latest one is still this notice.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(host, R.id.menu1);
        click(host, R.id.menu2);
        assertEquals(notice, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void tabThreeTypesPlainTextWithShiftAndCapsLock() {
        ImeHost host = new ImeHost(0);
        type(host, "x");
        // Shift pressed on tab one does not carry over to tab three, where a stays a;
        // KEYCODE_SHIFT there is one-shot, so aa gives Aa.
        host.tap(-101);
        click(host, R.id.menu3);
        assertEquals(5, border(host, R.id.menu3));
        type(host, "a");
        host.tap(Keyboard.KEYCODE_SHIFT);
        type(host, "aa");
        assertEquals("xaAa", text(host));

        // A long-pressed shift locks capitals, so bb gives BB, until shift is tapped again.
        host.kv.onLongPress(host.key("⇧"));
        type(host, "bb");
        host.tap(Keyboard.KEYCODE_SHIFT);
        type(host, "b");
        assertEquals("xaAaBBb", text(host));
    }

    @Test
    public void symbolsOpenFromEachTabAndGoBack() {
        ImeHost host = new ImeHost(0);
        // On tab one, -103 opens the symbols with shift on and ! and ? flip to ¡ and ¿. On tab
        // three, -144 opens them from caps lock and they stay plain. In both cases -105 returns to
        // lower-case letters.
        host.tap(-101);
        host.tap(-103);
        type(host, "!?");
        host.tap(-105);
        type(host, "a");
        click(host, R.id.menu3);
        host.kv.onLongPress(host.key("⇧"));
        host.tap(-144);
        type(host, "!?");
        host.tap(-105);
        type(host, "a");
        assertEquals("¡¿ɐ!?a", text(host));
    }

    @Test
    public void deleteRemovesAWholeEntry() {
        ImeHost host = new ImeHost(0);
        host.tap(-5);
        assertEquals("", text(host));
        // The emoji is a surrogate pair, so the cursor after it is at 4 and one delete removes
        // both chars.
        host.field.setText("ab\uD83D\uDE00");
        host.field.setSelection(4);
        host.tap(-5);
        assertEquals("ab", text(host));
        assertEquals(AudioManager.FX_KEYPRESS_DELETE, ImeHost.SoundShadow.lastEffect);
        host.tap(-5);
        assertEquals("a", text(host));

        click(host, R.id.menu2);
        // Entering tab two clears the a left earlier. a, space and b make three entries, RLM ɐ
        // RLM, a space and RLM q RLM, and each delete removes one whole entry with its marks.
        type(host, "a");
        host.tap(-202);
        type(host, "b");
        host.tap(-5);
        assertEquals(RLM + "ɐ" + RLM + " ", text(host));
        host.tap(-5);
        assertEquals(RLM + "ɐ" + RLM, text(host));
        host.tap(-5);
        assertEquals("", text(host));
    }

    @Test
    public void enterRunsTheFieldsActionOrSendsAnEnterKey() {
        // GO, NEXT and SEARCH each reach the field once as its editor action when enter (-201) is
        // tapped.
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH}) {
            ImeHost host = new ImeHost(action);
            List<Integer> actions = new ArrayList<>();
            host.field.setOnEditorActionListener((v, id, event) -> actions.add(id));
            host.tap(-201);
            assertEquals(List.of(action), actions);
        }
        // With SEND, a tap sends a KEYCODE_ENTER key event instead, and a long press on enter runs
        // GO.
        ImeHost host = new ImeHost(EditorInfo.IME_ACTION_SEND);
        List<Integer> keys = new ArrayList<>();
        List<Integer> actions = new ArrayList<>();
        host.field.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode));
        host.field.setOnEditorActionListener((v, id, event) -> actions.add(id));
        host.tap(-201);
        assertEquals(List.of(KeyEvent.KEYCODE_ENTER), keys);
        assertTrue(host.kv.onLongPress(keyWithCode(host, -201)));
        assertEquals(List.of(EditorInfo.IME_ACTION_GO), actions);

        // Built with false as second argument, enter on tab three types a newline despite the GO
        // action and shows the return icon.
        host = new ImeHost(EditorInfo.IME_ACTION_GO, false);
        click(host, R.id.menu3);
        type(host, "un");
        host.tap(-201);
        type(host, "deux");
        assertEquals("un\ndeux", text(host));
        assertEquals(R.drawable.ic_keyboard_return_white_18dp, shadowOf(keyWithCode(host, -201).icon).getCreatedFromResId());
    }

    @Test
    public void spaceAndSwipes() {
        ImeHost host = new ImeHost(0);
        List<Integer> actions = new ArrayList<>();
        host.field.setOnEditorActionListener((v, id, event) -> actions.add(id));
        // a and space give ɐ and a space, and swipeRight adds a second space before b (q);
        // swipeLeft then deletes the q and swipeDown runs IME_ACTION_NONE.
        type(host, "a");
        host.tap(-202);
        host.ime.swipeRight();
        type(host, "b");
        assertEquals("ɐ  q", text(host));
        host.ime.swipeLeft();
        assertEquals("ɐ  ", text(host));
        host.ime.swipeDown();
        assertEquals(List.of(EditorInfo.IME_ACTION_NONE), actions);
    }

    @Test
    public void languageKeyOpensThePickerAndItsLongPressTheSettingsApp() {
        ImeHost host = new ImeHost(0);
        // -1000 shows the input method picker, which PickerShadow records; a long press on it
        // starts MainActivity.
        host.tap(-1000);
        assertTrue(ImeHost.PickerShadow.shown);
        host.kv.onLongPress(keyWithCode(host, -1000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emojiPagesTypeTheirEmojiAndTheDeleteButtonRemovesIt() {
        ImeHost host = new ImeHost(0);
        click(host, R.id.menu4);
        assertEquals(View.GONE, host.kv.getVisibility());
        assertEquals(5, border(host, R.id.menu4));
        ViewPager pager = host.ime.getWindow().findViewById(R.id.emojis_pager);
        ViewGroup tabs = host.ime.getWindow().findViewById(R.id.tabsViewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        EmojisPagerAdapter adapter = (EmojisPagerAdapter) pager.getAdapter();
        Emojicon[][] pages = {People.DATA, Nature.DATA, Objects.DATA, Places.DATA, Symbols.DATA};
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            // Each of the five pages is built from the adapter, and clicking its grid cell at
            // position 1 types DATA[1] of that page's set.
            GridView grid = ((View) adapter.instantiateItem(pager, i)).findViewById(R.id.gridview);
            View cell = grid.getAdapter().getView(1, null, grid);
            // Seven square cells fit the screen's width, even on a screen narrower than 930 px.
            int width = cell.getLayoutParams().width;
            assertTrue(width > 0 && 7 * width <= host.ime.getResources().getDisplayMetrics().widthPixels);
            assertEquals(width, cell.getLayoutParams().height);
            cell.performClick();
            expected.append(pages[i][1].getEmoji());
        }
        assertEquals(expected.toString(), text(host));

        ViewGroup bar = (ViewGroup) tabs.getChildAt(0);
        // The tab bar's last child deletes, removing the last emoji whole, however many chars its
        // string has.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        expected.setLength(expected.length() - pages[4][1].getEmoji().length());
        assertEquals(expected.toString(), text(host));
    }
}
