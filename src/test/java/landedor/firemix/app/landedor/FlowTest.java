/*
 * Walks the calculator screen by screen under Robolectric. Each test builds one step on its own,
 * presses seguir with missing or bad input, and checks the toast and that nothing started. It then
 * gives valid input and checks the values saved in btuscals and, through next, the step that
 * opens. The static helpers are shared; CargaRulesTest imports saved.
 */
package landedor.firemix.app.landedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The calculator's steps, each opened as the step before it opens it. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /** Checks that from started the step of the given type and finished, and builds that step. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intent off the shadow's queue, so a later call on the same activity
        // sees only later starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // True only because the step called finish after starting the next one.
        assertTrue(from.isFinishing());
        // The next step is built from that same intent, as the system would start it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static SharedPreferences saved() {
        // Uses the same file and mode as the activities, so the test reads exactly what they
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("btuscals", Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly; MaterialEditText is a TextView, so the cast holds for every input
     * field.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void seguir(Activity activity) {
        activity.findViewById(R.id.seguir).performClick();
    }

    @Test
    public void roomMeasuresAreSavedAndPeopleOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        seguir(main);
        // With every field empty, one general toast shows. Once alto is filled, each missing field
        // is named, largo before ancho.
        assertEquals("No se ha ingresado ningun dato", ShadowToast.getTextOfLatestToast());
        type(main, R.id.alto, "3");
        // A lone space counts as empty: after largo is filled, it gets the ancho toast.
        type(main, R.id.ancho, " ");
        seguir(main);
        assertEquals("No se ha ingresado el largo", ShadowToast.getTextOfLatestToast());
        type(main, R.id.largo, "4");
        seguir(main);
        assertEquals("No se ha ingresado el ancho", ShadowToast.getTextOfLatestToast());
        // 99999999999 is above 2147483647, the largest int, so it is not taken as a whole number.
        type(main, R.id.ancho, "99999999999");
        seguir(main);
        assertEquals("El dato ingresado no es un número entero", ShadowToast.getTextOfLatestToast());
        // None of the rejected presses started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.ancho, "5");
        seguir(main);
        next(main, personas.class);
        assertEquals("3", saved().getString("alto", null));
        assertEquals("4", saved().getString("largo", null));
        assertEquals("5", saved().getString("ancho", null));
    }

    @Test
    public void peopleAreSavedAndAppliancesOpen() {
        personas step = Robolectric.buildActivity(personas.class).setup().get();
        seguir(step);
        assertEquals("No se ha ingresado ningun dato", ShadowToast.getTextOfLatestToast());
        type(step, R.id.personas, "99999999999");
        seguir(step);
        assertEquals("El dato ingresado no es un número entero", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step).getNextStartedActivity());
        type(step, R.id.personas, "2");
        seguir(step);
        next(step, aparatos.class);
        assertEquals("2", saved().getString("personas", null));
    }

    @Test
    public void appliancesAreSavedAndTheUpArrowGoesBack() {
        aparatos step = Robolectric.buildActivity(aparatos.class).setup().get();
        seguir(step);
        assertEquals("No se ha ingresado ningun dato", ShadowToast.getTextOfLatestToast());
        type(step, R.id.aparatos, "99999999999");
        seguir(step);
        assertEquals("El dato ingresado no es un número entero", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step).getNextStartedActivity());
        type(step, R.id.aparatos, "3");
        seguir(step);
        next(step, ventanas.class);
        assertEquals("3", saved().getString("aparatos", null));

        // A fresh aparatos whose queue holds no started intent. The up arrow, android.R.id.home,
        // is handled and leads back to personas, finishing this one.
        aparatos back = Robolectric.buildActivity(aparatos.class).setup().get();
        assertTrue(shadowOf(back).clickMenuItem(android.R.id.home));
        next(back, personas.class);
    }

    @Test
    public void windowsDoorsAndSunAreSavedAndLoadingOpens() {
        ShadowChoreographer.setPaused(true);
        ventanas step = Robolectric.buildActivity(ventanas.class).setup().get();
        type(step, R.id.ventanas, "2");
        // Windows alone is not enough; the blank doors field brings the toast.
        seguir(step);
        assertEquals("No se ha ingresado ningun dato", ShadowToast.getTextOfLatestToast());
        type(step, R.id.puertas, "1");
        ((CheckBox) step.findViewById(R.id.sol)).setChecked(true);
        seguir(step);
        next(step, carga.class);
        assertEquals("2", saved().getString("ventanas", null));
        assertEquals("1", saved().getString("puertas", null));
        assertTrue(saved().getBoolean("sol", false));
    }

    @Test
    public void loadingComputesAndTheResultShowsIt() {
        ShadowChoreographer.setPaused(true);
        // A 3 x 4 x 5 room with 2 people, 3 appliances and sun, which carga turns into 18000 and 1
        // Tonelada y media below.
        saved().edit().putString("alto", "3").putString("largo", "4").putString("ancho", "5")
                .putString("personas", "2").putString("aparatos", "3").putBoolean("sol", true).apply();
        carga loading = Robolectric.buildActivity(carga.class).setup().get();
        // carga starts resultado only after splashDelay ms on the main looper. At 100 ms short of
        // it nothing has started, and 200 ms more passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(carga.splashDelay - 100));
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        resultado result = next(loading, resultado.class);
        assertEquals("18000", saved().getString("res", null));
        // resultado shows the label as saved and the load with " BTU" appended.
        assertEquals("1 Tonelada y media", ((TextView) result.findViewById(R.id.capacidad)).getText().toString());
        assertEquals("18000 BTU", ((TextView) result.findViewById(R.id.res)).getText().toString());
    }

    @Test
    public void theMenuOpensAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.acerca);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(acerca.class.getName(), intent.getComponent().getClassName());
        // Only checks that acerca builds from the menu's intent without throwing.
        Robolectric.buildActivity(acerca.class, intent).setup();
    }
}
