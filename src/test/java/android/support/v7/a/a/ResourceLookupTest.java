/*
 * Under Robolectric, passes an appcompat colour resource to b.a and the app's dev drawable to b.b,
 * and asserts that the first result is stateful and the second is a BitmapDrawable. b is used
 * without an import, so it lives in this package.
 */
package android.support.v7.a.a;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

    @Test
    public void looksUpColourStateListsAndDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(b.a(context, android.support.v7.appcompat.R.color.abc_primary_text_material_light).isStateful());
        assertTrue(b.b(context, landedor.firemix.app.landedor.R.drawable.dev) instanceof BitmapDrawable);
    }
}
