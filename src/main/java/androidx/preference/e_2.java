package androidx.preference;

import android.content.Context;

/** PreferenceManager's default preferences file name (private in the library). */
public final class e_2 {
    private e_2() {
    }

    public static String a(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
