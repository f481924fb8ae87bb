// Stand-in for Unity's player (com.unity3d.player.UnityPlayer, shipped only inside Unity's Android
// export, served by no registry). The AR scene is not rebuilt: the view holds one blank
// SurfaceView where Unity renders, and messages sent to the scene are logged.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void pause() {
    }

    public void onStop() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Ends the scene: the render surface goes away. */
    public void quit() {
        removeAllViews();
    }
}
