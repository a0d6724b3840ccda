/*
 * Runs a soft keyboard service that turns each key press into text committed through the current
 * InputConnection, mostly fixed replacement chars chosen by negative key codes. onStartInputView
 * rebuilds the whole view through onCreateInputView, which picks a themed layout from a stored
 * color string, loads the key set with atualizaLayout and wires the four top buttons and the emoji
 * pager. onKey is the single dispatch point: some codes swap the loaded keyboard, others commit
 * one char, or a char wrapped in right-to-left marks, and then end a one-shot shift through
 * encerraShift. The caps flag, kv.superCaps and the keyboard field are shared by these paths, and
 * prefs must be loaded by onCreateInputView before any other method reads it.
 */
package zalvoto.upsidedowntextkb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.Arrays;

import mehdi.sakout.fancybuttons.FancyButton;

import zalvoto.upsidedowntextkb.emoji.EmojiGridView;
import zalvoto.upsidedowntextkb.emoji.EmojisPagerAdapter;
import zalvoto.upsidedowntextkb.emoji.Nature;
import zalvoto.upsidedowntextkb.emoji.Objects;
import zalvoto.upsidedowntextkb.emoji.People;
import zalvoto.upsidedowntextkb.emoji.Places;
import zalvoto.upsidedowntextkb.emoji.Symbols;

/**
 * Serves as its own key listener: atualizaLayout, alternaCaps and the chars cases each re-register
 * this service on kv after installing a new keyboard.
 */
