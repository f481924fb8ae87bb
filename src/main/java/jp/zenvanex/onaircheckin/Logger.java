/*
 * Holds a static debug flag set by init; printStackTrace prints an exception's stack trace only
 * when that flag is true.
 */
package jp.zenvanex.onaircheckin;

class Logger {

    public static void init(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    private static boolean isDebug;
    public Logger() {
    }
    public static void printStackTrace(Exception e) {
        if(isDebug) {
            e.printStackTrace();
        }
    }
    public static void d(String tag, String text) {
    }
}
