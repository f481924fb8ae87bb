package a;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** ViewBindings.findChildViewById. */
public final class a_2 {
    private a_2() {
    }

    public static <T extends View> T n(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
