/*
 * Stand-in for OpenCV's Android loader (org.opencv.android is not in org.openpnp:opencv, which
 * carries the Linux natives). initDebug loads openpnp's libopencv_java490 for this machine.
 */
package org.opencv.android;

public final class OpenCVLoader {
    private static Boolean loaded;

    private OpenCVLoader() {
    }

    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = Boolean.TRUE;
            } catch (Throwable e) {
                loaded = Boolean.FALSE;
            }
        }
        return loaded;
    }
}
