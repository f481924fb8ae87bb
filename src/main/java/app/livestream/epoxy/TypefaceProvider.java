package app.livestream.epoxy;

import android.content.Context;

import jp.co.zenvanex.skycompass.MainApplication;

/**
 * Reaches the application, which holds the app's custom typeface, from any context.
 */
public final class TypefaceProvider {
    private TypefaceProvider() {
    }

    public static MainApplication get(Context context) {
        return (MainApplication) context.getApplicationContext();
    }
}
