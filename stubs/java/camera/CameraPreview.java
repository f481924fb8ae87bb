/*
 * Stand-in for OpenCV's CvCameraViewFrame (org.opencv.android, only in the Android OpenCV AAR),
 * under the name the app's minified code uses: one preview frame as RGBA or gray Mat.
 */
package camera;

import org.opencv.core.Mat;

public final class CameraPreview {
    private CameraPreview() {
    }

    public interface Frame {
        Mat rgba();

        Mat gray();
    }
}
