/*
 * Runs the app end to end under Robolectric and prints, rather than asserts, what each step shows.
 * The settings activity's status, visible buttons and theme are printed before and after
 * ImeHost.enableKeyboard(true). A keyboard in ImeHost's field is then driven by the
 * comma-separated names in the keys property, and the field's text is printed last.
 */
package zalvoto.upsidedowntextkb;

import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher (mvn test -Dtest=Start -Dkeys=...): opens the settings app as a new user does,
 * enables and chooses the keyboard as the system settings do, then opens the keyboard in a field,
 * presses the keys named in -Dkeys (a key's label, its code, or menu1..menu4) and prints the text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("== Settings app, keyboard not enabled ==");
        printScreen(controller.get());
        ImeHost.enableKeyboard(true);
        // Sends the same activity through onPause and onResume without recreating it, so whatever
        // it refreshes on resume reflects the enabled keyboard.
        controller.pause().resume();
        System.out.println("== Settings app, keyboard enabled and chosen ==");
        printScreen(controller.get());

        // 0 leaves the field's editor action unspecified (IME_ACTION_UNSPECIFIED).
        ImeHost host = new ImeHost(0);
        System.out.println("== Keyboard ==");
        // With no keys property the split yields one empty name, which the check below skips;
        // -Dkeys=q, ,-5 gives q, an empty name and -5.
        for (String name : System.getProperty("keys", "").split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            if (name.matches("menu[1-4]")) {
                // The name is resolved at run time to the view id of the same name in the app's
                // package, so menu2 finds R.id.menu2.
                host.ime.getWindow().findViewById(
                        host.ime.getResources().getIdentifier(name, "id", host.ime.getPackageName())).performClick();
            } else if (name.matches("-?\\d+")) {
                host.tap(Integer.parseInt(name));
            } else {
                // Labels are matched only on the keyboard showing now, so a label from another tab
                // or from the symbols page misses until that keyboard is open.
                Keyboard.Key key = host.key(name);
                if (key == null) {
                    System.out.println("no key '" + name + "' on the keyboard that shows: skipped");
                    continue;
                }
                host.tap(key.codes[0]);
            }
        }
        System.out.println("Typed: " + host.field.getText());
    }

    private static void printScreen(MainActivity activity) {
        System.out.println("Status: " + text(activity, R.id.choose_string));
        System.out.println("Default keyboard: " + text(activity, R.id.tecladoAtivo));
        StringBuilder buttons = new StringBuilder();
        for (int id : new int[]{R.id.instalarTeclado, R.id.escolherTeclado, R.id.escolherCor,
                R.id.escolherLayout, R.id.escolherTamanho}) {
            // isShown is false when the view or any ancestor is hidden, so only reachable buttons
            // are listed.
            if (activity.findViewById(id).isShown()) {
                buttons.append(" [").append(text(activity, id)).append(']');
            }
        }
        System.out.println("Buttons:" + buttons);
        if (activity.findViewById(R.id.themeAtivo).isShown()) {
            System.out.println("Theme: " + text(activity, R.id.themeAtivo) + ", layout: "
                    + text(activity, R.id.layoutAtivo));
        }
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
