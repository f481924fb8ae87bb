package android.support.v4.media;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/** Outlined helpers; as an instance, a failure listener that logs the failure. */
public final class b_2 implements OnFailureListener {

    /** The permission name of a permission type: 1 camera, 2 location, 3 storage. */
    public static String e(int type) {
        switch (type) {
            case 1:
                return "android.permission.CAMERA";
            case 2:
                return "android.permission.ACCESS_FINE_LOCATION";
            case 3:
                return "android.permission.WRITE_EXTERNAL_STORAGE";
            default:
                throw new IllegalArgumentException("permission type " + type);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w("b_2", e);
    }
}
