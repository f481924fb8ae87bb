/*
 * Stand-in for ML Kit's barcode scanner (com.google.android.gms:play-services-mlkit-barcode-scanning), whose
 * decoder runs only in Android natives / Google Play services. This class takes the place of the served
 * BarcodeScanning (same name: the stubs compile over the AAR's copy in target/classes), so the app's own call
 * (app/scan/TaskRunner) gets a scanner that reads the frame with zxing (com.google.zxing:core): the luminance
 * of the InputImage (a YUV_420_888 / NV21 / YV12 frame's Y plane, or a bitmap), the formats set in the options,
 * and the result as ML Kit gives it (raw value with Codabar's start/stop characters, display value without).
 * The served interfaces and value classes (BarcodeScanner, Barcode, InputImage, Task) are used as they are.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {
    /** ML Kit's format bits (Barcode.FORMAT_*: 1, 2, 4, ... 4096) in bit order, as zxing names them. */
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return getClient(new BarcodeScannerOptions.Builder().build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingScanner(options.zza());
    }

    private static final class ZxingScanner implements BarcodeScanner {
        private final MultiFormatReader reader = new MultiFormatReader();

        ZxingScanner(int formats) {
            List<BarcodeFormat> wanted = new ArrayList<>();
            for (int bit = 0; bit < FORMATS.length; bit++) {
                if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & (1 << bit)) != 0) {
                    wanted.add(FORMATS[bit]);
                }
            }
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // also tries the frame turned, as the rotation is not applied
            hints.put(DecodeHintType.RETURN_CODABAR_START_END, Boolean.TRUE);
            reader.setHints(hints);
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(luminance(image))));
                return Tasks.forResult(Collections.singletonList(new Barcode(new Found(result))));
            } catch (NotFoundException none) {
                return Tasks.forResult(Collections.emptyList()); // ML Kit answers an empty list when nothing is found
            } catch (Exception e) {
                return Tasks.forException(e);
            } finally {
                reader.reset();
            }
        }

        private static LuminanceSource luminance(InputImage image) {
            int width = image.getWidth();
            int height = image.getHeight();
            Image media = image.getMediaImage();
            if (media != null) { // YUV_420_888: plane 0 is the luminance, rowStride bytes a row
                Image.Plane y = media.getPlanes()[0];
                return new PlanarYUVLuminanceSource(bytes(y.getBuffer()), y.getRowStride(), height, 0, 0, width, height, false);
            }
            Bitmap bitmap = image.getBitmapInternal();
            if (bitmap != null) {
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                return new RGBLuminanceSource(width, height, pixels);
            }
            // NV21 / YV12 byte buffers start with the full-size luminance plane.
            return new PlanarYUVLuminanceSource(bytes(image.getByteBuffer()), width, height, 0, 0, width, height, false);
        }

        private static byte[] bytes(ByteBuffer buffer) {
            ByteBuffer copy = buffer.duplicate();
            copy.rewind();
            byte[] bytes = new byte[copy.remaining()];
            copy.get(bytes);
            return bytes;
        }

        @Override
        public Task<List<Barcode>> process(MlImage image) {
            return Tasks.forException(new UnsupportedOperationException("MlImage frames are not read by this stand-in"));
        }

        @Override
        public Task<List<Barcode>> process(Bitmap bitmap, int rotation) {
            return process(InputImage.fromBitmap(bitmap, rotation));
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotation) {
            return process(InputImage.fromMediaImage(image, rotation));
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotation, Matrix matrix) {
            return process(InputImage.fromMediaImage(image, rotation, matrix));
        }

        @Override
        public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotation, int format) {
            return process(InputImage.fromByteBuffer(buffer, width, height, rotation, format));
        }

        @Override
        public int getDetectorType() {
            return TYPE_BARCODE_SCANNING;
        }

        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }

        @Override
        public void close() {
        }
    }

    /** One zxing result as ML Kit's barcode source. */
    private static final class Found implements BarcodeSource {
        private final Result result;

        Found(Result result) {
            this.result = result;
        }

        @Override
        public int getFormat() {
            for (int bit = 0; bit < FORMATS.length; bit++) {
                if (FORMATS[bit] == result.getBarcodeFormat()) {
                    return 1 << bit;
                }
            }
            return Barcode.FORMAT_UNKNOWN;
        }

        @Override
        public int getValueType() {
            return Barcode.TYPE_TEXT;
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public String getDisplayValue() {
            String text = result.getText();
            // Codabar's start and stop characters (A-D) are part of the raw value only.
            return result.getBarcodeFormat() == BarcodeFormat.CODABAR && text.length() >= 2
                    ? text.substring(1, text.length() - 1) : text;
        }

        @Override
        public byte[] getRawBytes() {
            return result.getRawBytes();
        }

        @Override
        public Point[] getCornerPoints() {
            ResultPoint[] found = result.getResultPoints();
            Point[] points = new Point[found == null ? 0 : found.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Point((int) found[i].getX(), (int) found[i].getY());
            }
            return points;
        }

        @Override
        public Rect getBoundingBox() {
            Point[] points = getCornerPoints();
            if (points.length == 0) {
                return null;
            }
            Rect box = new Rect(points[0].x, points[0].y, points[0].x, points[0].y);
            for (Point p : points) {
                box.union(p.x, p.y);
            }
            return box;
        }

        @Override
        public Barcode.CalendarEvent getCalendarEvent() {
            return null;
        }

        @Override
        public Barcode.ContactInfo getContactInfo() {
            return null;
        }

        @Override
        public Barcode.DriverLicense getDriverLicense() {
            return null;
        }

        @Override
        public Barcode.Email getEmail() {
            return null;
        }

        @Override
        public Barcode.GeoPoint getGeoPoint() {
            return null;
        }

        @Override
        public Barcode.Phone getPhone() {
            return null;
        }

        @Override
        public Barcode.Sms getSms() {
            return null;
        }

        @Override
        public Barcode.UrlBookmark getUrl() {
            return null;
        }

        @Override
        public Barcode.WiFi getWifi() {
            return null;
        }
    }
}
