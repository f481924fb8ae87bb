package jp.co.zenvanex.skycompass.checkin.debug;

/**
 * Values of the poster check-in debug screen (PosterDebugActivity). 0 means unset.
 */
public final class DebugSettings {
    public static int apiStatusCode;
    public static float threshold;
    public static int guide;
    public static boolean needPictureFromStorage;

    private DebugSettings() {
    }
}
