/*
 * Builds a grayscale, histogram-equalized template from a bitmap and scores camera frames against
 * it through the ORB matcher in orbNative. setTemplate must come first: it keeps the template Mat
 * and passes it, with the crop, to orbNative. match then scores a frame. When a listener is set,
 * match casts it to PosterCheckInCameraActivity, posts an accepted frame to its UI thread as the
 * check-in result, and posts a progress update for every frame.
 */
package jp.co.zenvanex.skycompass.checkin;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity;

import app.notify.ProgressNotifier;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class OrbHelper {
    /**
     * A frame is accepted when its score is at or below this value, e.g. with 40 a score of 35 is
     * accepted and 45 is not.
     */
    public final float threshold;
    public Mat       template;

    public OrbListener listener;
    private final OrbNative orbNative = new OrbNative();

    public OrbHelper(final float threshold) {
        super();
        this.threshold = threshold;
    }

    /**
     * テンプレート画像と比較対象画像をORB判定する.
     *
     * @param source comparing with target.
     */
    public final void match(final Mat template, final Mat source) {
        // The frame is copied to a bitmap before scoring so the scored image can be shown as the
        // result.
        Bitmap buffer = Bitmap.createBitmap(source.cols(), source.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(source, buffer);

        final float result = OrbMatching(template.nativeObj, source.nativeObj);
        if (listener == null) {
            return;
        }
        final boolean isAccept = threshold >= result;

        if (isAccept) {
            final PosterCheckInCameraActivity activity = (PosterCheckInCameraActivity) listener;
            activity.setMIsRotate(true);
            final Bitmap result_bitmap = Bitmap.createBitmap(buffer);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setCheckInResult(result_bitmap);
                }
            });
        }
        final PosterCheckInCameraActivity cameraActivity = (PosterCheckInCameraActivity) listener;
        cameraActivity.runOnUiThread(new ProgressNotifier(cameraActivity, result, 3));
    }

    /**
     * set template.
     *
     * @param template template image.
     */
    public final void setTemplate(final Bitmap template, final int rotation, final Rect crop) {
        int w = crop.width();
        int h = crop.height();

        Matrix matrix = new Matrix();
        // Scales to 250 px wide keeping the aspect ratio, e.g. 1000x1500 becomes 250x375.
        Bitmap bmp = Bitmap.createScaledBitmap(template, 250, (int) (template.getHeight() / (float) template.getWidth() * 250), false);
        // 90 maps to -90, 270 to 90, 0 to 0, and any other value to 180 degrees.
        float degrees = (rotation == 90) ? -90 : ((rotation == 270) ? 90 : ((rotation == 0) ? 0 : 180));
        matrix.postRotate(degrees);
        Bitmap template_buff = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        Mat data1 = new Mat();
        // The ARGB_8888 copy yields a four-channel RGBA Mat, which the RGBA2GRAY conversion below
        // expects.
        Utils.bitmapToMat(template_buff.copy(Bitmap.Config.ARGB_8888, true), data1);
        Mat buff = new Mat(w, h, CvType.CV_8UC1);
        Mat gray = new Mat(w, h, CvType.CV_8UC1);
        Imgproc.cvtColor(data1, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.equalizeHist(gray, buff);
        gray.release();
        data1.release();
        this.template = buff;
        OrbSetTemplate(buff.nativeObj, crop.top, crop.left, crop.height(), crop.width());
    }

    public interface OrbListener {
    }

    // The JNI functions of liborb_match_module; its stand-in is OrbNative (stubs/).
    private float OrbMatching(long th, long img) {
        return orbNative.matching(th, img);
    }

    private float OrbSetTemplate(long img, int top, int left, int bottom, int right) {
        return orbNative.setTemplate(img, top, left, bottom, right);
    }
}
