package toolbar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Fades the title views of a toolbar: 0 hides them, 1 shows them fully. Setting the alpha applies
 * it at once; applyAlpha applies the current value again (e.g. after the title changed).
 */
public class ToolbarAlphaController {
    private final Toolbar toolbar;
    private float alpha = 1f;

    public ToolbarAlphaController(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        applyAlpha();
    }

    public void applyAlpha() {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                child.setAlpha(alpha);
            }
        }
    }
}
