/*
 * Holds three static int tables, filled once when the class loads, that map an enum constant's
 * ordinal to a case number counting up from 1. Any slot that is not assigned keeps 0. The first
 * table covers LocationException.ErrorType, loadStates covers AssetPackLoader.ButtonState, and the
 * last covers ArCoreApk.Availability.
 */
package app.checkin;

import app.location.LocationException;

import com.google.ar.core.ArCoreApk;

public final class SwitchMaps {
    /**
     * Ordinals 0, 1, 3, 2, 5 and 4 get 1 to 6 in that order, so ordinal 2 maps to 4 and ordinal 3
     * maps to 3.
     */
    public static final int[] $SwitchMap$app$location$LocationException$ErrorType = new int[LocationException.ErrorType.values().length];
    public static final int[] loadStates;
    public static final int[] $SwitchMap$com$google$ar$core$ArCoreApk$Availability;

    static {
        try {
            // Each assignment sits in its own try block, so one failure does not stop the rest of
            // the initializer.
            $SwitchMap$app$location$LocationException$ErrorType[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$location$LocationException$ErrorType[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$location$LocationException$ErrorType[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$location$LocationException$ErrorType[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$location$LocationException$ErrorType[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$location$LocationException$ErrorType[4] = 6;
        } catch (NoSuchFieldError e) {
        }
        // The check-in button state (AssetPackLoader.ButtonState): ordinals 2 and 4 are never set, so they stay 0.
        loadStates = new int[AssetPackLoader.ButtonState.values().length];
        try {
            // Ordinals 0, 1, 5 and 3 get 1 to 4 in that order.
            loadStates[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            loadStates[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            loadStates[5] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            loadStates[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // These entries name the constants and read their ordinals at run time, so each slot
        // follows the library's actual enum order. A NoSuchFieldError from a constant missing at
        // run time is caught, and that slot stays 0.
        $SwitchMap$com$google$ar$core$ArCoreApk$Availability = new int[ArCoreApk.Availability.values().length];
        try {
            $SwitchMap$com$google$ar$core$ArCoreApk$Availability[ArCoreApk.Availability.SUPPORTED_APK_TOO_OLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$ar$core$ArCoreApk$Availability[ArCoreApk.Availability.SUPPORTED_NOT_INSTALLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$ar$core$ArCoreApk$Availability[ArCoreApk.Availability.UNKNOWN_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$ar$core$ArCoreApk$Availability[ArCoreApk.Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
