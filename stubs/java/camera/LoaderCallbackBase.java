/*
 * Stand-in for OpenCV's BaseLoaderCallback (org.opencv.android, only in the Android OpenCV AAR),
 * under the name the app's minified code uses. Only the constructor the app calls.
 */
package camera;

import android.content.Context;

public abstract class LoaderCallbackBase {
    protected final Context context;

    public LoaderCallbackBase(Context context) {
        this.context = context;
    }
}
