package androidx.core.view;

import android.view.Window;

import androidx.annotation.NonNull;

/** WindowCompat: j lets the window's content draw behind the system bars. */
public final class f0_2 {
    private f0_2() {
    }

    public static void j(@NonNull Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
