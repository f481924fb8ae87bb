/*
 * Stand-in for the native matching library OrbHelper loads (liborb_match_module, whose JNI
 * functions are OrbSetTemplate and OrbMatching), written on OpenCV's Java API: the template's ORB
 * features are matched against the ORB features of the frame's match area.
 */
package jp.co.zenvanex.skycompass.checkin;

import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Rect;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.ORB;

import java.util.ArrayList;
import java.util.List;

public final class OrbNative {
    /** A template feature counts as found when its best match is clearly better than the second. */
    private static final float RATIO = 0.75f;

    private final ORB orb = ORB.create(500);
    private final DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
    private Mat templateDescriptors;
    private int templateFeatures;
    private Rect area;

    /**
     * Keeps the template's ORB features and the area of later frames to match them in. Returns
     * the number of template features.
     */
    public float setTemplate(long template, int top, int left, int height, int width) {
        MatOfKeyPoint keyPoints = new MatOfKeyPoint();
        Mat descriptors = new Mat();
        Mat image = borrow(template);
        orb.detectAndCompute(image, new Mat(), keyPoints, descriptors);
        giveBack(image);
        templateDescriptors = descriptors;
        templateFeatures = descriptors.rows();
        area = new Rect(left, top, width, height);
        return templateFeatures;
    }

    /**
     * Matches the template against the area of the gray frame. The result is the share of
     * template features not found there: 0 for a perfect match, 1 for none.
     */
    public float matching(long grayFrame, long rgbaFrame) {
        if (templateDescriptors == null || templateFeatures == 0) {
            return 1f;
        }
        Mat frame = borrow(grayFrame);
        Rect roi = area.clone();
        roi.x = Math.max(0, Math.min(roi.x, frame.cols() - 1));
        roi.y = Math.max(0, Math.min(roi.y, frame.rows() - 1));
        roi.width = Math.max(1, Math.min(roi.width, frame.cols() - roi.x));
        roi.height = Math.max(1, Math.min(roi.height, frame.rows() - roi.y));
        MatOfKeyPoint keyPoints = new MatOfKeyPoint();
        Mat descriptors = new Mat();
        orb.detectAndCompute(frame.submat(roi), new Mat(), keyPoints, descriptors);
        giveBack(frame);
        if (descriptors.rows() < 2) {
            return 1f;
        }
        List<MatOfDMatch> matches = new ArrayList<>();
        matcher.knnMatch(templateDescriptors, descriptors, matches, 2);
        int found = 0;
        for (MatOfDMatch pair : matches) {
            org.opencv.core.DMatch[] m = pair.toArray();
            if (m.length == 2 && m[0].distance < RATIO * m[1].distance) {
                found++;
            }
        }
        return 1f - (float) found / templateFeatures;
    }

    /**
     * A Java view of a Mat that the caller owns, given by its native address (as JNI gets it).
     * Mat(long) takes ownership, so the view must be given back before it is collected.
     */
    private static Mat borrow(long address) {
        return new Mat(address);
    }

    /** Unhooks the view from the caller's Mat, so that collecting the view does not delete it twice. */
    private static void giveBack(Mat view) {
        try {
            java.lang.reflect.Field nativeObj = Mat.class.getField("nativeObj");
            nativeObj.setAccessible(true);
            nativeObj.setLong(view, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
