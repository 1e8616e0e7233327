/*
 * Prints the app's screens as text so they can be read without a device. start takes the launch
 * intent that the package manager gives for this package, builds its activity through resume and
 * visible, and prints it. For start.menu it turns the id name into a resource id and clicks that
 * item. It then builds whatever activity the click started and gives its background work about 2 s
 * of sleeping and idling, before printing that screen and the latest dialog.
 */
package landedor.firemix.app.landedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): opens the launcher activity that the manifest names, under Robolectric, and
 * prints what its screen shows; with -Dstart.menu=ID it then picks that options menu item and prints
 * the screen that opens, and its dialog, once its work is done. The plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        show(screen);
        String item = System.getProperty("start.menu");
        if (item != null) {
            shadowOf(screen).clickMenuItem(context.getResources().getIdentifier(item, "id", context.getPackageName()));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            // Runs 100 rounds of 20 ms, about 2 s, with the main looper idled after each so that
            // posted results are applied.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(screen);
            if (ShadowDialog.getLatestDialog() != null) {
                System.out.println("[dialog]");
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
        }
    }

    private static void show(Activity screen) {
        System.out.println("[" + screen.getTitle() + "]");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Both GONE and INVISIBLE views are skipped, together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print and they are never
        // descended into.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints the hint in brackets; with no hint that reads (null).
            System.out.println(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