public class UpsideDownIME extends InputMethodService
	implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Key view; its superCaps flag acts as a held caps lock that the shift logic below reads and
	 * clears, and it receives the InputConnection at view creation.
	 */
	private MyKeyboardView kv;
	/**
	 * Currently loaded key set; replaced with a new MyKeyboard on every layout, tab or caps
	 * switch, so nothing set on an old instance carries over.
	 */
	private MyKeyboard keyboard;
	/**
	 * One-shot shift state: true after a shift toggle, cleared after the next committed char
	 * unless superCaps is set.
	 */
	private boolean caps = false;
	/**
	 * Root of the last inflated input view, kept so the tab-switch handlers can find the emoji
	 * pager after onCreateInputView has returned.
	 */
	View rootOfAllEvil;



	//Shared Preferences
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Key of the stored color string that chooses the themed layout in onCreateInputView.
	 */
	public static final String MY_PREFS_VAR = "MyPrefsVar";
	/**
	 * Key of the key-height multiplier, stored as a decimal string such as "1.0" and parsed on
	 * each layout load.
	 */
	public static final String MY_PREFS_SIZE = "MyPrefsSize";
	/**
	 * Key of the selected tab, "tab1", "tab2" or "tab3", written by the three changeTeclado
	 * handlers.
	 */
	public static final String MY_PREFS_CURRENT_KB = "MyPrefsCurrentKB";
	/**
	 * Stored as the string "true" until the disclaimer's positive button writes "false".
	 */
	public static final String ONETIME_REVERSE = "ONETIME";
	/**
	 * editor and prefs are only assigned in onCreateInputView; every method that reads or writes
	 * preferences depends on that having run first.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	/**
	 * Key of the layout family; atualizaLayout recognizes QWERTY, AZERTY, QWERTZ, COLEMAK and
	 * DVORAK.
	 */
	public static final String MY_PREFS_LAYOUT = "MyPrefsLayout";

	//Reference to the 4 top buttons
	FancyButton menu1, menu2, menu3, menu4;

	/**
	 * Container for the emoji category tab strip, shown only while the emoji pager is shown.
	 */
	LinearLayout tabsEmojis;

	/**
	 * Builds a fresh view on every input start, so changes to the stored color, layout, size or
	 * tab apply at the next focused field, and the key view gets the connection current at that
	 * moment.
	 */
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		setInputView(onCreateInputView());
	}


	/**
	 * Returning false keeps the keyboard below the editor instead of switching to the system's
	 * full-screen extract mode, in any orientation.
	 */
	@SuppressLint("InflateParams")
	@Override
	public boolean onEvaluateFullscreenMode() {
		return false;

	}

	View viewEmojicon;
	/**
	 * Five category tabs; index i matches page i of the adapter built in showEmoji, which both
	 * listeners there rely on.
	 */
	private View[] mEmojiTabs;

	/**
	 * Reads preferences first, since atualizaLayout and paintBorder both read prefs; then inflates
	 * the theme, loads the keys, wires the buttons and hands the key view the current
	 * InputConnection.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateInputView() {

		//get shared preferences
		editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
		// Both handles come from the same private preferences file, so values written through
		// editor are seen by prefs once committed.
		prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);


		//start new layout
		//color selected is found in this var
		String keybcolor = prefs.getString(MY_PREFS_VAR, "#E78100");
		int keyboardXmlToUse;



		// Ten exact color strings select a themed layout; any other stored value, including one
		// written in different letter case, falls to the default layout.
		switch(keybcolor){
			case "#E78100":
				keyboardXmlToUse = R.layout.keyboard_yellow;
				break;
			case "#000000":
				keyboardXmlToUse = R.layout.keyboard_black;
				break;
			case "#F44336":
				keyboardXmlToUse = R.layout.keyboard_red;
				break;
			case "#0F9D58":
				keyboardXmlToUse = R.layout.keyboard_green;
				break;
			case "#3F51B5":
				keyboardXmlToUse = R.layout.keyboard_blue;
				break;
			case "#1A237E":
				keyboardXmlToUse = R.layout.keyboard_darkblue;
				break;
			case "#B71C1C":
				keyboardXmlToUse = R.layout.keyboard_darkred;
				break;
			case "#0A6B3C":
				keyboardXmlToUse = R.layout.keyboard_darkgreen;
				break;
			case "#BDBDBD":
				keyboardXmlToUse = R.layout.keyboard_grey;
				break;
			case "#AC6000":
				keyboardXmlToUse = R.layout.keyboard_darkyellow;
				break;
			default:
				keyboardXmlToUse = R.layout.keyboard;
				break;
		}

		// Inflated without a parent because the service installs the returned view as its input
		// view.
		final View root = getLayoutInflater().inflate(keyboardXmlToUse, null);

		//Start MyKeyboardView
		kv = root.findViewById(R.id.keyboard);
		// Must follow the kv lookup, since atualizaLayout installs the keyboard and listener on
		// kv.
		atualizaLayout();

		//Start 4 buttons
		menu1 = root.findViewById(R.id.menu1);
		menu2 = root.findViewById(R.id.menu2);
		menu3 = root.findViewById(R.id.menu3);
		menu4 = root.findViewById(R.id.menu4);

		//start emoji
		final ViewPager emojis_pager = root.findViewById(R.id.emojis_pager);
		// The pager and tab container live in the themed layout, while the tabs themselves come
		// from a separately inflated view added below.
		tabsEmojis = root.findViewById(R.id.tabsViewPager);

		mEmojiTabs = new View[5];

		LayoutInflater inflater = (LayoutInflater) getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// A new tab strip is inflated on each view build and added to the new root's container, so
		// the tabs belong to the view currently shown.
		viewEmojicon = inflater.inflate(R.layout.emojicon, null, false);

		mEmojiTabs[0] = viewEmojicon.findViewById(R.id.emojis_tab_1_people);
		mEmojiTabs[1] = viewEmojicon.findViewById(R.id.emojis_tab_2_nature);
		mEmojiTabs[2] = viewEmojicon.findViewById(R.id.emojis_tab_3_objects);
		mEmojiTabs[3] = viewEmojicon.findViewById(R.id.emojis_tab_4_cars);
		mEmojiTabs[4] = viewEmojicon.findViewById(R.id.emojis_tab_5_punctuation);

		tabsEmojis.addView(viewEmojicon);
		// The emoji button hides the key view, shows the pager and tabs, and moves the highlight
		// to button 4.
		menu4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(kv.getVisibility() == View.VISIBLE) {
					kv.setVisibility(View.GONE);
				}

				if(emojis_pager.getVisibility() == View.GONE) {
					emojis_pager.setVisibility(View.VISIBLE);
				}

				ViewGroup.LayoutParams params = emojis_pager.getLayoutParams();
				// Height is read right after kv is set GONE; until the next layout pass getHeight
				// still returns the last measured size. Example: kv at 800 px on a screen with
				// xdpi 320 gives 45 dp = 90 px, so the pager gets 710 px.
				params.height = kv.getHeight() - dpToPx(45);
				emojis_pager.setLayoutParams(params);
				emojis_pager.setMinimumHeight(kv.getHeight());

				// showEmoji also reloads the base layout into the hidden kv, which clears any
				// shift or caps lock.
				showEmoji(root);
				tabsEmojis.setVisibility(View.VISIBLE);
				mEmojiTabs[0].setSelected(true);
				paintBorder(4);
			}
		});

		rootOfAllEvil = root;

		// 0 makes paintBorder derive the highlighted button from the stored tab.
		paintBorder(0);

		//Start InputConnection
		InputConnection ic = getCurrentInputConnection();
		kv.setIc(ic);


		return root;

	}

	@SuppressLint("NewApi")
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	@SuppressWarnings("ResourceType")
	public void atualizaLayout() {
		// The base keyboards have no shift, so a pending shift and caps lock end here.
		caps = false;
		kv.superCaps = false;
		String current_tab = prefs.getString(MY_PREFS_CURRENT_KB, "tab1");
		String current_layout = prefs.getString(MY_PREFS_LAYOUT, "QWERTY");

		switch (current_layout){
			case "QWERTY":
				if	(current_tab.equals("tab1")){
					keyboard = new MyKeyboard(this, R.xml.qwerty, 5); }
				else if(current_tab.equals("tab2")){
					keyboard = new MyKeyboard(this, R.xml.second_kb, 5); }
				else {
					keyboard = new MyKeyboard(this, R.xml.qwerty_normal, 5); }
				break;
			case "AZERTY":
				if	(current_tab.equals("tab1")){
					keyboard = new MyKeyboard(this, R.xml.azerty, 5); }
				else if(current_tab.equals("tab2")){
					keyboard = new MyKeyboard(this, R.xml.azerty_second_kb, 5); }
				else {
					keyboard = new MyKeyboard(this, R.xml.azerty_normal, 5); }
				break;
			case "QWERTZ":
				if	(current_tab.equals("tab1")){
					keyboard = new MyKeyboard(this, R.xml.qwertz, 5); }
				else if(current_tab.equals("tab2")){
					keyboard = new MyKeyboard(this, R.xml.qwertz_second_kb, 5); }
				else {
					keyboard = new MyKeyboard(this, R.xml.qwertz_normal, 5); }
				break;
			case "COLEMAK":
				if	(current_tab.equals("tab1")){
					keyboard = new MyKeyboard(this, R.xml.colemak, 5); }
				else if(current_tab.equals("tab2")){
					keyboard = new MyKeyboard(this, R.xml.colemak_second_kb, 5); }
				else {
					keyboard = new MyKeyboard(this, R.xml.colemak_normal, 5); }
				break;
			case "DVORAK":
				if	(current_tab.equals("tab1")){
					keyboard = new MyKeyboard(this, R.xml.dvorak, 5); }
				else if(current_tab.equals("tab2")){
					keyboard = new MyKeyboard(this, R.xml.dvorak_second_kb, 5); }
				else {
					keyboard = new MyKeyboard(this, R.xml.dvorak_normal, 5); }
				break;
		}

		String sizeKeyboard = prefs.getString(MY_PREFS_SIZE, "1.0");
		// A stored size that is not a decimal number makes parseDouble throw
		// NumberFormatException.
		double value = Double.parseDouble(sizeKeyboard);
		keyboard.changeKeyHeight(value);
		kv.setKeyboard(keyboard);
		kv.setOnKeyboardActionListener(this);

		// Read on each load, so the action key matches the field focused now.
		EditorInfo ei = getCurrentInputEditorInfo();
		keyboard.setImeOptions(getResources(), ei);
	}

	/**
	 * Maps codes to system sound effects: 32 plays the space sound, KEYCODE_DONE or 10 the return
	 * sound, KEYCODE_DELETE the delete sound; every other code, including custom ones such as -201
	 * and -202, plays the standard click.
	 */
	private void playClick(int i) {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		switch (i) {
			case 32:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
				break;
			case Keyboard.KEYCODE_DONE:
			case 10:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
				break;
			case Keyboard.KEYCODE_DELETE:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
				break;
			default: am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
				break;
		}
	}

	/**
	 * Rebuilds the five category grids on each call, each holding the InputConnection current at
	 * that moment, and links pager and tabs both ways: swiping selects the tab, tapping a tab
	 * moves the pager. atualizaLayout runs first, so opening emojis ends any shift or caps lock.
	 */
	public void showEmoji(View v) {

		atualizaLayout();
		final ViewPager emojisPager = v.findViewById(R.id.emojis_pager);

		InputConnection ic = getCurrentInputConnection();
		emojisPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// All tabs are cleared before the new page's tab is marked, so exactly one stays
				// selected.
				deselectTabs();
                mEmojiTabs[position].setSelected(true);
                emojisPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// List order here sets the page indices, which must match the order of mEmojiTabs.
		EmojisPagerAdapter emojisAdapter = new EmojisPagerAdapter(

				Arrays.asList(
						new EmojiGridView(getBaseContext(), People.DATA,ic),
						new EmojiGridView(getBaseContext(), Nature.DATA,ic),
						new EmojiGridView(getBaseContext(), Objects.DATA,ic),
						new EmojiGridView(getBaseContext(), Places.DATA,ic),
						new EmojiGridView(getBaseContext(), Symbols.DATA,ic))

		);
		emojisPager.setAdapter(emojisAdapter);

		for(int i=0;i<mEmojiTabs.length;i++) {
			// Copied to a final local so each listener keeps its own index.
			final int position = i;
			mEmojiTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int k=0;k<mEmojiTabs.length;k++) {
						if(mEmojiTabs[k].isSelected())
							mEmojiTabs[k].setSelected(false);
					}
					mEmojiTabs[position].setSelected(true);
					emojisPager.setCurrentItem(position);
				}
			});
		}}

	/**
	 * Clears the selected state on all five tabs; used before another tab is selected and when
	 * leaving emoji mode.
	 */
	public void deselectTabs() {
		for(int k=0;k<mEmojiTabs.length;k++) {
			if(mEmojiTabs[k].isSelected())
				mEmojiTabs[k].setSelected(false);
		}
	}

	/**
	 * Returns from emoji mode to the key view and loads tab1. It first sends -1001 through onKey,
	 * which deletes up to 100 chars on each side of the cursor and plays a click. The tab is
	 * committed before atualizaLayout because that method reads it back from prefs.
	 */
	public void changeTeclado1(View v){
		final ViewPager emojis_pager = rootOfAllEvil.findViewById(R.id.emojis_pager);
		if(kv.getVisibility() == View.GONE) {
			kv.setVisibility(View.VISIBLE);
		}

		if(emojis_pager.getVisibility() == View.VISIBLE) {
			emojis_pager.setVisibility(View.GONE);
		}

		if(tabsEmojis.getVisibility() == View.VISIBLE) {
			tabsEmojis.setVisibility(View.GONE);
		}

        onKey(-1001, null);
		deselectTabs();
        editor.putString(MY_PREFS_CURRENT_KB, "tab1");
        editor.commit();
        atualizaLayout();
        paintBorder(1);
    }
	//Change Layout
	public void changeTeclado2(View v){
		disclaimer_reverse();

		final ViewPager emojis_pager = rootOfAllEvil.findViewById(R.id.emojis_pager);
		if(kv.getVisibility() == View.GONE) {
			kv.setVisibility(View.VISIBLE);
		}

		if(emojis_pager.getVisibility() == View.VISIBLE) {
			emojis_pager.setVisibility(View.GONE);
		}

		if(tabsEmojis.getVisibility() == View.VISIBLE) {
			tabsEmojis.setVisibility(View.GONE);
		}

		onKey(-1001, null);
		deselectTabs();
		editor.putString(MY_PREFS_CURRENT_KB, "tab2");
		editor.commit();
		atualizaLayout();
		paintBorder(2);
	}
	//Change Layout
	public void changeTecladoNormal(View v){
		final ViewPager emojis_pager = rootOfAllEvil.findViewById(R.id.emojis_pager);

		if(kv.getVisibility() == View.GONE) {
			kv.setVisibility(View.VISIBLE);
		}

		if(emojis_pager.getVisibility() == View.VISIBLE) {
			emojis_pager.setVisibility(View.GONE);
		}

		if(tabsEmojis.getVisibility() == View.VISIBLE) {
			tabsEmojis.setVisibility(View.GONE);
		}

		deselectTabs();
		editor.putString(MY_PREFS_CURRENT_KB, "tab3");
		editor.commit();
		atualizaLayout();
		paintBorder(3);
	}
	//reverse Layout DISCLAIMER
	public void disclaimer_reverse(){
		//If it is true, this is the first time the user clicks on the button
		// so we show the disclaimer

		if(prefs.getString(ONETIME_REVERSE, "true").equals("true")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Sphinx_Dialog_Alert);
			builder.setTitle("CHANGING TABS");
			builder.setMessage(getText(R.string.onetimereverse));
			builder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					editor.putString(ONETIME_REVERSE, "false");
					editor.commit();
					dialog.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			Window window = alertDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// An input method service has no activity window, so the dialog is attached to the
			// keyboard view's window through its token; kv must already be attached to a window
			// for the show to succeed.
			lp.token = kv.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			// FLAG_ALT_FOCUSABLE_IM marks the dialog as not needing an input method, so showing it
			// does not move input focus to an IME.
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			alertDialog.show();
		}
	}

	/**
	 * 1 to 3 highlight the tab buttons and 4 the emoji button with a white border of width 5,
	 * zeroing the other three; 0 first resolves to the stored tab. Any other value, or a stored
	 * tab outside tab1 to tab3, matches no case and leaves the borders unchanged.
	 */
	public void paintBorder(int opcao) {
		if (opcao == 0) {
			String current_tab = prefs.getString(MY_PREFS_CURRENT_KB, "tab1");
			switch (current_tab) {
				case "tab1":
					opcao = 1;
					break;
				case "tab2":
					opcao = 2;
					break;
				case "tab3":
					opcao = 3;
					break;
			}
		}
		//Highlight the selected button
		switch (opcao) {
			case 1:
				menu1.setBorderColor(Color.parseColor("#ffffff"));
				menu1.setBorderWidth(5);
				menu2.setBorderWidth(0);
				menu3.setBorderWidth(0);
				menu4.setBorderWidth(0);
				break;
			case 2:
				menu2.setBorderColor(Color.parseColor("#ffffff"));
				menu2.setBorderWidth(5);
				menu1.setBorderWidth(0);
				menu3.setBorderWidth(0);
				menu4.setBorderWidth(0);
				break;
			case 3:
				menu3.setBorderColor(Color.parseColor("#ffffff"));
				menu3.setBorderWidth(5);
				menu1.setBorderWidth(0);
				menu2.setBorderWidth(0);
				menu4.setBorderWidth(0);
				break;
			case 4:
				menu4.setBorderColor(Color.parseColor("#ffffff"));
				menu4.setBorderWidth(5);
				menu1.setBorderWidth(0);
				menu2.setBorderWidth(0);
				menu3.setBorderWidth(0);
				break;
		}
	}

	public void apagarEmoji(View v){
		// Uses the same width rules as the delete key.
		onKey(Keyboard.KEYCODE_DELETE, null);
	}

	/**
	 * Read fresh on each call, so a size saved while the keyboard is shown applies at the next
	 * keyboard swap.
	 */
	public double getDoubleHeight(){
		//Keyboard size multiplier stored in the preferences
		String sizeKeyboard = prefs.getString(MY_PREFS_SIZE, "1.0");
		return Double.parseDouble(sizeKeyboard);
	}
	/**
	 * Called after onKey has already put a caps variant into keyboard; this sizes and installs it,
	 * then toggles caps. A held superCaps is cleared and caps forced true first, so the toggle
	 * lands on false: superCaps true gives caps false, while superCaps false with caps false gives
	 * caps true. Unlike the shift key, it does not call setShifted.
	 */
	public void alternaCaps(){
		keyboard.changeKeyHeight(getDoubleHeight());
		kv.setKeyboard(keyboard);
		kv.setOnKeyboardActionListener(this);

		if(kv.superCaps == true) {
			kv.superCaps = false;
			caps = true;
		}
		caps = !caps;
	}


	/**
	 * Runs after each committed char. With superCaps set, caps is forced true and the layout
	 * stays; with only a one-shot shift, it unshifts and reloads the base layout, which also
	 * resets caps. With caps false it does nothing. It never uses the input connection, so calling
	 * it before or after commitText gives the same text.
	 */
	public void encerraShift(){
		if(kv.superCaps == true) {
			caps = true;
		}

		if(caps && kv.superCaps != true){
			caps = false;
			keyboard.setShifted(caps);
			kv.invalidateAllKeys();
			atualizaLayout();
		}
	}


	//ONKEY CLICK ACTION
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Looked up per key, so text goes to the field focused now rather than to the connection
		// kv received at view creation.
		InputConnection ic = getCurrentInputConnection();
		playClick(primaryCode);
		switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				String texto_anterior = "";
				int codigoAnterior = 0;
				String marcaRtl = "\u200F";
				// At the start of a field this can be null or empty; texto_anterior then stays empty
				// and codigoAnterior stays 0, so the later branches decide the width.
				CharSequence anterior = ic.getTextBeforeCursor(1, 0);
				if (anterior != null && anterior.length() > 0) {
					texto_anterior = anterior.toString();
					codigoAnterior = anterior.charAt(0);
				}

				// A trailing right-to-left mark means the last entry came from one of the wrapped
				// cases, which commit mark, glyph, mark; those are removed as a block of three
				// chars rather than one.
				if (texto_anterior.equals(marcaRtl)) {
					// Any single trailing mark triggers this branch, so a mark that arrived some
					// other way also takes the two chars before it.
					ic.deleteSurroundingText(3, 0);
				} else if((codigoAnterior > 55000) && (codigoAnterior < 58000)) {
					//EMOJIS
					ic.deleteSurroundingText(2, 0);
				} else {
					ic.deleteSurroundingText(1, 0);
				}
				break;
			case Keyboard.KEYCODE_SHIFT:
				// A held superCaps is turned into caps true before the toggle, so shift during
				// caps lock ends with caps false. Example: caps false and superCaps false give
				// caps true and shifted keys.
				if(kv.superCaps == true) {
					kv.superCaps = false;
					caps = true;
				}
				caps = !caps;
				keyboard.setShifted(caps);
				kv.invalidateAllKeys();
				break;
			case -201: //Enter / editor action
				int options = getCurrentInputEditorInfo().imeOptions;
				// The action bits and IME_FLAG_NO_ENTER_ACTION are compared, as in
				// MyKeyboard.setImeOptions, so a field with that flag gets the Enter key event.
				int actionId = options&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				// Example: imeOptions of IME_ACTION_SEARCH gives 3 and matches SEARCH; adding
				// IME_FLAG_NO_ENTER_ACTION leaves that bit in actionId, no case matches and the
				// Enter key event is sent instead.
				switch (actionId){
					case EditorInfo.IME_ACTION_GO:
						sendDefaultEditorAction(true);
						break;
					case EditorInfo.IME_ACTION_NEXT:
						sendDefaultEditorAction(true);
						break;
					case EditorInfo.IME_ACTION_SEARCH:
						sendDefaultEditorAction(true);
						break;
					default:
						// Every action other than GO, NEXT and SEARCH reaches this branch,
						// including DONE, SEND, NONE and unspecified.
						ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
						break;
				}
				break;
			case -202: //Space
				ic.commitText(" ",1);
				break;
			case -101: //CAPS QWERTY
				// Each caps or second-keyboard code loads its XML into keyboard before
				// alternaCaps, which installs it and toggles caps.
				keyboard = new MyKeyboard(this, R.xml.qwerty_caps, 5);
				alternaCaps();
				break;
			case -102: //Second KB
				keyboard = new MyKeyboard(this, R.xml.second_kb_caps, 5);
				alternaCaps();
				break;
			case -103: //Chars
				// The symbols have no shift, so a pending shift and caps lock end here.
				caps = false;
				kv.superCaps = false;
				keyboard = new MyKeyboard(this, R.xml.chars, 5);
				keyboard.changeKeyHeight(getDoubleHeight());
				kv.setKeyboard(keyboard);
				kv.setOnKeyboardActionListener(this);
				break;
			case -104: //CAPS AZERTY
				keyboard = new MyKeyboard(this, R.xml.azerty_caps, 5);
				alternaCaps();
				break;
			case -105:
				// Returns to the base layout of the stored family and tab, resetting caps and
				// superCaps.
				atualizaLayout();
				break;
			case -106: //Azerty Second KB
				keyboard = new MyKeyboard(this, R.xml.azerty_second_kb_caps, 5);
				alternaCaps();
				break;
			case -107://QWERTZ CAPS
				keyboard = new MyKeyboard(this, R.xml.qwertz_caps, 5);
				alternaCaps();
				break;
			case -108: //QWERTZ SECOND KB
				keyboard = new MyKeyboard(this, R.xml.qwertz_second_kb_caps, 5);
				alternaCaps();
				break;
			case -109: //COLEMAK CAPS
				keyboard = new MyKeyboard(this, R.xml.colemak_caps, 5);
				alternaCaps();
				break;
			case -110: //COLEMAK SECOND KB
				keyboard = new MyKeyboard(this, R.xml.colemak_second_kb_caps, 5);
				alternaCaps();
				break;
			case -111: //DVORAK CAPS
				keyboard = new MyKeyboard(this, R.xml.dvorak_caps, 5);
				alternaCaps();
				break;
			case -112: //DVORAK SECOND KB
				keyboard = new MyKeyboard(this, R.xml.dvorak_second_kb_caps, 5);
				alternaCaps();
				break;
			case -144: //Normal chars
				caps = false;
				kv.superCaps = false;
				keyboard = new MyKeyboard(this, R.xml.chars_normal, 5);
				keyboard.changeKeyHeight(getDoubleHeight());
				kv.setKeyboard(keyboard);
				kv.setOnKeyboardActionListener(this);
				break;
			case -1000: //Language
				InputMethodManager imeManager = (InputMethodManager) getApplicationContext().
						getSystemService(INPUT_METHOD_SERVICE);
				imeManager.showInputMethodPicker();

				break;
			case -1001: //Clear the text around the cursor
				// Removes up to 100 chars before and 100 after the cursor; changeTeclado1 and
				// changeTeclado2 also send this code.
				ic.deleteSurroundingText(100,100);
				break;

				//START OF CHARS

				//QWERTY CAPS WRAPPED IN RIGHT-TO-LEFT MARKS
				case -101200: //Q
					// Wrapped keys commit three pieces in this order, mark, glyph, mark, so the
					// delete key sees the trailing mark and removes all three. Codes -1012nn run
					// nn = 00 to 09 across the first row, 10 to 18 the second and 20 to 26 the
					// third.
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("Q"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101201: //W
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("M"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101202: //E
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u018E"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101203: //R
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0279"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101204: //T
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u2534"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101205: //Y
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u2144"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101206: //U
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u2229"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101207: //I
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("I"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101208: //O
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("O"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101209: //P
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0500"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101210: //A
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u2200"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101211: //S
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("S"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101212: //D
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("p"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101213: //F
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u2132"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101214: //G
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u05E4"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101215: //H
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("H"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101216: //J
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u017F"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101217: //K
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u029E"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101218: //L
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u02E5"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101220: //Z
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("Z"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101221: //X
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("X"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101222: //C
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0186"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101223: //V
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u039B"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101224: //B
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("q"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101225: //N
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("N"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101226: //M
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("W"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;

				//QWERTY CAPS
				case -101040: //CAPS QWERTY Q
					// The unwrapped caps codes follow the same row pattern, 40 to 49, 50 to 58 and
					// 60 to 66, and commit the same glyphs as the wrapped set without marks.
					ic.commitText(String.valueOf("Q"),1);
					encerraShift();
					break;
				case -101041: //CAPS QWERTY W
					ic.commitText(String.valueOf("M"),1);
					encerraShift();
					break;
				case -101042: //CAPS QWERTY E
					ic.commitText(String.valueOf("\u018E"),1);
					encerraShift();
					break;
				case -101043: //CAPS QWERTY R
					ic.commitText(String.valueOf("\u0279"),1);
					encerraShift();
					break;
				case -101044: //CAPS QWERTY T
					ic.commitText(String.valueOf("\u2534"),1);
					encerraShift();
					break;
				case -101045: //CAPS QWERTY Y
					ic.commitText(String.valueOf("\u2144"),1);
					encerraShift();
					break;
				case -101046: //CAPS QWERTY U
					ic.commitText(String.valueOf("\u2229"),1);
					encerraShift();
					break;
				case -101047: //CAPS QWERTY I
					ic.commitText(String.valueOf("I"),1);
					encerraShift();
					break;
				case -101048: //CAPS QWERTY O
					ic.commitText(String.valueOf("O"),1);
					encerraShift();
					break;
				case -101049: //CAPS QWERTY P
					ic.commitText(String.valueOf("\u0500"),1);
					encerraShift();
					break;
				case -101050: //CAPS QWERTY A
					ic.commitText(String.valueOf("\u2200"),1);
					encerraShift();
					break;
				case -101051: //CAPS QWERTY S
					ic.commitText(String.valueOf("S"),1);
					encerraShift();
					break;
				case -101052: //CAPS QWERTY D
					ic.commitText(String.valueOf("p"),1);
					encerraShift();
					break;
				case -101053: //CAPS QWERTY F
					ic.commitText(String.valueOf("\u2132"),1);
					encerraShift();
					break;
				case -101054: //CAPS QWERTY G
					ic.commitText(String.valueOf("\u05E4"),1);
					encerraShift();
					break;
				case -101055: //CAPS QWERTY H
					ic.commitText(String.valueOf("H"),1);
					encerraShift();
					break;
				case -101056: //CAPS QWERTY J
					ic.commitText(String.valueOf("\u017F"),1);
					encerraShift();
					break;
				case -101057: //CAPS QWERTY K
					ic.commitText(String.valueOf("\u029E"),1);
					encerraShift();
					break;
				case -101058: //CAPS QWERTY L
					ic.commitText(String.valueOf("\u02E5"),1);
					encerraShift();
					break;
				case -101060: //CAPS QWERTY Z
					ic.commitText(String.valueOf("Z"),1);
					encerraShift();
					break;
				case -101061: //CAPS QWERTY X
					ic.commitText(String.valueOf("X"),1);
					encerraShift();
					break;
				case -101062: //CAPS QWERTY C
					ic.commitText(String.valueOf("\u0186"),1);
					encerraShift();
					break;
				case -101063: //CAPS QWERTY V
					ic.commitText(String.valueOf("\u039B"),1);
					encerraShift();
					break;
				case -101064: //CAPS QWERTY B
					ic.commitText(String.valueOf("q"),1);
					encerraShift();
					break;
				case -101065: //CAPS QWERTY N
					ic.commitText(String.valueOf("N"),1);
					encerraShift();
					break;
				case -101066: //CAPS QWERTY M
					ic.commitText(String.valueOf("W"),1);
					encerraShift();
					break;


				//QWERTY NUMBERS
				case -101070: //QWERTY 1
					// -101070 to -101079 cover keys 1 to 9 then 0, and the wrapped set -101080 to
					// -101089 commits the same glyphs between marks.
					ic.commitText(String.valueOf("\u0196"),1);
					encerraShift();
					break;
				case -101071: //QWERTY 2
					ic.commitText(String.valueOf("\u1105"),1);
					encerraShift();
					break;
				case -101072: //QWERTY 3
					ic.commitText(String.valueOf("\u0190"),1);
					encerraShift();
					break;
				case -101073: //QWERTY 4
					ic.commitText(String.valueOf("\u3123"),1);
					encerraShift();
					break;
				case -101074: //QWERTY 5
					ic.commitText(String.valueOf("\u03DB"),1);
					encerraShift();
					break;
				case -101075: //QWERTY 6
					ic.commitText(String.valueOf("9"),1);
					encerraShift();
					break;
				case -101076: //QWERTY 7
					ic.commitText(String.valueOf("\u3125"),1);
					encerraShift();
					break;
				case -101077: //QWERTY 8
					ic.commitText(String.valueOf("8"),1);
					encerraShift();
					break;
				case -101078: //QWERTY 9
					ic.commitText(String.valueOf("6"),1);
					encerraShift();
					break;
				case -101079: //QWERTY 0
					ic.commitText(String.valueOf("0"),1);
					encerraShift();
					break;




				//QWERTY NUMBERS WRAPPED IN RIGHT-TO-LEFT MARKS
				case -101080: //QWERTY 1
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0196"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101081: //QWERTY 2
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u1105"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101082: //QWERTY 3
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0190"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101083: //QWERTY 4
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u3123"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101084: //QWERTY 5
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u03DB"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101085: //QWERTY 6
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("9"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101086: //QWERTY 7
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u3125"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101087: //QWERTY 8
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("8"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101088: //QWERTY 9
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("6"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101089: //QWERTY 0
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("0"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;


			//LOWERCASE QWERTY WRAPPED IN RIGHT-TO-LEFT MARKS
				case -101090: //LOWERCASE QWERTY Q
					// -101090 to -101116 are the lowercase keys wrapped in marks, with glyphs
					// matching the unwrapped lowercase codes further down.
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("b"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101091: //LOWERCASE QWERTY W
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u028D"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101092: //LOWERCASE QWERTY E
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u01DD"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101093: //LOWERCASE QWERTY R
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0279"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101094: //LOWERCASE QWERTY T
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0287"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101095: //LOWERCASE QWERTY Y
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u028E"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101096: //LOWERCASE QWERTY U
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("n"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101097: //LOWERCASE QWERTY I
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u1D09"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101098: //LOWERCASE QWERTY O
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("o"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101099: //LOWERCASE QWERTY P
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("d"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101100: //LOWERCASE QWERTY A
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0250"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101101: //LOWERCASE QWERTY S
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("s"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101102: //LOWERCASE QWERTY D
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("p"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101103: //LOWERCASE QWERTY F
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u025F"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101104: //LOWERCASE QWERTY G
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0183"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101105: //LOWERCASE QWERTY H
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0265"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101106: //LOWERCASE QWERTY J
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u027E"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101107: //LOWERCASE QWERTY K
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u029E"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101108: //LOWERCASE QWERTY L
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("l"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101110: //LOWERCASE QWERTY Z
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("z"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101111: //LOWERCASE QWERTY X
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("x"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101112: //LOWERCASE QWERTY C
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u0254"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101113: //LOWERCASE QWERTY V
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u028C"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101114: //LOWERCASE QWERTY B
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("q"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101115: //LOWERCASE QWERTY N
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("u"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;
				case -101116: //LOWERCASE QWERTY M
					ic.commitText(String.valueOf("\u200F"),1);
					ic.commitText(String.valueOf("\u026F"),1);
					ic.commitText(String.valueOf("\u200F"),1);
					encerraShift();
					break;


			//LOWERCASE QWERTY, SECOND AND THIRD ROWS
				case -101020: //LOWERCASE QWERTY A
					ic.commitText(String.valueOf("\u0250"),1);
					encerraShift();
					break;
				case -101021: //LOWERCASE QWERTY S
					ic.commitText(String.valueOf("s"),1);
					encerraShift();
					break;
				case -101022: //LOWERCASE QWERTY D
					ic.commitText(String.valueOf("p"),1);
					encerraShift();
					break;
				case -101023: //LOWERCASE QWERTY F
					ic.commitText(String.valueOf("\u025F"),1);
					encerraShift();
					break;
				case -101024: //LOWERCASE QWERTY G
					ic.commitText(String.valueOf("\u0183"),1);
					encerraShift();
					break;
				case -101025: //LOWERCASE QWERTY H
					ic.commitText(String.valueOf("\u0265"),1);
					encerraShift();
					break;
				case -101026: //LOWERCASE QWERTY J
					ic.commitText(String.valueOf("\u027E"),1);
					encerraShift();
					break;
				case -101027: //LOWERCASE QWERTY K
					ic.commitText(String.valueOf("\u029E"),1);
					encerraShift();
					break;
				case -101028: //LOWERCASE QWERTY L
					// encerraShift runs before the commit here; since it leaves the input
					// connection alone and the glyph is fixed, the committed text is the same as
					// in the other cases.
					encerraShift();
					ic.commitText(String.valueOf("l"),1);
					break;
				case -101030: //LOWERCASE QWERTY Z
					ic.commitText(String.valueOf("z"),1);
					encerraShift();
					break;
				case -101031: //LOWERCASE QWERTY X
					ic.commitText(String.valueOf("x"),1);
					encerraShift();
					break;
				case -101032: //LOWERCASE QWERTY C
					ic.commitText(String.valueOf("\u0254"),1);
					encerraShift();
					break;
				case -101033: //LOWERCASE QWERTY V
					ic.commitText(String.valueOf("\u028C"),1);
					encerraShift();
					break;
				case -101034: //LOWERCASE QWERTY B
					ic.commitText(String.valueOf("q"),1);
					encerraShift();
					break;
				case -101035: //LOWERCASE QWERTY N
					ic.commitText(String.valueOf("u"),1);
					encerraShift();
					break;
				case -101036: //LOWERCASE QWERTY M
					ic.commitText(String.valueOf("\u026F"),1);
					encerraShift();
					break;

		//LOWERCASE QWERTY, FIRST ROW
				case -101010: //LOWERCASE QWERTY Q
					ic.commitText(String.valueOf("b"),1);
					encerraShift();
					break;
				case -101011: //LOWERCASE QWERTY W
					ic.commitText(String.valueOf("\u028D"),1);
					encerraShift();
					break;
				case -101012: //LOWERCASE QWERTY E
					ic.commitText(String.valueOf("\u01DD"),1);
					encerraShift();
					break;
				case -101013: //LOWERCASE QWERTY R
					ic.commitText(String.valueOf("\u0279"),1);
					encerraShift();
					break;
				case -101014: //LOWERCASE QWERTY T
					ic.commitText(String.valueOf("\u0287"),1);
					encerraShift();
					break;
				case -101015: //LOWERCASE QWERTY Y
					ic.commitText(String.valueOf("\u028E"),1);
					encerraShift();
					break;
				case -101016: //LOWERCASE QWERTY U
					ic.commitText(String.valueOf("n"),1);
					encerraShift();
					break;
				case -101017: //LOWERCASE QWERTY I
					ic.commitText(String.valueOf("\u1D09"),1);
					encerraShift();
					break;
				case -101018: //LOWERCASE QWERTY O
					ic.commitText(String.valueOf("o"),1);
					encerraShift();
					break;
				case -101019: //LOWERCASE QWERTY P
					ic.commitText(String.valueOf("d"),1);
					encerraShift();
					break;

			//Any other key commits its own character
			default:
				// Positive codes from the key XML are taken as the char itself, and letters are
				// uppercased while caps is set. Example: code 97 with caps true commits "A", then
				// a one-shot shift ends the same way encerraShift does; with superCaps set, caps
				// is forced true and stays.
				if(kv.superCaps == true) {
					caps = true;
				}
				// The cast keeps only the low 16 bits of primaryCode, so each key yields one
				// UTF-16 unit.
				char code = (char) primaryCode;
				if(Character.isLetter(code) && caps){
					code = Character.toUpperCase(code);
				}
				ic.commitText(String.valueOf(code),1);
				if(caps && kv.superCaps != true){
					caps = false;
					keyboard.setShifted(caps);
					kv.invalidateAllKeys();
					atualizaLayout();
				}
				break;

	}
	}
	
	/**
	 * Key previews are turned off on every press and release, so a preview enabled elsewhere does
	 * not appear.
	 */
	@Override public void onPress(int primaryCode) {
		kv.setPreviewEnabled(false);
	}
	
	@Override public void onRelease(int primaryCode) {
		kv.setPreviewEnabled(false);
	}

	@Override public void onText(CharSequence text) {

	}
	
	@Override
	public void swipeDown() {
		// Sends IME_ACTION_NONE to the editor rather than the field's own action.
		getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_NONE);
	}

	@Override
	public void swipeLeft() {
		// Removes exactly one char, without the mark and surrogate checks the delete key makes.
		getCurrentInputConnection().deleteSurroundingText(1,0);
	}

	@Override
	public void swipeRight() {
		InputConnection ic = getCurrentInputConnection();
		// Commits a space, the same text as the -202 space key.
		ic.commitText(String.valueOf(" "),1);
	}

	/**
	 * Left empty, so an upward swipe does nothing.
	 */
	@Override public void swipeUp() {
	}

}
