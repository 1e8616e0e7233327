/*
 * Checks carga's computeCapacity on controlled inputs. compute seeds every key it reads in the
 * shared btuscals preferences, builds carga with the Choreographer paused and calls
 * computeCapacity directly. The tests then read back the load under res and the label under
 * capacidad.
 */
package landedor.firemix.app.landedor;

import static landedor.firemix.app.landedor.FlowTest.saved;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** carga's rules: the sun's +10% or -10% and the capacity brackets. */
@RunWith(RobolectricTestRunner.class)
public class CargaRulesTest {

    /** A 1 x 1 x ancho room with nobody in it: the load is 230 x ancho before the sun. */
    private static void compute(int ancho, boolean sol) {
        // People and appliances at 0 leave only the room term. The "previa" capacity is a marker
        // that shows whether the call overwrote it.
        saved().edit().putString("alto", "1").putString("largo", "1").putString("ancho", String.valueOf(ancho))
                .putString("personas", "0").putString("aparatos", "0").putBoolean("sol", sol)
                .putString("capacidad", "previa").apply();
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(carga.class).setup().get().computeCapacity();
    }

    @Test
    public void theSunMovesTheLoadAcrossABracket() {
        // 230 x 40 = 9 200: with sun 10 120, above 9 300; without it 8 280.
        compute(40, true);
        assertEquals("12000", saved().getString("res", null));
        assertEquals("1 Tonelada", saved().getString("capacidad", null));
        compute(40, false);
        assertEquals("9000", saved().getString("res", null));
        assertEquals("1/2 Tonelada", saved().getString("capacidad", null));
    }

    @Test
    public void aboveTheLastBracketTheLoadIsKeptAsComputed() {
        // 230 x 300 = 69 000, less 10% is 62 100; with sun 75 900.
        compute(300, false);
        assertEquals("62100", saved().getString("res", null));
        // Above the top bracket nothing is written to capacidad, so the value seeded before the
        // call remains, and res holds the unrounded load.
        assertEquals("previa", saved().getString("capacidad", null));
        compute(300, true);
        assertEquals("75900", saved().getString("res", null));
        assertEquals("previa", saved().getString("capacidad", null));
    }
}
