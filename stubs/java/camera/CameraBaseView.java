/*
 * Stand-in for OpenCV's CameraBridgeViewBase (org.opencv.android, only in the Android OpenCV AAR),
 * under the name the app's minified code uses. The camera starts once it is enabled, permitted, has
 * a surface and is visible; each frame goes through the listener and is drawn on the surface.
 */
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public abstract class CameraBaseView extends SurfaceView implements SurfaceHolder.Callback {
    public interface FrameListener {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CameraPreview.Frame frame);
    }

    public final Object syncObject = new Object();
    public boolean cameraEnabled;
    public boolean cameraPermissionGranted;
    protected boolean surfaceExist;
    protected int frameWidth;
    protected int frameHeight;
    protected FrameListener listener;
    private boolean started;
    private Bitmap cacheBitmap;

    public CameraBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCvCameraViewListener(FrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (syncObject) {
            if (surfaceExist) {
                // A new size restarts the camera.
                surfaceExist = false;
                checkCurrentState();
            }
            surfaceExist = true;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (syncObject) {
            surfaceExist = false;
            checkCurrentState();
        }
    }

    public void checkCurrentState() {
        boolean target = cameraEnabled && cameraPermissionGranted && surfaceExist && getVisibility() == VISIBLE;
        if (target == started) {
            return;
        }
        started = target;
        if (target) {
            // When connectCamera fails, this stub simply leaves the listener unstarted; OpenCV's
            // class also shows an alert that the camera is unsupported and finishes the activity.
            if (connectCamera(getWidth(), getHeight())) {
                cacheBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
                if (listener != null) {
                    listener.onCameraViewStarted(frameWidth, frameHeight);
                }
            }
        } else {
            disconnectCamera();
            if (cacheBitmap != null) {
                cacheBitmap.recycle();
                cacheBitmap = null;
            }
            if (listener != null) {
                listener.onCameraViewStopped();
            }
        }
    }

    protected void deliverAndDrawFrame(CameraPreview.Frame frame) {
        Mat modified = listener != null ? listener.onCameraFrame(frame) : frame.rgba();
        if (modified == null || cacheBitmap == null) {
            return;
        }
        Utils.matToBitmap(modified, cacheBitmap);
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            // This stub paints black and draws the frame unscaled at the centre, while OpenCV's
            // class clears the canvas, scales the frame when its scale is set and can draw an FPS
            // meter.
            canvas.drawColor(Color.BLACK);
            int left = (canvas.getWidth() - cacheBitmap.getWidth()) / 2;
            int top = (canvas.getHeight() - cacheBitmap.getHeight()) / 2;
            canvas.drawBitmap(cacheBitmap, new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight()),
                    new Rect(left, top, left + cacheBitmap.getWidth(), top + cacheBitmap.getHeight()), null);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    protected abstract boolean connectCamera(int width, int height);

    protected abstract void disconnectCamera();
}
