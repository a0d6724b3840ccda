/*
 * Runs the settings screen for this app's input method. It checks whether the keyboard is enabled
 * and whether it is the system default, then shows install, choose or customise controls to match.
 * All settings live in one SharedPreferences file, read through prefs and written through editor:
 * theme color, key layout, key size, font switch and a reminder flag. verificarStatusTeclado runs
 * again on create, resume, pause, focus change and before the picker opens, so the visible
 * controls follow the system setting. The color, layout, size and font dialogs each write their
 * choice to that file and update the label on screen. Their positive buttons set popupLayoutMenu,
 * and onWindowFocusChanged reads and clears it.
 */
package zalvoto.upsidedowntextkb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Every dialog and handler here shares the fields below, so a view field holds whichever view was
 * looked up or inflated most recently.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Name of the single preference file; the MY_PREFS_* constants below are keys inside it.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Counts reminder dialogs shown by this activity instance. disclaimer shows one only while
     * this is below 1, and that matters because its caller, verificarStatusTeclado, runs on every
     * resume, pause and focus change.
     */
    int disclaimer_control = 0;
    /**
     * Key for the theme color, stored as "#RRGGBB" text; onCreate falls back to "#E78100" when the
     * key is absent.
     */
    public static final String MY_PREFS_VAR = "MyPrefsVar";
    /**
     * Key for the layout name, one of QWERTY, AZERTY, QWERTZ, COLEMAK or DVORAK as written by the
     * layout dialog.
     */
    public static final String MY_PREFS_LAYOUT = "MyPrefsLayout";
    /**
     * Key for the key size, stored as text such as "1.2"; readers fall back to "1.0".
     */
    public static final String MY_PREFS_SIZE = "MyPrefsSize";
    /**
     * ONETIME is the disclaimer's entry; MY_PREFS_FONT is the font switch's, which holds "none"
     * (never set), "true" or "false".
     */
    public static final String ONETIME = "true";
    public static final String MY_PREFS_FONT = "MyPrefsFont";
    /**
     * Both editor and prefs point at MY_PREFS_NAME. Every write is followed by commit, which
     * writes synchronously, so a later read in this activity sees the new value.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Set true by a dialog's positive button and false by its negative one. onWindowFocusChanged
     * consumes it on the next focus change, then clears it.
     */
    boolean popupLayoutMenu = false;
    FancyButton escolherTeclado, instalarTeclado, escolherCor, escolherLayout, escolherTamanho;
    TextView choose_string, theme_ativo, layout_ativo, tema_string, layout_string, SeekBarPitchProgress, font_string;
    String applicationName, backgroundColor;
    RelativeLayout settings_kb, install_layout, choose_layout;
    RadioGroup radioLayout, radioLayout2;
    SwitchCompat toggle;
    SeekBar SeekBarPitch;
    EditText campo_teste;
    /**
     * Slider arithmetic: progress 0..10 maps to min + progress * step, so progress 0 gives 0.5x
     * and progress 10 gives 1.5x.
     */
    private final double step = 0.1;
    private final double max = 1.5, min = 0.5;
    /**
     * Holds the size chosen on the slider. Each opening of the size dialog starts it at the saved
     * size, so OK without a move keeps that size.
     */
    double value = 1;

    /**
     * The views must be looked up before mudarTema and verificarStatusTeclado run, because both
     * write to these fields straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Only the hex strings listed in mudarTema's switch get a themed gradient and button
        // color; any other stored value falls to its default branch.
        backgroundColor = prefs.getString(MY_PREFS_VAR, "#E78100");

        escolherTeclado = findViewById(R.id.escolherTeclado);
        instalarTeclado = findViewById(R.id.instalarTeclado);
        escolherCor = findViewById(R.id.escolherCor);
        escolherLayout = findViewById(R.id.escolherLayout);
        escolherTamanho = findViewById(R.id.escolherTamanho);
        choose_string = findViewById(R.id.choose_string);
        settings_kb = findViewById(R.id.settings_kb);
        install_layout = findViewById(R.id.install_layout);
        choose_layout = findViewById(R.id.choose_layout);
        campo_teste = findViewById(R.id.campoteste);
        tema_string = findViewById(R.id.active_theme_string);
        layout_string = findViewById(R.id.active_layout_string);
        font_string = findViewById(R.id.active_font_string);
        theme_ativo = findViewById(R.id.themeAtivo);
        layout_ativo = findViewById(R.id.layoutAtivo);
        toggle = findViewById(R.id.sb_custom);

        mudarTema();
        verificarStatusTeclado();

        // A stored "none" or "false" leaves the switch untouched and the font unchanged; only an
        // exact "true" restores both.
        if(prefs.getString(MY_PREFS_FONT, "none").equals("true")){
            toggle.setChecked(true);
            alteraFont();
        }

        layout_ativo.setText(prefs.getString(MY_PREFS_LAYOUT, "QWERTY")); //Mantendo layout salvo

    }

    /**
     * Maps the stored color string to a style, a background and the theme label. The match is
     * exact and case-sensitive, which is why changeColorDialog writes uppercase hex. Grey and
     * black use a flat color instead of a gradient and leave the buttons alone, and black also
     * leaves the theme label unchanged. An unmatched string changes none of these.
     */
    public void mudarTema() {
        RelativeLayout mainlayoutactivity = findViewById(R.id.mainlayoutactivity);

        // Example: "#3F51B5" selects BlueTheme and gradient_blue, and paints the buttons
        // "#FF303F9F".
        switch (backgroundColor) {
            case "#F44336": //Vermelho
                setTheme(R.style.RedTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_red);
                theme_ativo.setText(R.string.red);
                mudarTemaBotoes("#D32F2F");
                break;
            case "#3F51B5": //Azul
                setTheme(R.style.BlueTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_blue);
                theme_ativo.setText(R.string.blue);
                mudarTemaBotoes("#FF303F9F");
                break;
            case "#1A237E": //DarkBlue
                setTheme(R.style.DarkBlueTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_darkblue);
                theme_ativo.setText(R.string.darkblue);
                mudarTemaBotoes("#FF303F9F");
                break;
            case "#B71C1C": //DarkRed
                setTheme(R.style.DarkRedTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_darkred);
                theme_ativo.setText(R.string.darkred);
                mudarTemaBotoes("#F44336");
                break;
            case "#0F9D58": //Verde
                setTheme(R.style.GreenTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_green);
                theme_ativo.setText(R.string.green);
                mudarTemaBotoes("#0B7441");
                break;
            case "#0A6B3C": //DarkGreen
                setTheme(R.style.DarkGreenTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_darkgreen);
                theme_ativo.setText(R.string.darkgreen);
                mudarTemaBotoes("#0F9D58");
                break;
            case "#BDBDBD": //Cinza
                setTheme(R.style.GreyTheme);
                mainlayoutactivity.setBackgroundColor(Color.parseColor(backgroundColor));
                theme_ativo.setText("Grey");
                break;
            case "#000000": //Preto
                setTheme(R.style.AppTheme);
                mainlayoutactivity.setBackgroundColor(Color.parseColor(backgroundColor));
                break;
            case "#E78100": //Amarelo Default
                setTheme(R.style.YellowTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_yellow);
                theme_ativo.setText(R.string.orange);
                mudarTemaBotoes("#AC6000");
                break;
            case "#AC6000": //DarkYellow
                setTheme(R.style.DarkYellowTheme);
                mainlayoutactivity.setBackgroundResource(R.drawable.gradient_darkyellow);
                theme_ativo.setText(R.string.darkorange);
                mudarTemaBotoes("#E78100");
                break;
            default:
                break;
        }

        // This runs for every color, matched or not, because the bar colors are parsed straight
        // from backgroundColor. setNavigationBarColor and setStatusBarColor need API 21
        // (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Editando Status Bar
            getWindow().setNavigationBarColor(Color.parseColor(backgroundColor));
            getWindow().setStatusBarColor(Color.parseColor(backgroundColor));
        }
    }

    /**
     * Paints all five main buttons one flat color. Color.parseColor accepts "#RRGGBB" and
     * "#AARRGGBB", so both "#D32F2F" and "#FF303F9F" are valid here.
     */
    public void mudarTemaBotoes(String cor) {
        escolherTeclado.setBackgroundColor(Color.parseColor(cor));
        instalarTeclado.setBackgroundColor(Color.parseColor(cor));
        escolherCor.setBackgroundColor(Color.parseColor(cor));
        escolherLayout.setBackgroundColor(Color.parseColor(cor));
        escolherTamanho.setBackgroundColor(Color.parseColor(cor));
    }

    /**
     * Handles the font switch. The first turn-on, while the stored value is still "none", asks for
     * confirmation. OK applies the font; Cancel flips the switch back and writes nothing, so the
     * prompt returns next time. Later turn-ons skip the prompt. Turning the switch off stores
     * "false" and resets the DEFAULT font to null and the test field to sans serif.
     */
    public void onToggleClicked(View view) {
        boolean on = ((SwitchCompat) view).isChecked();
        // Read before anything is written, so it reflects the state before this click.
        final String first_time = prefs.getString(MY_PREFS_FONT, "none");

        if (on) {
            if (first_time.equals("none")) {
                //Dialog
                LayoutInflater inflater = LayoutInflater.from(this);
                final View dialogLayout = inflater.inflate(R.layout.dialog_change_font, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_Sphinx_Dialog_Alert);

                alertDialogBuilder.setView(dialogLayout);
                alertDialogBuilder.setTitle(R.string.changefont);
                alertDialogBuilder.setNegativeButton(R.string.negativebutton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        popupLayoutMenu = false;
                        toggle.setChecked(false);
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        popupLayoutMenu = true;
                        alteraFont();
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // Looks up the framework's title divider by name. getIdentifier yields 0 when
                // there is no such id, findViewById then returns null, and the check skips it;
                // when it is found, the divider is made transparent.
                int titleDivider = getResources().getIdentifier( "titleDivider", "id",  "android");
                View titleDividerId = alertDialog.findViewById(titleDivider);
                if (titleDividerId != null) {
                    titleDividerId.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            } else {
                alteraFont();
            }
        } else {
            editor.putString(MY_PREFS_FONT, "false");
            editor.commit();
            try {
                FontsOverride.setDefaultFont(MainActivity.this, "DEFAULT", null);
                campo_teste.setTypeface(Typeface.SANS_SERIF);
            } catch (NullPointerException err) {
            }
        }
    }

    /**
     * Loads the bundled font from assets and applies it to the test field. It passes the same
     * asset path to FontsOverride for "DEFAULT", then stores "true" so onCreate reapplies the font
     * on the next launch.
     */
    public void alteraFont() {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/weblysleekuisb.ttf");
        campo_teste.setTypeface(type);
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/weblysleekuisb.ttf");
        editor.putString(MY_PREFS_FONT, "true");
        editor.commit();
    }

    /**
     * Re-checks on return, since the user may come back from the system input settings or picker
     * with a different keyboard state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        verificarStatusTeclado();
    }

    /**
     * Also re-checks on pause; disclaimer_control keeps these repeated calls from stacking
     * reminder dialogs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        verificarStatusTeclado();
    }


    /**
     * Chooses one of three screens. estaInstalado is true when this app's IME is among the enabled
     * ones. estaEscolhido is true when the label of the default IME's package equals app_name. The
     * chosen state shows the customisation controls and the reminder. The not-installed state
     * shows the install button with a shake. The installed-but-not-chosen state shows the choose
     * button with a shake, plus the test field.
     */
    public void verificarStatusTeclado() {
        //Checando se Teclado está ativo
        boolean estaInstalado = false;
        boolean estaEscolhido = false;
        // Kept as is when no enabled IME's id equals the system default, and then passed to
        // traduzPackage as a package name.
        String default_keyboard = "XTK:SPN";

        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> lInputMethod = imeManager.getEnabledInputMethodList();

        for (int i = 0; i < lInputMethod.size(); i++) {
            // An IME counts as installed when its id names this app's input method service.
            if (lInputMethod.get(i).getId().equals("zalvoto.upsidedowntextkb/.UpsideDownIME")) {
                estaInstalado = true;
            }

            InputMethodInfo ime = lInputMethod.get(i);
            String id = ime.getId();
            // The setting holds the default IME's id in the same package/service form that getId
            // returns, so an exact string match picks it out.
            String defaultId = Settings.Secure
                    .getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

            if (id.equals(defaultId)) {
                // Example: a default id "zalvoto.upsidedowntextkb/.UpsideDownIME" gives package
                // "zalvoto.upsidedowntextkb". Its label is then compared with app_name below.
                default_keyboard = ime.getPackageName();
            }
        }
        //Definindo o traduzPackage pego no InputManager para uma String descrita
        TextView teclado_ativo = findViewById(R.id.tecladoAtivo);
        teclado_ativo.setText(traduzPackage(default_keyboard));

        // applicationName is set as a side effect of traduzPackage above, so that call must come
        // first. Otherwise this comparison runs on a null field. The keyboard counts as chosen
        // when the default IME's label equals this app's name.
        if (applicationName.equals(getString(R.string.app_name))) {
            estaEscolhido = true;
        }

        //Preparando animações
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // One handler posts the delayed clearAnimation for whichever button started shaking.
        Handler handler = new Handler();

        //Mostrando e Ocultando elementos dependendo do status do teclado
        if (estaEscolhido == true) {
            instalarTeclado.setVisibility(View.GONE);
            install_layout.setVisibility(View.GONE);
            choose_string.setText(R.string.change);
            escolherTeclado.setVisibility(View.GONE);
            choose_layout.setVisibility(View.GONE);
            escolherCor.setVisibility(View.VISIBLE);
            escolherLayout.setVisibility(View.VISIBLE);
            escolherTamanho.setVisibility(View.VISIBLE);
            settings_kb.setVisibility(View.VISIBLE);
            tema_string.setVisibility(View.VISIBLE);
            layout_string.setVisibility(View.VISIBLE);
            font_string.setVisibility(View.VISIBLE);
            theme_ativo.setVisibility(View.VISIBLE);
            layout_ativo.setVisibility(View.VISIBLE);
            toggle.setVisibility(View.VISIBLE);
            campo_teste.setVisibility(View.VISIBLE);
            // Only this state calls disclaimer, so the reminder appears only once the keyboard is
            // the default.
            disclaimer();

        } else if (estaInstalado == false) {
            instalarTeclado.setVisibility(View.VISIBLE);
            install_layout.setVisibility(View.VISIBLE);
            choose_string.setText(R.string.install);
            instalarTeclado.startAnimation(shake);
            handler.postDelayed(new Runnable() {
                public void run() {
                    //Parando animação após 3 segundos
                    instalarTeclado.clearAnimation();
                }
            }, 3000);
            escolherTeclado.setVisibility(View.GONE);
            choose_layout.setVisibility(View.GONE);
            escolherCor.setVisibility(View.GONE);
            escolherLayout.setVisibility(View.GONE);
            escolherTamanho.setVisibility(View.GONE);
            settings_kb.setVisibility(View.GONE);
            campo_teste.setVisibility(View.GONE);

        } else {
            instalarTeclado.setVisibility(View.GONE);
            install_layout.setVisibility(View.GONE);
            choose_string.setText(R.string.choose);
            escolherTeclado.setVisibility(View.VISIBLE);
            choose_layout.setVisibility(View.VISIBLE);
            escolherTeclado.startAnimation(shake);
            handler.postDelayed(new Runnable() {
                public void run() {
                    //Parando animação após 3 segundos
                    escolherTeclado.clearAnimation();
                }
            }, 3000);

            escolherCor.setVisibility(View.GONE);
            escolherLayout.setVisibility(View.GONE);
            escolherTamanho.setVisibility(View.GONE);
            settings_kb.setVisibility(View.VISIBLE);
            tema_string.setVisibility(View.GONE);
            layout_string.setVisibility(View.GONE);
            font_string.setVisibility(View.GONE);
            theme_ativo.setVisibility(View.GONE);
            layout_ativo.setVisibility(View.GONE);
            toggle.setVisibility(View.GONE);
            campo_teste.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a package name into its user-visible label, or "(unknown)" when getApplicationInfo
     * throws NameNotFoundException. It stores the result in applicationName as well as returning
     * it, and verificarStatusTeclado reads that field.
     */
    public String traduzPackage(String pack) {
        final PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(pack, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        return applicationName;
    }

    //Radio Button change layout
    public void oneRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_qwerty:
                if (checked) {
                    radioLayout2.clearCheck();
                    radioLayout.check(view.getId());
                }
                break;
            case R.id.radio_azerty:
                if (checked) {
                    radioLayout2.clearCheck();
                    radioLayout.check(view.getId());
                }
                break;
            case R.id.radio_qwertz:
                if (checked) {
                    radioLayout2.clearCheck();
                    radioLayout.check(view.getId());
                }
                break;
            case R.id.radio_coleman:
                if (checked) {
                    radioLayout.clearCheck();
                    radioLayout2.check(view.getId());
                }
                break;
            case R.id.radio_dovrak:
                if (checked) {
                    radioLayout.clearCheck();
                    radioLayout2.check(view.getId());
                }
        }
    }

    /**
     * Opens the system input method settings so the keyboard can be enabled; onResume re-checks
     * the state on return.
     */
    public void installK(View v) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * Refreshes the status first, then asks the input method service for the system picker. Any
     * exception on the way shows a long toast instead.
     */
    public void chooseK(View v) {
        verificarStatusTeclado();
        try {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showInputMethodPicker();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error! Cannot open the keyboard menu", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Besides the stored flag, disclaimer_control limits the reminder to one dialog per activity
     * instance.
     */
    public void disclaimer() {
        // An absent key reads as "true", so the reminder shows until its button is pressed, which
        // writes "false".
        if (prefs.getString(ONETIME, "true").equals("true")) {
            if (disclaimer_control < 1) {
                disclaimer_control++;
                AlertDialog.Builder onetimepop = new AlertDialog.Builder(MainActivity.this, R.style.Theme_Sphinx_Dialog_Alert);
                onetimepop.setTitle("REMEMBER");
                onetimepop.setMessage(getText(R.string.onetimepop));
                onetimepop.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editor.putString(ONETIME, "false");
                        editor.commit();
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog2 = onetimepop.create();
                alertDialog2.show();
            }
        }
    }

    /**
     * Builds the layout dialog from fresh views each time and pre-checks the button for the saved
     * layout; an unrecognised name leaves every button unchecked. OK writes the picked name to the
     * label and to prefs. Cancel writes nothing.
     */
    public void changeLayoutDialog(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.dialog_change_layout, null);
        radioLayout = dialogLayout.findViewById(R.id.radio_layout);
        radioLayout2 = dialogLayout.findViewById(R.id.radio2_layout);
        String current_layout = prefs.getString(MY_PREFS_LAYOUT, "QWERTY");

        // The saved names COLEMAK and DVORAK map to radio_coleman and radio_dovrak. These pairs
        // must stay in step with the ones in the OK handler below.
        switch (current_layout) {
            case "QWERTY":
                ((RadioButton) dialogLayout.findViewById(R.id.radio_qwerty)).setChecked(true);
                break;
            case "AZERTY":
                ((RadioButton) dialogLayout.findViewById(R.id.radio_azerty)).setChecked(true);
                break;
            case "QWERTZ":
                ((RadioButton) dialogLayout.findViewById(R.id.radio_qwertz)).setChecked(true);
                break;
            case "COLEMAK":
                ((RadioButton) dialogLayout.findViewById(R.id.radio_coleman)).setChecked(true);
                break;
            case "DVORAK":
                ((RadioButton) dialogLayout.findViewById(R.id.radio_dovrak)).setChecked(true);
                break;
            default:
                break;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_Sphinx_Dialog_Alert);

        alertDialogBuilder.setView(dialogLayout);
        alertDialogBuilder.setTitle(R.string.changelayout);
        alertDialogBuilder.setNegativeButton(R.string.negativebutton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                popupLayoutMenu = false;
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                popupLayoutMenu = true;
                int selectedId1 = radioLayout.getCheckedRadioButtonId();
                // An empty first group means the pick, if any, is in the second. If neither group
                // has one, the id stays NO_ID, no case matches and nothing is saved.
                if (selectedId1 == View.NO_ID) {
                    selectedId1 = radioLayout2.getCheckedRadioButtonId();
                }
                switch (selectedId1) {
                    case R.id.radio_qwerty:
                        layout_ativo.setText("QWERTY");
                        editor.putString(MY_PREFS_LAYOUT, "QWERTY");
                        editor.commit();
                        break;
                    case R.id.radio_azerty:
                        layout_ativo.setText("AZERTY");
                        editor.putString(MY_PREFS_LAYOUT, "AZERTY");
                        editor.commit();
                        break;
                    case R.id.radio_qwertz:
                        layout_ativo.setText("QWERTZ");
                        editor.putString(MY_PREFS_LAYOUT, "QWERTZ");
                        editor.commit();
                        break;
                    case R.id.radio_coleman:
                        layout_ativo.setText("COLEMAK");
                        editor.putString(MY_PREFS_LAYOUT, "COLEMAK");
                        editor.commit();
                        break;
                    case R.id.radio_dovrak:
                        layout_ativo.setText("DVORAK");
                        editor.putString(MY_PREFS_LAYOUT, "DVORAK");
                        editor.commit();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Same transparent-divider step as in onToggleClicked.
        int titleDivider = getResources().getIdentifier("titleDivider", "id", "android");
        View titleDividerId = alertDialog.findViewById(titleDivider);
        if (titleDividerId != null) {
            titleDividerId.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Opens the size dialog with a 0..10 slider. The saved text is shown as is, then turned into a
     * progress value by (size - 0.5) * 10, rounded: "1.0" gives 5 and "1.3" gives 8. Moving the
     * slider maps back through min + progress * step, so progress 7 gives 1.2. Cancel leaves the
     * saved size unchanged.
     */
    public void changeSizeDialog(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.dialog_change_size, null);
        SeekBarPitchProgress = dialogLayout.findViewById(R.id.SeekBarPitchProgress);
        SeekBarPitch = dialogLayout.findViewById(R.id.SeekBarPitch);

        String tam = prefs.getString(MY_PREFS_SIZE, "1.0");
        float tamFloat = Float.parseFloat(tam);
        value = Double.parseDouble(tam);
        SeekBarPitchProgress.setText(tam + "x");
        double outraconta = tamFloat - 0.5;
        float conta = (float) (10 * outraconta);
        //Since max SeekBar value is 10, we need to multiply with 10 below
        int realmax = 10;
        SeekBarPitch.setMax(realmax);

        // Math.round absorbs float error, since 1.3f - 0.5 is not exactly 0.8.
        SeekBarPitch.setProgress(Math.round(conta));
        // The listener is attached after the initial setProgress, so only user moves of the
        // slider change value.
        SeekBarPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Floating error yields values such as 1.2000000000000002 for progress 7; the
                // "#.##" display and the rounding on save both trim it to 1.2.
                value = min + (progress * step);
                DecimalFormat formatter = new DecimalFormat("#.##");
                String displayString = formatter.format(value);
                SeekBarPitchProgress.setText(displayString + "x");
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_Sphinx_Dialog_Alert);

        alertDialogBuilder.setView(dialogLayout);
        alertDialogBuilder.setTitle(R.string.changesize);
        alertDialogBuilder.setNegativeButton(R.string.negativebutton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                popupLayoutMenu = false;
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                popupLayoutMenu = true;
                // Saves the size rounded to the slider's step, such as "1.2". Float.parseFloat when
                // the dialog next opens reads it back.
                editor.putString(MY_PREFS_SIZE, String.valueOf(Math.round(value * 10) / 10.0));
                editor.commit();
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Same transparent-divider step as in onToggleClicked.
        int titleDivider = getResources().getIdentifier("titleDivider", "id", "android");
        View titleDividerId = alertDialog.findViewById(titleDivider);
        if (titleDividerId != null) {
            titleDividerId.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Runs on every gain and loss of focus. Besides refreshing the status, the first call after a
     * confirmed dialog toggles the soft input for the focused view, provided it has a window
     * token. It then clears the flag, so later focus changes do nothing extra.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        verificarStatusTeclado();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (popupLayoutMenu) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.toggleSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.SHOW_IMPLICIT, 0);
            }
            popupLayoutMenu = false;
        }
    }

    /**
     * Offers eight fixed colors in four columns. A pick drops the alpha byte and formats the rest
     * as six-digit uppercase hex, so 0xFF3F51B5 becomes "#3F51B5", the exact string mudarTema
     * matches. That is why the lowercase "#3f51b5" in the list still lands on the blue case. The
     * theme is applied first, then the color is saved.
     */
    public void changeColorDialog(View v) {

        final ColorPicker colorPicker = new ColorPicker(this);
        int[] colorsHexList = {Color.parseColor("#3f51b5"), Color.parseColor("#F44336"), Color.parseColor("#0f9d58"), Color.parseColor("#E78100"), Color.parseColor("#1A237E"), Color.parseColor("#B71C1C"), Color.parseColor("#0A6B3C"), Color.parseColor("#AC6000")};
        String title = getString(R.string.changecolor);
        colorPicker.setColors(colorsHexList);
        colorPicker.setColumns(4);
        colorPicker.setTitle(title);
        colorPicker.show();
        colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                // A negative position changes neither the color nor the saved preference.
                if (position >= 0) {
                    backgroundColor = String.format("#%06X", (0xFFFFFF & color));
                    mudarTema();
                    editor.putString(MY_PREFS_VAR, backgroundColor);
                    editor.commit();
                }

            }

            @Override
            public void onCancel() {
            }
        });
    }

}
