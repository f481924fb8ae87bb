/*
 * Turns camera preview frames into clipped, zoomed ARGB pixel arrays with a RenderScript kernel,
 * then derives features from them: an average brightness, a white-screen pass or fail, a 120-bin
 * color-scheme histogram, a 512-bin texture histogram and per-block filter values. The constructor
 * sizes every per-frame buffer from the helper's zoomed width and height and creates the
 * RenderScript context. Most methods call rsPreprocess first to push orientation, clip rectangle
 * and preview size into the script, then run a kernel, wait with rs.finish and copy the result
 * back. loadFromString uploads whatever colorSchemeTable holds, so it carries the loaded table
 * only after initColorSchemeTable has run. Lazily created output buffers are reused across calls.
 */
package jp.zenvanex.onaircheckin;

import android.graphics.ImageFormat;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ColorScheme {
    private String TAG = "checkin_lib";
    /**
     * Size of every output pixel array; assigned only in the constructor, so buffers sized from it
     * never need resizing.
     */
    private long zoomedWidth = 0, zoomedHeight = 0;
    private CheckInHelper checkInHelper;
    private int[] whiteCheckScreenShotArr;
    private byte[] brightnessArr, whiteCheckOutArr;
    private int[] filterOutArr;
    private RenderScript rs;
    private Allocation screenShot, captureIn, captureOut, filterOut, brightnessOut, whiteCheckScreenShot, whiteCheckOut;
    private Type.Builder yuvType;
    private ScriptC_loadColorCsv script;
    private byte[] isIncreaseArr;
    private int lastFrameBrightness;
    /**
     * Each byte produced by the white-check kernel covers this many pixels, so a 640x480 frame
     * (307200 pixels) yields 2400 output bytes.
     */
    private static final int WHITE_CHECK_CHUNK_SIZE = 128;
    private final int COLOR_SCHEME_COUNT = 120;
    /**
     * Replaced wholesale by the stream contents in initColorSchemeTable; loadFromString uploads
     * exactly 262144 bytes from it.
     */
    private byte[] colorSchemeTable = new byte[262144];
    /**
     * Filled from a little-endian stream, which must hold at least 14400 doubles (115200 bytes)
     * for the get call to fill it.
     */
    double[] colorDistanceTable = new double[COLOR_SCHEME_COUNT * COLOR_SCHEME_COUNT];
    /**
     * Maps each scheme name to its position in the built-in list; loadFromString uses it to
     * translate names into slots.
     */
    private HashMap<String, Byte> colorSchemeDefaultIndexToCurrentIndexMap= initDefaultSchemeIndexs();
    /**
     * Set only after both streams load, so a failed read leaves it false and a later call retries.
     */
    private boolean isSchemeInitialized = false;

    public ColorScheme(CheckInHelper checkInHelper) {
        // Sizes the instance from the helper's imageInLib dimensions.
        this(checkInHelper, checkInHelper.imageInLibWidth, checkInHelper.imageInLibHeight);
    }

    private ColorScheme(CheckInHelper checkInHelper, long width, long height) {
        this.zoomedWidth = width;
        this.zoomedHeight = height;
        this.checkInHelper = checkInHelper;

        // The product is cast to int; both Java arrays match the I32 allocations created next so
        // copyTo transfers line up.
        int size = (int) ((width) * (height));
        this.brightnessArr = new byte[size];
        this.whiteCheckScreenShotArr = new int[size];

        rs = RenderScript.create(checkInHelper.getContext());
        initRenderScriptVariables(rs, size);
        this.script = new ScriptC_loadColorCsv(rs);
        this.brightnessOut = Allocation.createSized(rs, Element.U8(rs), size);
    }


    public static class ClipRange {
        public long x, y, width, height;

        public ClipRange(long x, long y, long width, long height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    // Maps the clip rectangle from surface coordinates to preview coordinates, taking the camera orientation into account.
    private ClipRange getClipRange() {
        // srcY holds the preview width and srcX the preview height, so horizontal clip values are
        // scaled by previewWidth.
        int srcY = checkInHelper.previewWidth;
        int srcX = checkInHelper.previewHeight;

        long newClipWidth, newClipX, newClipHeight, newClipY;
        // At 90 and 270 degrees the axes swap: the surface clip height scales to the preview
        // width. Example at 90 with surface 1080x1920, preview 1920x1080 and clip
        // (0,480,1080,960): width 960, height 1080, x 480, y 0.
        switch (checkInHelper.cameraOrientation) {
            case 90:
            case 270:
                newClipWidth = checkInHelper.clipHeight * srcY / checkInHelper.surfaceHeight;
                newClipHeight = checkInHelper.clipWidth * srcX / checkInHelper.surfaceWidth;
                newClipX = (checkInHelper.clipY) * srcY / checkInHelper.surfaceHeight;
                newClipY = (checkInHelper.surfaceWidth - checkInHelper.clipWidth - checkInHelper.clipX) * srcX / checkInHelper.surfaceWidth;
                // 270 is the 90 mapping mirrored on both axes inside the preview.
                if (checkInHelper.cameraOrientation == 270) {
                    newClipX = srcY - newClipX - newClipWidth;
                    newClipY = srcX - newClipY - newClipHeight;
                }
                break;
            case 180:
            case 0:
                newClipWidth = checkInHelper.clipWidth * srcY / checkInHelper.surfaceWidth;
                newClipHeight = checkInHelper.clipHeight * srcX / checkInHelper.surfaceHeight;
                newClipX = checkInHelper.clipX * srcY / checkInHelper.surfaceWidth;
                newClipY = checkInHelper.clipY * srcX / checkInHelper.surfaceHeight;
                if (checkInHelper.cameraOrientation == 180) {
                    newClipX = srcY - newClipX - newClipWidth;
                    newClipY = srcX - newClipY - newClipHeight;
                }
                break;
            // Any other orientation yields an empty rectangle at the origin.
            default:
                newClipWidth = 0;
                newClipHeight = 0;
                newClipX = 0;
                newClipY = 0;
                break;
        }
        return new ClipRange(newClipX, newClipY, newClipWidth, newClipHeight);
    }

    /**
     * Passes null to rsPreprocess so the clip and sizes update without replacing the script's
     * preview data; the frame arrives through the argb binding instead.
     */
    public boolean checkWhiteScreenFilterPass(Allocation screenShotIn) {
        int size = (int) (zoomedWidth * zoomedHeight);
        int outSize = size / WHITE_CHECK_CHUNK_SIZE;

        // Both buffers are created once; their size depends only on the fixed zoomed dimensions.
        if (whiteCheckOutArr == null)
            this.whiteCheckOutArr = new byte[outSize];
        if (whiteCheckOut == null)
            this.whiteCheckOut = Allocation.createSized(rs, Element.U8(rs), outSize);

        rsPreprocess(null);
        script.bind_argb(screenShotIn);
        script.set_whiteCheckLowerRgb(checkInHelper.whiteCheckLowerRgb);
        script.bind_whiteCheckScreenShot(this.whiteCheckScreenShot);
        script.set_whiteCheckChunkSize(WHITE_CHECK_CHUNK_SIZE);
        script.forEach_whiteCheckFromArgbClip(this.whiteCheckOut);

        // The kernel must complete before results are copied to the Java arrays.
        rs.finish();

        whiteCheckOut.copyTo(whiteCheckOutArr);
        // Read back so the deviation check can inspect the per-pixel values.
        this.whiteCheckScreenShot.copyTo(whiteCheckScreenShotArr);

        int outCount = 0;
        for (int i = 0; i < whiteCheckOutArr.length; i++) {
            outCount += (whiteCheckOutArr[i] & 0xff);
        }
        // Fraction of white pixels: the chunk counts summed and divided by the pixel count, e.g.
        // 153600 over 307200 gives 0.5.
        float rate = (float) outCount / size;

        int standardDeviation = 0;
        boolean pass = true;
        // Three bands: at or above the higher threshold fails; between the thresholds passes only
        // when the lowest channel deviation is below its threshold; below the lower threshold
        // passes with no deviation check.
        if (rate >= checkInHelper.whiteCheckRgbHigherThreshold) {
            pass = false;
        }
        else if (rate >= checkInHelper.whiteCheckRgbLowerThreshold) {
            standardDeviation = getLowestStandardDeviationFromRgbaArray(whiteCheckScreenShotArr);
            pass = standardDeviation < checkInHelper.whiteCheckStandardDeviationThreshold;
        }

        String message = String.format("white rate: %.2f%%", rate * 100);
        // standardDeviation stays 0 unless it was computed, so it is appended only when measured
        // and at or above the threshold.
        if (standardDeviation >= checkInHelper.whiteCheckStandardDeviationThreshold) {
            message += "standardDeviation : " + standardDeviation;
        }
        // Opaque green for pass, opaque red for fail.
        int textColor = pass ? 0xff00ff00 : 0xffff0000;
        checkInHelper.setDebugInfo(message, textColor, 1);

        return pass;
    }

    /**
     * Computes the population standard deviation of each RGB channel with integer means and
     * returns the smallest. Example: red alternating 0 and 255 gives mean 127, mean squared
     * deviation 16256, result 127. An empty array throws ArithmeticException from the integer
     * division.
     */
    private int getLowestStandardDeviationFromRgbaArray(int[] arr) {
        int rSum = 0, gSum = 0, bSum = 0;
        for (int i: arr) {
            rSum += (i>>16) & 0xff;
            gSum += (i>>8) & 0xff;
            bSum += (i) & 0xff;
        }
        int rAve = rSum / arr.length;
        int gAve = gSum / arr.length;
        int bAve = bSum / arr.length;

        int rBunsan = 0, gBunsan = 0, bBunsan = 0;
        for (int i: arr) {
            rBunsan += Math.pow(((i>>16) & 0xff) - rAve, 2);
            gBunsan += Math.pow(((i>>8) & 0xff) - gAve, 2);
            bBunsan += Math.pow(((i) & 0xff) - bAve, 2);
        }

        int rStandardDeviation = (int) Math.sqrt(rBunsan / arr.length);
        int gStandardDeviation = (int) Math.sqrt(gBunsan / arr.length);
        int bStandardDeviation = (int) Math.sqrt(bBunsan / arr.length);

        return Math.min(Math.min(rStandardDeviation, gStandardDeviation), bStandardDeviation);
    }

    /**
     * Clears the low two bits of each channel before building the color, e.g. 0x00ABCDEF gives
     * 0xA8, 0xCC, 0xEC.
     */
    public static HSVColor getMunsellColor(int pixelColor) {
        return new HSVColor((pixelColor >> 16) & 0xfc, (pixelColor >> 8) & 0xfc, (pixelColor) & 0xfc);
    }

    /**
     * Reads each stream to its end through a 16384-byte buffer; on IOException it logs and
     * returns, leaving the flag unset.
     */
    public void initColorSchemeTable(InputStream is, InputStream distance) {
        if(!isSchemeInitialized) {
            long startTime = System.currentTimeMillis();
            byte[] buffer = new byte[1024 << 4];
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                int count;
                while (true) {
                    if ((count = is.read(buffer, 0, buffer.length)) == -1) break;
                    os.write(buffer, 0, count);
                }
                os.flush();
                // The table takes the stream's length, whatever it is.
                colorSchemeTable = os.toByteArray();

                os = new ByteArrayOutputStream();
                while (true) {
                    if ((count = distance.read(buffer, 0, buffer.length)) == -1) break;
                    os.write(buffer, 0, count);
                }
                os.flush();
                // Decodes the bytes as little-endian doubles and fills exactly
                // colorDistanceTable.length entries.
                ByteBuffer.wrap(os.toByteArray())
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .asDoubleBuffer()
                        .get(colorDistanceTable);

            } catch (IOException e) {
                e.printStackTrace();
                Logger.d(TAG, "onCreate failed.");
                return;
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            isSchemeInitialized = true;
            Logger.d(TAG, "static color.csv init done in " + elapsedTime);
        }
    }

    /**
     * The position of each name in the list becomes its byte value in the map.
     */
    private static HashMap<String, Byte> initDefaultSchemeIndexs() {
        String[] naturalSchemeNames = {"Y/Dgr", "P/Dl", "GY/P", "P/Dk", "GY/L", "RP/Gr", "PB/B", "R/Dp", "PB/Gr", "R/Dl", "P/Vp", "R/Dk", "R/Lgr", "B/Lgr", "GY/B", "R/Vp", "Y/V", "B/Gr", "Y/S", "G/Lgr", "GY/Dgr", "Y/P", "Y/L", "YR/Dgr", "RP/Lgr", "Y/Dp", "Y/B", "Y/Dl", "Y/Dk", "G/Gr", "YR/Dp", "YR/Dl", "YR/Dk", "Y/Vp", "BG/Dp", "R/Dgr", "B/Dgr", "BG/Dl", "BG/Dk", "R/V", "YR/Vp", "GY/Gr", "R/S", "R/P", "BG/Vp", "R/L", "G/Dgr", "P/V", "BG/V", "P/S", "BG/S", "P/P", "P/Lgr", "BG/P", "R/B", "P/L", "RP/Dgr", "BG/L", "P/Gr", "P/B", "BG/Lgr", "BG/B", "RP/Dp", "PB/Lgr", "PB/Dp", "R/Gr", "RP/V", "RP/Dl", "RP/Dk", "RP/S", "PB/Dl", "PB/Dk", "RP/P", "RP/L", "RP/Vp", "PB/Vp", "B/Dp", "B/Dl", "B/Dk", "RP/B", "YR/V", "YR/S", "G/V", "P/Dgr", "B/Vp", "YR/P", "G/S", "G/P", "YR/L", "Y/Gr", "G/L", "Y/Lgr", "G/Dp", "BG/Dgr", "YR/Gr", "G/Dl", "YR/B", "G/Dk", "PB/Dgr", "G/B", "BG/Gr", "G/Vp", "B/V", "GY/Dp", "B/S", "GY/Dl", "GY/Dk", "B/P", "B/L", "GY/Lgr", "GY/Vp", "YR/Lgr", "PB/V", "B/B", "PB/S", "PB/P", "GY/V", "P/Dp", "PB/L", "GY/S"};
        HashMap<String, Byte> map = new HashMap<>();
        for (int i = 0; i < naturalSchemeNames.length; i++) {
            map.put(naturalSchemeNames[i], (byte) i);
        }
        return map;
    }

    /**
     * Allocations reused on every frame; created before the script so later calls can bind them.
     */
    private void initRenderScriptVariables(RenderScript rs, int size) {
        this.screenShot = Allocation.createSized(rs, Element.I32(rs), size);
        this.whiteCheckScreenShot = Allocation.createSized(rs, Element.I32(rs), size);
    }

    /**
     * Sends the current orientation, mapped clip rectangle, zoomed size and full preview size to
     * the script. A null argument keeps whatever preview data was set earlier.
     */
    private void rsPreprocess(Allocation screenShotIn) {
        script.set_cameraOrientation(checkInHelper.cameraOrientation);
        int width = checkInHelper.previewWidth;
        int height = checkInHelper.previewHeight;
        int size = width * height;

        ClipRange clip = getClipRange();
        long clipX = clip.x;
        long clipY = clip.y;
        long clipWidth = clip.width;
        long clipHeight = clip.height;

        script.invoke_setClipRect(clipX, clipY, clipWidth, clipHeight);
        script.invoke_setZoomedPreviewSize(zoomedWidth, zoomedHeight);

        if (screenShotIn != null) {
            script.set_rs_previewData(screenShotIn);
        }

        script.set_width(width);
        script.set_height(height);
        script.set_size(size);
    }


    /**
     * Creates and destroys a temporary allocation on each call, then averages the per-pixel
     * brightness bytes with integer division, e.g. a sum of 38400000 over 307200 pixels gives 125.
     */
    public int calculateBrightness(int[] argb) {
        int size = (int) (zoomedWidth * zoomedHeight);
        Allocation screenShotIn = Allocation.createSized(rs, Element.I32(rs), size);
        screenShotIn.copyFrom(argb);

        rsPreprocess(null);
        script.forEach_getBrightnessFromArgbClip(screenShotIn, brightnessOut);
        brightnessOut.copyTo(brightnessArr);

        rs.finish();
        screenShotIn.destroy();

        int ret = 0;
        for (int i=0; i<brightnessArr.length; i++) {
            ret += (brightnessArr[i] & 0xff);
        }
        return ret / size;
    }

    /**
     * Stored for getLastFrameBrightness.
     */
    public void calculateLastFrameBrightness(int[] argb) {
        lastFrameBrightness = calculateBrightness(argb);
        Logger.d(TAG, "brightness: " + lastFrameBrightness);
    }

    /**
     * The caller owns the returned allocation.
     */
    public Allocation createArgbAllocation(int[] argb) {
        int size = (int) (zoomedWidth * zoomedHeight);
        Allocation ret = Allocation.createSized(rs, Element.I32(rs), size);
        ret.copyFrom(argb);
        return ret;
    }

    /**
     * The type is built once from the preview size at the first call; getArgb(byte[]) rebuilds it
     * on every call.
     */
    public Allocation createYuv420spAllocation(byte[] yuv) {
        if (yuvType == null) {
            yuvType = new Type.Builder(rs, Element.U8(rs))
                    .setX(checkInHelper.previewWidth)
                    .setY(checkInHelper.previewHeight)
                    .setYuvFormat(ImageFormat.NV21);
        }

        Allocation ret = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
        ret.copyFrom(yuv);

        return ret;
    }

    /**
     * Does not call rsPreprocess, so the kernel runs with script state left by earlier calls. Each
     * output byte must lie in 0 to 119 or the count indexing throws; each bin is that scheme's
     * share of all pixels.
     */
    public List<Double> generateHistogram(int[] argb) {
        List<Double> ret = new ArrayList<>();
        int size = (int) (zoomedWidth * zoomedHeight);

        if (this.isIncreaseArr == null)
            this.isIncreaseArr = new byte[size];
        if (captureOut == null)
            this.captureOut = Allocation.createSized(rs, Element.U8(rs), size);

        screenShot.copyFrom(argb);
        script.bind_screenShot(screenShot);
        script.forEach_isIncreaseFromAScreenShot(captureOut);

        rs.finish();

        captureOut.copyTo(isIncreaseArr);

        rs.finish();

        int[] count = new int[COLOR_SCHEME_COUNT];
        for (int i = 0; i < isIncreaseArr.length; i++) {
            count[(short) (isIncreaseArr[i] & 0xff)] += 1;
        }
        for (int i = 0; i < COLOR_SCHEME_COUNT; i++) {
            ret.add(count[i] / (double) size);
        }

        return ret;
    }

    /**
     * Runs two passes: one fills monoScreenShot from the ARGB frame, then encodeTexture writes one
     * code per pixel. Codes of -1 are skipped and the rest must lie in 0 to 511.
     */
    public double[] generateTexture(int[] argb) {
        rsPreprocess(null);
        int size = (int) (zoomedWidth * zoomedHeight);

        Allocation monoScreenShot = Allocation.createSized(rs, Element.I32(rs), size);
        Allocation argbAllocation = Allocation.createSized(rs, Element.I32(rs), size);
        Allocation textureOut = Allocation.createSized(rs, Element.I32(rs), size);

        script.bind_monoScreenShot(monoScreenShot);

        argbAllocation.copyFrom(argb);
        script.forEach_createMonoScreenShot(argbAllocation);

        rs.finish();

        script.forEach_encodeTexture(textureOut);

        int[] textureOutArray = new int[size];
        textureOut.copyTo(textureOutArray);

        rs.finish();
        monoScreenShot.destroy();
        argbAllocation.destroy();
        textureOut.destroy();

        double[] ret = new double[512];
        int notNullCount = 0;
        for (int i = 0; i < size; i++) {
            if (textureOutArray[i] != -1) {
                ret[textureOutArray[i]]++;
                notNullCount++;
            }
        }
        // Bins are normalised by the counted pixels, not the frame size; if every code is -1 each
        // bin becomes NaN from 0 divided by 0.
        for (int i = 0; i < ret.length; i++) {
            ret[i] /= (double) notNullCount;
        }

        return ret;
    }

    /**
     * Uses the given allocation as preview data; the caller keeps ownership. A new array is
     * returned while screenShot is reused.
     */
    public int[] getArgb(Allocation rs_previewData) {
        int[] argb = new int[(int) (zoomedWidth * zoomedHeight)];
        rsPreprocess(rs_previewData);
        script.forEach_getArgbClip(screenShot);
        rs.finish();
        screenShot.copyTo(argb);
        rs.finish();

        return argb;
    }

    public int[] getArgb(byte[] previewData) {
        int[] argb = new int[(int) (zoomedWidth * zoomedHeight)];

        // Rebuilt on each call, so a change of preview size is picked up.
        this.yuvType = new Type.Builder(rs, Element.U8(rs))
                .setX(checkInHelper.previewWidth)
                .setY(checkInHelper.previewHeight)
                .setYuvFormat(ImageFormat.NV21);

        Allocation rs_previewData = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
        rs_previewData.copyFrom(previewData);

        rsPreprocess(rs_previewData);
        // The previous upload and its type are destroyed only after the new one is bound, and the
        // newest stays referenced in captureIn while the script holds it.
        if (captureIn != null) {
            captureIn.getType().destroy();
            captureIn.destroy();
        }
        captureIn = rs_previewData;
        script.forEach_getArgbClip(screenShot);
        rs.finish();
        screenShot.copyTo(argb);
        rs.finish();
        return argb;
    }

    public int getLastFrameBrightness() {
        return lastFrameBrightness;
    }

    /**
     * Block counts use integer division, e.g. 640/16 by 480/16 gives 40 by 30, 1200 blocks.
     */
    public int[] getTvRegionDetectorBlocks(Allocation screenShotIn, int blockWidth, int blockHeight) {
        int blocksWidth = (int) zoomedWidth / blockWidth;
        int blocksHeight = (int) zoomedHeight / blockHeight;
        int outSize = blocksHeight * blocksWidth;

        // Both buffers take the size of the first call; the returned array is this shared field
        // and is overwritten by the next call.
        if (filterOutArr == null)
            this.filterOutArr = new int[outSize];
        if (filterOut == null)
            this.filterOut = Allocation.createSized(rs, Element.U32(rs), outSize);

        rsPreprocess(null);
        script.bind_argb(screenShotIn);
        script.invoke_setFilterBlockSize(blockWidth, blockHeight);
        script.forEach_filter(this.filterOut);

        rs.finish();

        filterOut.copyTo(filterOutArr);

        return filterOutArr;
    }

    /**
     * Each line must read Name(R,G,B). The line index, counting skipped lines, becomes the slot,
     * so at most 120 lines fit colorArr, and an unknown name makes the map lookup null and the
     * unboxing throws.
     */
    public void loadFromString(String csv) {
        Allocation schemes = Allocation.createSized(rs, Element.U8(rs), 262144);
        schemes.copy1DRangeFrom(0, 262144, colorSchemeTable);
        script.bind_colorSchemeTable(schemes);

        byte[] reorderArr = new byte[COLOR_SCHEME_COUNT];
        int[] colorArr = new int[COLOR_SCHEME_COUNT];

        String[] splits = csv.split("\\r?\\n");
        for(int i=0;i<splits.length;i++) {
            String[] params = splits[i].trim().split("\\(");
            if(params.length != 2) continue;
            String schemeName = params[0];

            // The slot at the name's default position records the line it appeared on.
            reorderArr[colorSchemeDefaultIndexToCurrentIndexMap.get(schemeName)] = (byte) i;

            // Drops the closing parenthesis; trim earlier removed trailing whitespace. Example:
            // R/V(200,30,40) gives 0xffc81e28.
            String colorStr = params[1].substring(0,params[1].length()-1);
            String[] color = colorStr.split(",");
            int R = Integer.parseInt(color[0]);
            int G = Integer.parseInt(color[1]);
            int B = Integer.parseInt(color[2]);

            colorArr[i] = 0xff000000 | (R << 16) | (G << 8) | (B);
        }

        Allocation reorderAlloc = Allocation.createSized(rs, Element.U8(rs), COLOR_SCHEME_COUNT);
        reorderAlloc.copy1DRangeFrom(0, COLOR_SCHEME_COUNT, reorderArr);
        script.forEach_setColorSchemeReorder(reorderAlloc);

        Allocation colorAlloc = Allocation.createSized(rs, Element.U32(rs), COLOR_SCHEME_COUNT);
        colorAlloc.copy1DRangeFrom(0, COLOR_SCHEME_COUNT, colorArr);
        script.bind_schemeColor(colorAlloc);
    }

    /**
     * Passes the factor straight to the script as brightnessFactor.
     */
    public void setSoftManualExposure(float offset) {
        script.set_brightnessFactor(offset);
    }

    /**
     * BRIGHT scales by 1.3, DARK by 0.7, any other mode by 1.
     */
    public void setSoftManualExposure(CheckInHelper.SOFT_EXPOSURE_ADJUST mode) {
        float offset = 1;
        switch (mode) {
            case BRIGHT:
                offset = 1.3f;
                break;
            case DARK:
                offset = 0.7f;
                break;
            default:
                offset = 1;
                break;
        }
        setSoftManualExposure(offset);
    }
}
