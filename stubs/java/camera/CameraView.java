/*
 * Stand-in for OpenCV's JavaCameraView (org.opencv.android, only in the Android OpenCV AAR), under
 * the name the app's minified code uses: the back camera through android.hardware.Camera, NV21
 * preview frames handed on as RGBA/gray Mats.
 */
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.util.List;

public class CameraView extends CameraBaseView implements Camera.PreviewCallback {
    protected Camera camera;
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceTexture texture;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clockwise degrees the camera image is turned against the device's natural orientation. */
    public int getCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public void setZoom(int zoom) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                return false;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // Both sides are checked against the larger of width and height, and the
                    // largest area wins, so a 1080x1920 view accepts a 1920x1080 preview; OpenCV's
                    // JavaCameraView checks width and height against separate bounds.
                    if (size.width <= Math.max(width, height) && size.height <= Math.max(width, height)
                            && (best == null || size.width * size.height > best.width * best.height)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            camera.setParameters(parameters);
            Camera.Size size = camera.getParameters().getPreviewSize();
            frameWidth = size.width;
            frameHeight = size.height;
            texture = new SurfaceTexture(10);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(this);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            disconnectCamera();
            return false;
        }
    }

    @Override
    protected void disconnectCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || frameWidth == 0) {
            return;
        }
        final Mat yuv = new Mat(frameHeight + frameHeight / 2, frameWidth, CvType.CV_8UC1);
        yuv.put(0, 0, data);
        final Mat rgba = new Mat();
        // The frame is delivered here, on the camera's callback thread, before onPreviewFrame
        // returns; OpenCV's JavaCameraView instead passes frames to its own worker thread.
        deliverAndDrawFrame(new CameraPreview.Frame() {
            @Override
            public Mat rgba() {
                Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
                return rgba;
            }

            @Override
            public Mat gray() {
                return yuv.submat(0, frameHeight, 0, frameWidth);
            }
        });
        yuv.release();
    }
}
