/*
 * Checks that ObjectPriorityOrderLayout, once setForceZOrder(true) is set, reports a drawing order
 * sorted by each child's translationZ instead of by the index each child was added at.
 */
package jp.co.zenvanex.skycompass.collage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A layout captured into a bitmap draws its objects in layer (translationZ) order, not in child order. */
@RunWith(RobolectricTestRunner.class)
public class ObjectPriorityOrderLayoutTest {
    @Test
    public void forcedOrderFollowsLayers() {
        Application context = RuntimeEnvironment.getApplication();
        ObjectPriorityOrderLayout layout = new ObjectPriorityOrderLayout(context, null);
        // Children are added as indexes 0, 1, 2 with z 2, 0 and 1. Sorted from low to high z, they
        // are drawn as children 1, 2, 0.
        float[] layers = {2f, 0f, 1f};
        for (float z : layers) {
            View child = new View(context);
            child.setTranslationZ(z);
            layout.addView(child);
        }

        layout.setForceZOrder(true);

        // getChildDrawingOrder(childCount, drawingPosition) returns the child index drawn at that
        // position. The child with the highest z, index 0, comes last, so it is drawn on top of
        // the others.
        assertEquals(1, layout.getChildDrawingOrder(3, 0));
        assertEquals(2, layout.getChildDrawingOrder(3, 1));
        assertEquals(0, layout.getChildDrawingOrder(3, 2));
    }
}
