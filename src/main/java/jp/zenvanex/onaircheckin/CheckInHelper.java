/*
 * Runs a camera check-in session. prepare loads filter thresholds and scheme data, either from the
 * server or from a bundled resource, and no frames are accepted until that finishes. After that,
 * each preview frame passed to setImage goes to the filter manager. Frames handed to addPreview
 * are kept as int arrays, up to fifteen. Once enough are held and the filter passes, they are
 * posted to the server, and the reply becomes a state and score for the listener. The listener is
 * the only link to the app: it wraps camera controls, receives progress and debug text, and gets
 * the prepare and check-in results. Brightness from one check-in, and any target brightness
 * returned by a rejected one, are kept in shared preferences for thirty minutes and read at the
 * start of the next capture to correct exposure.
 */
package jp.zenvanex.onaircheckin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInHelper {

    static final String TAG = "checkin_lib";

    /**
     * Preferences file that holds the brightness values passed between check-ins and the
     * thresholds last downloaded from the server.
     */
    private static final String LIB_PREFS_NAME = "checkin app prefs name";

    /* パラメータ: ライブラリ内で扱う画像のデフォルトサイズ */
    private static final int DEFAULT_IMAGE_IN_LIB_WIDTH = 480;
    private static final int DEFAULT_IMAGE_IN_LIB_HEIGHT = 270;

    /* 一回のチェックインでサーバーに送るフレームの最大数。 */
    private static final int MAX_FRAME_COUNT_FOR_METADATA = 15;


    /**
     * Replaced by InitParam.isDebug in the constructor; also decides whether showToast does
     * anything.
     */
    private boolean isDebug = true;
    /**
     * Replaced by InitParam.debug_isOnlineMode only when debug mode is on, so release builds
     * always stay online.
     */
    boolean isOnlineMode = true;

    /**
     * Only 90 and 270 rotate touch coordinates in onTouch; any other value leaves them as mapped.
     */
    int cameraOrientation = 90;

    Location location;
	
 	/*
	 * 外部にpublicで公開しないメンバ変数
	 */
    private Context context;
    private SharedPreferences settings;
    /**
     * Set true once thresholds are loaded; while false, setImage hands each buffer straight back
     * to the listener and does nothing else.
     */
    private boolean isReady = false;
    private CheckInHelperListener listener;
    private RequestApi requestApi;


    private List<List<Double>> query = new Vector<List<Double>>();

    private List<String> base64List = new Vector<String>();
    /**
     * Set by stopCapture when the filter fails and cleared by startCapture; while true, addPreview
     * refuses new frames.
     */
    private boolean isCaptureStoped = false;

    /**
     * Text that arrived while a forced message was on screen. Only the latest one is kept, and
     * setImage shows it once the forced window has passed.
     */
    private INFO_TEXT_TYPE nextWarningText;
    /**
     * Epoch milliseconds until which setWarningText defers changes; zero means no window is
     * active.
     */
    private long forceSettingWarningTextUntil;

    /**
     * True after a frame fails the filter. The next passing frame then restarts capture from
     * scratch instead of counting toward the check-in trigger.
     */
    private boolean isShowingWarningText = false;
    private boolean isCheckingIn = false;                 // checkin中はサーバーとのやり取り真っ只中なので、フィードバックを返さない。

    /**
     * Cached from the listener in prepare. It chooses between hardware exposure compensation and a
     * software factor in adjustExposureIfNeeded.
     */
    private boolean isCameraSupportManualExposure = true;

    private long lastTimeEnd;       // for debug

    /**
     * True means the next accepted frame opens a new capture session. It is set by prepare, check
     * and cancel, and cleared in setImage.
     */
    private boolean isFirstSetImage = true;


    //http requests
    private HttpRequestTask prepareRequest = null;
    /**
     * Cleared in the check-in callback; cancel() aborts it while it is still set.
     */
    private HttpRequestTask checkinRequest = null;

    /**
     * Raised when the server rejects a check-in and sends a brightness hint.
     * adjustExposureIfNeeded consumes it once.
     */
    private boolean isExposureNeedAdjust = true;

    /**
     * Sum of the per-frame brightness values added in addPreview. Divided by the frame count to
     * get the average stored at check-in.
     */
    private int totalBrightnessInScreenshots = 0;
    /**
     * Baseline of the roughly 333 ms capture schedule in setImage.
     */
    private long mTimeOnLastCaptureTaken;
    /**
     * Capture start time, used only for logging.
     */
    private long mTimeOnClickedRecordButton;

    //設定データを保存する期間＝30分
    private final long BRIGHTNESS_VALID_TIME_MS = 30 * 60 * 1000;

    //輝度の自動調整を有効化・無効化
    private boolean isAutoBrightness = true;
    /**
     * Compensation saved when auto brightness is turned off and restored when it is turned back
     * on; reset to 0 at the start of each session.
     */
    private int currentExposureValueForAutoBrigtness = 0;

    /**
     * Runs on the first accepted frame of a session. It uses last check-in's average brightness
     * and the server's target to shift hardware exposure or set a software factor, then deletes
     * all four stored keys.
     */
    private void adjustExposureIfNeeded() {
        if (isAutoBrightness == false) {
            return;
        }

        if (isExposureNeedAdjust) {
            // Cleared before anything is read, so one server hint produces at most one correction.
            isExposureNeedAdjust = false;

            long now = System.currentTimeMillis();

            int averageBrightnessInLastCheckin = 128;

            // Both values must exist and be at most 30 minutes old. For example, a target stored
            // 31 minutes ago skips the correction, and the keys are still deleted below.
            if (settings.contains("targetBrightnessSetTime")
                    && settings.contains("targetBrightness")
                    && settings.contains("averageBrightnessInLastCheckin")
                    && settings.contains("averageBrightnessInLastCheckinSetTime")
                    && now - settings.getLong("targetBrightnessSetTime", 0) <= BRIGHTNESS_VALID_TIME_MS
                    && now - settings.getLong("averageBrightnessInLastCheckinSetTime", 0) <= BRIGHTNESS_VALID_TIME_MS) {

                averageBrightnessInLastCheckin = settings.getInt("averageBrightnessInLastCheckin", 128);

                float targetBrightness = settings.getFloat("targetBrightness", 0.5f);
                // Scales the 0–255 average to 0–1; for example, 102 becomes 0.4.
                double averageBrightnessInLastCheckinF = averageBrightnessInLastCheckin / 255.0f;


                // 前回チェックイン時の平均輝度を現在の輝度として扱う
                double currentBrightness = averageBrightnessInLastCheckinF;

                String debugText = String.format("Expo before: %d; curr bright: %.4f; avgLastCheckinBright: %d; target bright: %.4f",
                        listener.getExposureCompensation(),
                        currentBrightness,
                        averageBrightnessInLastCheckin,
                        targetBrightness);

                if (isCameraSupportManualExposure) {
                    // Differences under 0.05 are ignored. For example, current 0.4 and target 0.5
                    // give 0.1, so compensation is changed; 0.47 against 0.5 gives 0.03 and leaves
                    // it alone.
                    if (Math.abs(currentBrightness - targetBrightness) >= 0.05) {
                        addManualExposureBy(currentBrightness, targetBrightness);
                    }

                    debugText += "; Expo after: " + listener.getExposureCompensation();

                    Logger.d(TAG, debugText);
                    listener.onChangeDebugInfo(debugText, Color.GREEN, 4);
                } else {
                    if (settings.contains("averageBrightnessInLastCheckin")
                            && settings.contains("averageBrightnessInLastCheckinSetTime")
                            && now - settings.getLong("averageBrightnessInLastCheckinSetTime", 0) <= BRIGHTNESS_VALID_TIME_MS) {

                        float softFactor = 1.0f;

                        // Ratio of target to measured brightness: 0.5 × 255 / 102 = 1.25. An
                        // average of 0 gives positive infinity, and the −1 returned for no frames
                        // gives a negative ratio; both keep softFactor at 1.0.
                        float softManualExposureFactor = targetBrightness * 255.0f / averageBrightnessInLastCheckin;

                        if (!(softManualExposureFactor == Float.POSITIVE_INFINITY
                                || softManualExposureFactor <= 0.0f)) {

                            float lastSoftManualExposureFactor = settings.getFloat("lastSoftManualExposureFactor", 1.0f);

                            settings.edit().remove("lastSoftManualExposureFactor");

                            // Multiplied by the previous factor so corrections build on each
                            // other. For example, a previous 1.25 and a new 1.1 give 1.375.
                            softFactor = softManualExposureFactor * lastSoftManualExposureFactor;
                        }

                        // Written under both keys, so the next correction multiplies onto this
                        // value.
                        settings.edit()
                                .putFloat("softManualExposureFactor", softFactor)
                                .putFloat("lastSoftManualExposureFactor", softFactor)
                                .commit();

                        cs.setSoftManualExposure(softFactor);

                        if (listener != null) {
                            debugText += String.format("; software Exposure factor: %.4f", softFactor);
                        }

                        debugText += "; Expo after: " + listener.getExposureCompensation();

                        Logger.d(TAG, debugText);
                        listener.onChangeDebugInfo(debugText, Color.GREEN, 4);
                    }
                }
            }
        }

        // Runs on every call while auto brightness is on, whether or not the values were used, so
        // stale data never carries into a later session.
        settings.edit()
                .remove("targetBrightness")
                .remove("targetBrightnessSetTime")
                .remove("averageBrightnessInLastCheckin")
                .remove("averageBrightnessInLastCheckinSetTime")
                .apply();
    }

    /**
     * Handles tap-to-focus. Taps outside the clip rectangle, or with no listener, return false. On
     * ACTION_DOWN the AE/AWB locks are released, a 200-unit focus and metering square is set
     * around the tap, and the locks are reapplied once autofocus reports back.
     */
    public boolean onTouch(MotionEvent e) {
        int posX = (int) e.getX();
        int posY = (int) e.getY();
        if (!isPositionInCameraClipArea(posX, posY)) {
            return false;
        }

        if (listener == null) {
            return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "onTouchEvent: " + posX + ", " + posY);

                // Releases the exposure and white-balance locks so the new metering area can
                // change them before autofocus locks them again.
                listener.cancelAutoFocus();
                if (listener.isAutoExposureLockSupported()) {
                    listener.setAutoExposureLock(false);
                }
                if (listener.isAutoWhiteBalanceLockSupported()) {
                    listener.setAutoWhiteBalanceLock(false);
                }
                listener.setFocusMode(listener.getDefaultFocusMode());

                //座標変換
                int focusX = posX * 2000 / surfaceWidth - 1000;
                int focusY = posY * 2000 / surfaceHeight - 1000;

                // Rotates into the sensor frame. At 90, (0, −500) becomes (−500, 0); at 270, (x,
                // y) becomes (−y, x).
                switch (cameraOrientation) {
                    case 90: {
                        int tmp = -focusX;
                        focusX = focusY;
                        focusY = tmp;
                        break;
                    }

                    case 270: {
                        int tmp = -focusY;
                        focusY = focusX;
                        focusX = tmp;
                        break;
                    }
                }

                //フォーカス
                if (listener.getMaxNumFocusAreas() > 0) {
                    // Square of 100 units each side of the point, clamped to the valid range. For
                    // example, focusX 950 gives a right edge of 1000, not 1050.
                    listener.setFocusAreas(Math.max(-1000, focusX - 100),
                            Math.max(-1000, focusY - 100),
                            Math.min(1000, focusX + 100),
                            Math.min(1000, focusY + 100));
                }

                //輝度
                if (listener.getMaxNumMeteringAreas() > 0) {
                    listener.setMeteringAreas(Math.max(-1000, focusX - 100),
                            Math.max(-1000, focusY - 100),
                            Math.min(1000, focusX + 100),
                            Math.min(1000, focusY + 100));
                }

                listener.autoFocus(new OnFocusListener() {

                    @Override
                    public void onFocus(boolean success) {
                        Logger.d(TAG, "onAutoFocus(" + success + ")");
                        if (listener.isAutoExposureLockSupported()) {
                            // The locks are reapplied whether or not focus succeeded, which holds
                            // exposure steady for the frames captured next.
                            listener.setAutoExposureLock(true);
                        }
                        if (listener.isAutoWhiteBalanceLockSupported()) {
                            listener.setAutoWhiteBalanceLock(true);
                        }

                    }

                });
                break;

            // ACTION_UP is still consumed, returning true, so the gesture stays with this handler.
            case MotionEvent.ACTION_UP:
                // 今回やることなし
                break;

            // Any other action, such as a move, is reported as not handled.
            default:
                return false;
        }

        return true;
    }

    /**
     * Moves compensation in proportion to the brightness gap over the camera's full range. For
     * example, min −12 and max 12 give a range of 24; diff 0.2 gives 0.2 × 24 = 4.8, truncated to
     * 4, so 0 becomes 4. It returns false without changing anything when there is no listener, no
     * manual support, or compensation is already at the limit in that direction.
     */
    private boolean addManualExposureBy(double currentBrightness, double targetBrightness) {
        if (listener == null) {
            return false;
        }

        double diff = targetBrightness - currentBrightness;

        int minExpo = listener.getMinExposureCompensation();
        int maxExpo = listener.getMaxExposureCompensation();

        int range = maxExpo - minExpo;

        if (listener.isCameraSupportManualExposure() == false) {
            return false;
        }

        int currentExposureCompensation = listener.getExposureCompensation();
        int newExposureCompensation;
        if (diff < 0) {
            if (currentExposureCompensation == minExpo) {
                return false;
            }

            // The cast truncates toward zero, so a step under one unit, such as −0.72, leaves the
            // value unchanged; the result is clamped to minExpo.
            newExposureCompensation = Math.max(minExpo, currentExposureCompensation + (int) (diff * (double) range));
        } else {
            if (currentExposureCompensation == maxExpo) {
                return false;
            }

            newExposureCompensation = Math.min(maxExpo, currentExposureCompensation + (int) (diff * (double) range));
        }

        listener.setExposureCompensation(newExposureCompensation);
        return true;
    }

    /**
     * Callback passed to listener.autoFocus; onTouch uses it to reapply the AE/AWB locks.
     */
    public interface OnFocusListener {
        public void onFocus(boolean success);
    }


    /**
     * Frames kept for the current session, at most 15. Only startCapture clears it, so it survives
     * clearCaptureData and reaches generatePostBody.
     */
    ArrayList<int[]> screenShots = new ArrayList<int[]>();
    /**
     * Bitmap of the first kept frame. It becomes a PNG in the check-in callback and is then
     * dropped.
     */
    private Bitmap firstScreenShot;

    // フレームレート計測用
    long startTime = 0L;
    long midTime = 0L;
    long endTime = 0L;
    double filterCount = 0.0;
    double midCount = 0.0;
    double captureCount = 0.0;

    /**
     * 撮影した画像からpostデータを作成し、webサーバーに送って最終スコアを取得する。
     * httpリクエストは非同期なので、この関数は非同期タスクを開始して即座に戻る。
     */
    private void check() {
        showToast("Metadata screenshot count: " + screenShots.size());

        // Until the callback clears this, setImage returns every buffer to the listener without
        // processing it.
        isCheckingIn = true;

        // 最初のスクリーンショットを保持する
        if (firstScreenShot == null && !screenShots.isEmpty()) {
            // Built at the library image size; Bitmap.createBitmap throws if the array holds fewer
            // than width × height values.
            firstScreenShot = Bitmap.createBitmap(screenShots.get(0), imageInLibWidth, imageInLibHeight, Bitmap.Config.ARGB_8888);
        }

        // The average must be read here, because clearCaptureData on the next step zeroes the
        // brightness total.
        settings.edit()
                .putInt("averageBrightnessInLastCheckin", getAverageBrightnessInCapturedScreenshots())
                .putLong("averageBrightnessInLastCheckinSetTime", System.currentTimeMillis())
                .commit();

        // Leaves screenShots intact, so the post body below still gets every kept frame.
        CheckInHelper.this.clearCaptureData();
        isFirstSetImage = true;


        // postするデータを作る
        String postBody = requestApi.generatePostBody(screenShots);

        // httpの通信完了時または失敗時のコールバック関数を準備する
        HttpHelper.OnFinishedCallback onFinishedCallback = new HttpHelper.OnFinishedCallback() {

            @Override
            public void onFinished(int responseCode, Object responseBody) {
                showToast("Server Response Code: " + responseCode);

                // Stays Double.MAX_VALUE when the reply has no scores array.
                double bestScore = Double.MAX_VALUE;

                CheckInHelper.this.checkinRequest = null;
                CheckInHelper.this.isCheckingIn = false;

                String response = (String) responseBody;
                Logger.d(TAG, "response: " + response);

                CheckInResult result = new CheckInResult();

                CHECK_IN_STATE state;

                // Maps HTTP codes to states; −3 means the request never completed, and any other
                // unlisted code counts as a timeout.
                switch (responseCode) {
                    case 200: {
                        state = CHECK_IN_STATE.CHECK_IN_SUCCESS;
                        break;
                    }

                    case 400: {
                        state = CHECK_IN_STATE.INVALID_PARAMETER;
                        break;
                    }

                    case 403: {
                        state = CHECK_IN_STATE.USING_BANNED_ACCOUNT;
                        break;
                    }

                    case 404: {
                        state = CHECK_IN_STATE.NOT_IN_SCHEDULE_TIME;
                        break;
                    }

                    case -3: {      // 通信失敗
                        state = CHECK_IN_STATE.NETWORK_ERROR;
                        break;
                    }

                    default: {
                        state = CHECK_IN_STATE.TIMEOUT;
                        break;
                    }
                }

                // Non-200 replies deliver an empty result, with bestScore 0.0 and extraResponse
                // null.
                if (state != CHECK_IN_STATE.CHECK_IN_SUCCESS) {
                    if (listener != null) {
                        listener.onDone(state, result);
                    }

                    return;
                }

                boolean isAccepted = false;


                if (response != null) {
                    try {
                        JSONObject root = new JSONObject(response);

                        // A 200 reply without a transaction id is reported as a network error, and
                        // no screenshot is delivered.
                        if (root.has("transaction_id") == false) {
                            if (listener != null) {
                                listener.onDone(CHECK_IN_STATE.NETWORK_ERROR, result);
                            }
                            return;
                        }

                        // A rejection that carries a brightness target stores it with a timestamp
                        // and raises the flag, so the next session's first frame corrects
                        // exposure.
                        if (root.getBoolean("result") == true) {
                            isAccepted = true;

                        } else if (root.has("brightness")) {
                            double brightness = root.getDouble("brightness");
                            isExposureNeedAdjust = true;

                            settings.edit()
                                    .putFloat("targetBrightness", (float) brightness)
                                    .putLong("targetBrightnessSetTime", System.currentTimeMillis())
                                    .commit();

                            Logger.d(TAG, "target brightness: " + brightness);
                        }

                        if (root.has("scores")) {
                            JSONArray scoresJSONA = root.getJSONArray("scores");

                            // API から返ったスコアのうち最小のものを出す。
                            for (int i = 0; i < scoresJSONA.length(); i++) {
                                double score = scoresJSONA.getDouble(i);

                                if (bestScore > score) {
                                    bestScore = score;
                                }
                            }
                        }

                        // 保持していた最初のスクリーンショットがあれば、チャンクを付けたPNGとして返す
                        if (listener != null) {
                            // The PNG gets a private chunk holding AppID, TransactionID and GameID
                            // as JSON. buffer stays null when no first frame was kept, and the
                            // listener receives null.
                            byte[] buffer = null;
                            if (firstScreenShot != null) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                firstScreenShot.compress(Bitmap.CompressFormat.PNG, 0, bos);
                                byte[] png = bos.toByteArray();

                                JSONObject chunkJSON = new JSONObject();
                                chunkJSON.put("AppID", appId);
                                chunkJSON.put("TransactionID", root.getLong("transaction_id"));
                                chunkJSON.put("GameID", gameId);

                                buffer = PngPrivateChunkHelper.addPrivateChunkToPng(png, chunkJSON.toString().getBytes());
                            }

                            listener.onGetFirstScreenShot(buffer);

                            firstScreenShot = null;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // レスポンスが空だった場合はエラーを通知する
                    if (listener == null) {
                        return;
                    }
                    listener.onDone(CHECK_IN_STATE.UNKNOWN_ERROR, result);
                    return;
                }

                if (listener == null) {
                    return;
                }

                result.bestScore = bestScore;
                result.extraResponse = response;
                // Only reached for a 200 reply with a transaction id; the raw body is handed over
                // too.
                listener.onDone(isAccepted ? CHECK_IN_STATE.CHECK_IN_SUCCESS : CHECK_IN_STATE.CHECK_IN_FAILED, result);
            }
        };

        // http通信を開始する
        Logger.d(TAG, "[for suzuki-san] checkin\u901a\u4fe1\u76f4\u524d\u306e\u6642\u9593: " + System.currentTimeMillis());
        checkinRequest = requestApi.doCheckinWithGivenPostBody(postBody, onFinishedCallback);

    }

    /**
     * Resets the per-session working data and brightness total, but not screenShots.
     */
    private void clearCaptureData() {
        query.clear();
        base64List.clear();
        totalBrightnessInScreenshots = 0;
    }

    /**
     * Per-frame entry point. It opens a session on the first accepted frame, feeds every frame to
     * the filter manager and flags roughly one frame in three seconds' worth (one per 333 ms) for
     * capture. It switches the status text when the filter passes or fails, and starts check()
     * once 15 frames are held and the filter passes.
     */
    public void setImage(byte[] previewData) {
        // Buffers must always go back to the camera through the listener, otherwise the preview
        // would run out of callback buffers.
        if (!isReady || isCheckingIn) {
            if (listener != null) {
                listener.addCallbackBuffer(previewData);
            }
            return;
        }

        // ここから撮影していい
        if (isFirstSetImage) {
            // Must run before startCapture, while the stored brightness keys from the last
            // check-in are still present.
            adjustExposureIfNeeded();

            isFirstSetImage = false;
            filterManager.startCameraThreads();
            startCapture();
            lastTimeEnd = System.currentTimeMillis();
            setWarningText(INFO_TEXT_TYPE.RECORDING_TEXT);
            currentExposureValueForAutoBrigtness = 0;

            startTime = lastTimeEnd;
        }

        long currentTime = System.currentTimeMillis();

        // 前回の画像撮影(スクリーンショット相当)から1/3秒を超えている → 撮影フレームとする

        // 最大枚数に達しているなら撮影しない
        boolean isNotFulled = screenShots.size() < MAX_FRAME_COUNT_FOR_METADATA;

        boolean isCaptureThisFrame = false;
        if (isNotFulled) {
            // 枚数に達してない
            if ((currentTime - mTimeOnLastCaptureTaken) > 333 && filterManager.isFilterOk()) {
                isCaptureThisFrame = true;
            }
        }

        if (isCaptureThisFrame) {    //撮影する
            // The baseline advances by a fixed 333 ms rather than to now. For example, starting at
            // 0, frames at 400 and 700 are both flagged, leaving the baseline at 666.
            mTimeOnLastCaptureTaken = mTimeOnLastCaptureTaken + 333;

            // Records the time and filtered-frame count at the first flagged frame, splitting the
            // rate log into before and after.
            if (midTime == 0) {
                midTime = currentTime;
                midCount = filterCount;
            }

            captureCount += 1;
        }

        filterCount += 1;

        // Every frame goes to the filter; the flag only says whether this one should also be kept.
        filterManager.setPreviewData(previewData, isCaptureThisFrame);

        String debugText = String.format("brightness: %.3f", (float) cs.getLastFrameBrightness() / 255.0f);
        setDebugInfo(debugText, 5);

        // nextTextが存在する &  warningTextが必ず出る期間が過ぎている → warning textを表示する
        if (nextWarningText != null && currentTime >= forceSettingWarningTextUntil) {
            setWarningText(nextWarningText);
            nextWarningText = null;
        }

        // フィルター通過
        boolean isFilterOk = filterManager.isFilterOk();

        // 撮影枚数が上限に達したか (= チェックインを始めるトリガー)
        boolean isTrigger = false;

        INFO_TEXT_TYPE warningText = null;

        // 現在warningTextが出ていて、フィルター通過する状態になった
        if (isFilterOk) {
            // First passing frame after a failure: capture restarts from zero, so frames from
            // before the failure are never mixed in.
            if (isShowingWarningText) {
                isShowingWarningText = false;
                warningText = INFO_TEXT_TYPE.RECORDING_TEXT;
                mTimeOnClickedRecordButton = System.currentTimeMillis();
                mTimeOnLastCaptureTaken = mTimeOnClickedRecordButton;
                startCapture();
            } else {
                // The trigger fires only when the stack is full and the filter is passing.
                isTrigger = !isNotFulled;
            }
        } else {
            // フィルター不通過
            isShowingWarningText = true;


            // Reason 1 selects the motion message, 2 the white message; any other id falls back to
            // the recording text.
            int reason = filterManager.getFilterFailReasonId();
            switch (reason) {
                case 1:
                    warningText = INFO_TEXT_TYPE.MOTION_FILTER_FAILED_TEXT;
                    break;
                case 2:
                    warningText = INFO_TEXT_TYPE.WHITE_FILTER_FAILED_TEXT;
                    break;
                default:
                    warningText = INFO_TEXT_TYPE.RECORDING_TEXT;
                    break;
            }

            // Stops addPreview from taking frames until the filter passes again.
            stopCapture();
        }


        if (warningText != null) {
            setWarningText(warningText);
        }


        // オフラインモードではwebサーバーを使わない
        if (isOnlineMode && !isShowingWarningText && isTrigger) {

            setWarningText(INFO_TEXT_TYPE.CHECKING_IN_TEXT);

            filterManager.stopCameraThreads();

            // Frames per second in each phase. For example, 30 frames in the 1000 ms before the
            // first capture give 30.0. A zero time span gives Infinity or NaN, since these are
            // double divisions.
            double fps2Cycle = midCount * 1000 / (midTime - startTime);
            double fps2Now = (filterCount - midCount) * 1000 / (System.currentTimeMillis() - midTime);
            double dfps = (filterCount * 1000) / (System.currentTimeMillis() - startTime);
            double cfps = (captureCount * 1000) / (System.currentTimeMillis() - midTime);
            Logger.d(TAG, String.format("kira %.4f, %.4f, %.4f, %.4f", fps2Cycle, fps2Now, dfps, cfps));
            Logger.d(TAG, "[for suzuki-san] 撮影開始時間: " + mTimeOnClickedRecordButton);
            Logger.d(TAG, "[for suzuki-san] 撮影終了時間: " + currentTime);
            check();
        }


        long currentTimeMillis = System.currentTimeMillis();
        long timePassed = currentTimeMillis - lastTimeEnd;

        Logger.d(TAG, "onPreviewFrame real cost: " + timePassed + ", process cost: " + (currentTimeMillis - currentTime));

        // Measures the gap between successive frame ends for the cost log.
        lastTimeEnd = currentTimeMillis;
    }


    // InitParamから設定されるパラメータ
    int previewWidth;
    int previewHeight;
    int clipX;
    int clipY;
    int clipWidth;
    int clipHeight;
    int surfaceWidth;
    int surfaceHeight;


    int imageInLibWidth;
    int imageInLibHeight;
    InitParam initParam;
    String gameId;
    String appId;
    String checkInUrl;
    String getCsvUrl;

    /**
     * Settings copied once by the constructor; later edits to this object have no effect.
     */
    public static class InitParam {
        public Context context;

        public int previewWidth;
        public int previewHeight;
        public int surfaceWidth;
        public int surfaceHeight;
        public int clipX;
        public int clipY;
        public int clipWidth;
        public int clipHeight;
        public int cameraOrientation;

        public String checkInUrl;
        public String getCsvUrl;

        public String basicAuthUser;
        public String basicAuthPassword;
        public String appId;
        public String gameId;


        /**
         * Default 480×270. check() builds its bitmap at this size, so it has to match the frame
         * arrays that addPreview stores.
         */
        public int imageInLibWidth = DEFAULT_IMAGE_IN_LIB_WIDTH;
        public int imageInLibHeight = DEFAULT_IMAGE_IN_LIB_HEIGHT;

        /**
         * V1 and V2 choose RequestApiV1 or RequestApiV2 in the constructor.
         */
        public API_VERSION apiVersion = API_VERSION.V2;

        /**
         * デバッグモードか否か。これをtrueに設定すると、ログが出る。
         */
        public boolean isDebug = true;

        /**
         * 差分画像フィルターでの閾値。
         */
        public double debug_diffThreshold = 0.025;

        /**
         * isDebugがtrueの場合のみ有効。falseにすると、ネットワークに接続しないオフラインモードで動く。
         */
        public boolean debug_isOnlineMode = true;

        // 白チェックに使う閾値
        public int whiteCheckLowerRgb = 230;
        public double whiteCheckRgbHigherThreshold = 0.2;
        public double whiteCheckRgbLowerThreshold = 0.1;
        public double whiteCheckStandardDeviationThreshold = 70.0;

    }

    /**
     * ライブラリへのインスタンス化の際に受け入れる設定パラメータ
     *
     * @param param 初期化パラメータ。 詳細はInitParamの項を参照すること。
     * @throws IOException リソースのクローズに失敗した場合に出る
     */
    public CheckInHelper(InitParam param) throws IOException {
        // Order matters here: settings and requestApi come first, the resource tables are loaded
        // before the offline scheme, and the filter manager is created only after the thresholds
        // are copied.
        this.initParam = param;

        this.appId = initParam.appId;
        this.gameId = initParam.gameId;
        this.checkInUrl = initParam.checkInUrl;
        this.getCsvUrl = initParam.getCsvUrl;

        this.context = initParam.context;
        this.settings = context.getSharedPreferences(LIB_PREFS_NAME, Context.MODE_PRIVATE);
        this.previewWidth = initParam.previewWidth;
        this.previewHeight = initParam.previewHeight;
        this.surfaceWidth = initParam.surfaceWidth;
        this.surfaceHeight = initParam.surfaceHeight;
        this.clipX = initParam.clipX;
        this.clipY = initParam.clipY;
        this.clipWidth = initParam.clipWidth;
        this.clipHeight = initParam.clipHeight;
        this.cameraOrientation = initParam.cameraOrientation;

        this.imageInLibWidth = initParam.imageInLibWidth;
        this.imageInLibHeight = initParam.imageInLibHeight;

        this.isDebug = initParam.isDebug;

        // Only V1 and V2 are handled; either one installs its request API.
        switch (initParam.apiVersion) {
            case V1:
                requestApi = new RequestApiV1(this);
                break;

            case V2:
                requestApi = new RequestApiV2(this);
                break;
        }

        // The online flag from InitParam is honored only in debug mode.
        Logger.init(isDebug());
        if (isDebug()) {
            this.isOnlineMode = initParam.debug_isOnlineMode;
        }

        this.cs = new ColorScheme(this);
        // The nested finally blocks close both raw streams even if table initialization throws.
        InputStream is = context.getResources().openRawResource(R.raw.color_scheme);
        try {
            InputStream distanceTableIs = context.getResources().openRawResource(R.raw.distance_table_little_endian);
            try {
                cs.initColorSchemeTable(is, distanceTableIs);
            } finally {
                distanceTableIs.close();
            }
        } finally {
            is.close();
        }
        // Offline mode loads the bundled scheme right away; prepare then only starts the camera
        // threads.
        if (!isOnlineMode) {
            requestCsvOffLine();
        }


        this.diffThreshold = initParam.debug_diffThreshold;

        this.whiteCheckStandardDeviationThreshold = initParam.whiteCheckStandardDeviationThreshold;
        this.whiteCheckRgbHigherThreshold = initParam.whiteCheckRgbHigherThreshold;
        this.whiteCheckRgbLowerThreshold = initParam.whiteCheckRgbLowerThreshold;
        this.whiteCheckLowerRgb = initParam.whiteCheckLowerRgb;


        // Created after every threshold is assigned, with this helper passed in.
        filterManager = new FilterManager(this);
    }

    ColorScheme cs;

    /**
     * Downloads the scheme and filter thresholds. On 200 with a non-empty body it parses them on
     * an AsyncTask, stores the thresholds, sets isReady and reports SUCCESS. Every other path
     * reports the mapped error state and leaves isReady false.
     */
    private void requestCsvOnline() {
        HttpHelper.OnFinishedCallback onFinishedCallback = new HttpHelper.OnFinishedCallback() {

            @Override
            public void onFinished(int responseCode, Object responseBody) {
                prepareRequest = null;

                PREPARE_STATE state;

                // Uses the same code-to-state mapping as the check-in callback.
                switch (responseCode) {
                    case 200: {
                        state = PREPARE_STATE.SUCCESS;
                        break;
                    }

                    case 400: {
                        state = PREPARE_STATE.INVALID_PARAMETER;
                        break;
                    }

                    case 403: {
                        state = PREPARE_STATE.USING_BANNED_ACCOUNT;
                        break;
                    }

                    case 404: {
                        state = PREPARE_STATE.NOT_IN_SCHEDULE_TIME;
                        break;
                    }

                    case -3: {      // 通信失敗
                        state = PREPARE_STATE.NETWORK_ERROR;
                        break;
                    }

                    default: {
                        state = PREPARE_STATE.TIMEOUT;
                        break;
                    }
                }

                if (state != PREPARE_STATE.SUCCESS) {
                    if (listener != null) {
                        listener.onPrepared(state);
                    }

                    return;
                }

                String csv = (String) responseBody;

                // A 200 reply with no body is treated as an unknown error.
                if (csv == null || csv.isEmpty()) {
                    if (listener != null) {
                        listener.onPrepared(PREPARE_STATE.UNKNOWN_ERROR);
                    }
                    return;
                }

                AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {

                    @Override
                    public Void doInBackground(Void... params) {
                        try {
                            JSONObject json = new JSONObject(csv);

                            // color scheme
                            String scheme = json.getString("colorschema");

                            cs.loadFromString(scheme);

                            JSONObject filter = json.getJSONObject("filter");

                            accelDiffThreshold = (float) filter.getDouble("msAccelerometer");
                            gyroThreshold = (float) filter.getDouble("msGyrometer");
                            diffThreshold = filter.getDouble("tdMotion");
                            // Stored inverted; for example, tdArea 0.8 gives 0.2.
                            areaThreshold = 1.0f - (float) filter.getDouble("tdArea");

                            whiteCheckLowerRgb = filter.getInt("wbRGB");
                            whiteCheckStandardDeviationThreshold = filter.getDouble("wbSD");
                            whiteCheckRgbHigherThreshold = filter.getDouble("wbArea");
                            whiteCheckRgbLowerThreshold = filter.getDouble("wbAreaSD");

                            // Thresholds are persisted as strings.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("diffThreshold", Double.toString(diffThreshold));

                            editor.putString("whiteCheckLowerRgb", Integer.toString(whiteCheckLowerRgb));
                            editor.putString("whiteCheckRgbHigherThreshold", Double.toString(whiteCheckRgbHigherThreshold));
                            editor.putString("whiteCheckRgbLowerThreshold", Double.toString(whiteCheckRgbLowerThreshold));
                            editor.putString("whiteCheckStandardDeviationThreshold", Double.toString(whiteCheckStandardDeviationThreshold));

                            editor.putString("accelDiffThreshold", Double.toString(accelDiffThreshold));
                            editor.putString("gyroThreshold", Double.toString(gyroThreshold));
                            // Inverted back, so the stored value is the server's tdArea, give or
                            // take float rounding.
                            editor.putString("areaThreshold", Double.toString(1.0f - areaThreshold));

                            editor.commit();

                            // Frames are accepted only after every field parsed and was saved.
                            isReady = true;

                            filterManager.addInitCameraBuffer();

                            if (listener != null) {
                                listener.onPrepared(PREPARE_STATE.SUCCESS);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onPrepared(PREPARE_STATE.UNKNOWN_ERROR);
                            }
                        }

                        return null;
                    }
                };
                async.execute();
            }
        };

        // Kept so that cancel() can abort the download.
        prepareRequest = requestApi.getScheme(onFinishedCallback);
    }

    /* END OF SETUP */


    /* TOUCH EVENT METHODS */

    public boolean isPositionInCameraClipArea(int posX, int posY) {
        // Edges are excluded. For example, with clipX 0 and width 100, only x values 1 to 99
        // count.
        return posX > clipX && posX < clipX + clipWidth
                && posY > clipY && posY < clipY + clipHeight;
    }

    /* END OF TOUCH EVENT METHODS */


    /* INTERACTION METHODS */

    public void prepare(Location l) {
        // Blocks frames until preparation succeeds; online, that happens later in the async
        // callback.
        this.isReady = false;
        this.location = l;

        if (listener != null) {
            // Cached here, so the camera behind the listener must already be open when prepare is
            // called.
            isCameraSupportManualExposure = listener.isCameraSupportManualExposure();
        }

        isFirstSetImage = true;

        if (isOnlineMode) {
            requestCsvOnline();
        } else {

            // Offline, the scheme was already loaded in the constructor, so SUCCESS is reported
            // synchronously.
            filterManager.addInitCameraBuffer();
            filterManager.startCameraThreads();
            isReady = true;

            if (listener != null) {
                listener.onPrepared(PREPARE_STATE.SUCCESS);
            }

        }
    }

    public void removeListener() {
        // The only way to detach a listener, because setListener ignores null.
        listener = null;
    }

    public void requestCsvOffLine() {
        // Reads the bundled scheme text, passes it on and marks the helper ready. It is called
        // from the constructor when offline.
        String preloadedCsv = null;
        InputStream is = context.getResources().openRawResource(R.raw.offline_scheme);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String str;
        StringBuilder buf = new StringBuilder();
        try {
            while ((str = reader.readLine()) != null) {
                buf.append(str);
                // Each line is rejoined with '\n', so the last line gains a trailing newline.
                buf.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        preloadedCsv = buf.toString();
        cs.loadFromString(preloadedCsv);
        isReady = true;
    }

    /**
     * Ignored if the buffer or listener is null.
     */
    public void addCallbackBuffer(byte[] previewData) {
        if (previewData == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        listener.addCallbackBuffer(previewData);
    }


    /**
     * 新たなフレームのバッファを直接送る
     *
     * @param previewData カメラコールバックから得られた画像バッファデータ
     * @return 撮影中で最大枚数に達していなければtrue
     */
    public boolean addPreview(byte[] previewData) {
        // Returns false once capture is stopped or 15 frames are held, so extra frames are neither
        // stored nor added to the brightness total.
        if (this.isCaptureStoped || screenShots.size() >= MAX_FRAME_COUNT_FOR_METADATA) {
            return false;
        }

        int[] screenShot = cs.getArgb(previewData);

        if (screenShot != null) {
            screenShots.add(screenShot);
        }

        int brightness = cs.calculateBrightness(screenShot);
        // Running sum for the average. For example, frames of 100, 110 and 120 give 330, which
        // averages to 110.
        totalBrightnessInScreenshots += brightness;

        return true;
    }

    /**
     * 処理中のリクエストを中断、再初期化する
     */
    public void cancel() {
        // Returns to the state before capture. The next accepted frame starts a new session and
        // skips any pending exposure correction, though adjustExposureIfNeeded still deletes the
        // stored keys.
        isFirstSetImage = true;
        isCheckingIn = false;
        isExposureNeedAdjust = false;

        // 画像フィルターのバックグラウンド処理を止める
        filterManager.stopCameraThreads();

        if (prepareRequest != null) {
            prepareRequest.cancel();
        }
        if (checkinRequest != null) {
            checkinRequest.cancel();
        }

    }


    /**
     * 輝度の自動調整機能を有効化 / 無効化する
     *
     * @param isAutoBrightness true = 有効化; false = 無効化
     */
    public void enableAutoBrightness(boolean isAutoBrightness) {
        // Turning off saves the current compensation and sets 0; turning on restores it. For
        // example, +3 is saved, the camera goes to 0, then returns to +3. The flag is stored even
        // with no listener or no manual support.
        this.isAutoBrightness = isAutoBrightness;

        if (isAutoBrightness) {
            if (listener == null || listener.isCameraSupportManualExposure() == false) {
                return;
            }

            listener.setExposureCompensation(currentExposureValueForAutoBrigtness);

        } else {
            if (listener == null || listener.isCameraSupportManualExposure() == false) {
                return;
            }

            currentExposureValueForAutoBrigtness = listener.getExposureCompensation();
            listener.setExposureCompensation(0);
        }
    }

    /* END OF INTERACTION METHODS */


    /* INTERNAL ACTION METHODS */

    /**
     * 視覚効果付きUIメッセージを指定の時間だけ表示するよう設定する
     *
     * @param warningText 視覚効果付きUIメッセージ
     * @param ms          表示する時間(ms)
     */
    public void forceSettingWarningTextInTime(INFO_TEXT_TYPE warningText, long ms) {
        // The message is sent before the window starts, so it is not deferred by its own window.
        // Messages that arrive during the window are queued in nextWarningText.
        setWarningText(warningText);
        forceSettingWarningTextUntil = System.currentTimeMillis() + ms;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public CheckInHelperListener getListener() {
        return listener;
    }

    /**
     * リスナーを設定する。nullは無視する。
     */
    public void setListener(CheckInHelperListener listener) {
        // Null is ignored; use removeListener to detach.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setSoftManualExposure(float exposureFactor) {
        cs.setSoftManualExposure(exposureFactor);
    }

    public void setSoftManualExposure(SOFT_EXPOSURE_ADJUST type) {
        cs.setSoftManualExposure(type);
    }

    /**
     * 獲得したスクリーンショット画像から輝度の平均値を計算する
     *
     * @return 輝度の平均値
     */
    public int getAverageBrightnessInCapturedScreenshots() {
        if (screenShots.isEmpty()) {
            // −1 with no frames; adjustExposureIfNeeded treats the negative ratio this gives as
            // invalid.
            return -1;
        } else {
            // Integer division truncates; for example, 331 over 3 frames gives 110.
            return totalBrightnessInScreenshots / screenShots.size();
        }
    }



    /* END OF INTERNAL ACTION METHODS */


    /* HELPER METHODS */

    private void startCapture() {
        // Resets everything for a new stack, including screenShots and the first frame, and
        // restarts the capture baseline at now.
        firstScreenShot = null;
        screenShots.clear();
        isCaptureStoped = false;
        clearCaptureData();
        mTimeOnLastCaptureTaken = System.currentTimeMillis();
        mTimeOnClickedRecordButton = mTimeOnLastCaptureTaken; //初回の撮影タイミング計測用
    }

    private void stopCapture() {
        // Keeps screenShots, which startCapture clears when capture resumes.
        isCaptureStoped = true;
        clearCaptureData();
    }

    private void showToast(final String body) {
        if (!isDebug()) {
            return;
        }
        // The toast is shown from the main looper, so network callbacks can call this from any
        // thread.
        final Toast toast = Toast.makeText(getContext(), body, Toast.LENGTH_SHORT);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        });
    }

    private void setWarningText(INFO_TEXT_TYPE state) {
        // 強制表示期間中は、次に表示するメッセージとして保持する
        if (System.currentTimeMillis() < forceSettingWarningTextUntil) {
            nextWarningText = state;
            return;
        }

        if (listener != null) {
            listener.onWarningTextChange(state);
        }
    }

    /**
     * デバッグ情報を設定する
     *
     * @param text デバッグ情報内容
     * @param line 何個目のデバッグ情報なのか
     */
    public void setDebugInfo(String text, int line) {
        // Defaults the color to green.
        if (listener == null) {
            return;
        }

        listener.onChangeDebugInfo(text, Color.GREEN, line);
    }

    public void setDebugInfo(String text, int color, int line) {
        if (listener == null) {
            return;
        }

        listener.onChangeDebugInfo(text, color, line);
    }

    /**
     * Created in the constructor; setImage, prepare and cancel start and stop its threads, and it
     * decides whether frames pass.
     */
    protected FilterManager filterManager;


    /**
     * 通知用のメッセージ定義 / 要素
     */
    public enum INFO_TEXT_TYPE {

        TV_FILTER_FAILED_TOO_LONG_TEXT,
        CHECKING_IN_TEXT,
        RECORDING_TEXT,
        WHITE_FILTER_FAILED_TEXT,
        MOTION_FILTER_FAILED_TEXT
    }

    /**
     * カメラの初期化段階の状態を表す値の定義
     */
    public static enum PREPARE_STATE {
        SUCCESS,
        NOT_IN_SCHEDULE_TIME,
        INVALID_PARAMETER,
        USING_BANNED_ACCOUNT,
        NETWORK_ERROR,
        TIMEOUT,
        UNKNOWN_ERROR
    }

    /**
     * スクリーンショット画像取得後の結果 / 状態
     */
    public static enum CHECK_IN_STATE {
        CHECK_IN_SUCCESS,
        CHECK_IN_FAILED,
        INVALID_PARAMETER,
        USING_BANNED_ACCOUNT,
        NOT_IN_SCHEDULE_TIME,
        NETWORK_ERROR,
        TIMEOUT,
        UNKNOWN_ERROR
    }

    /**
     * Everything camera-related goes through this interface; the helper never touches the camera
     * directly. Callbacks may arrive on a background thread.
     */
    public static interface CheckInHelperListener {

        public void onChangeDebugInfo(String debugInfo, int color, int line);

        public void setFocusAreas(int focusX1, int focusY1, int focusX2, int focusY2);

        public void setMeteringAreas(int meteringX1, int meteringY1, int meteringX2, int meteringY2);

        public void setFocusMode(String defaultFocusMode);

        public String getDefaultFocusMode();

        public void cancelAutoFocus();

        public void setAutoWhiteBalanceLock(boolean b);

        public void setAutoExposureLock(boolean b);

        public boolean isAutoWhiteBalanceLockSupported();

        public boolean isAutoExposureLockSupported();

        public void autoFocus(OnFocusListener onFocusListener);

        public int getMaxNumFocusAreas();

        public int getMaxNumMeteringAreas();

        /**
         * Values must lie within getMinExposureCompensation and getMaxExposureCompensation;
         * addManualExposureBy clamps to them.
         */
        public void setExposureCompensation(int value);

        public int getExposureCompensation();

        public boolean isCameraSupportManualExposure();

        public void onPrepared(PREPARE_STATE state);

        public void onDone(CHECK_IN_STATE state, CheckInResult result);

        public void onGetFirstScreenShot(byte[] screenShot);

        public void onWarningTextChange(INFO_TEXT_TYPE warningText);

        public void addCallbackBuffer(byte[] previewData);

        public int getMinExposureCompensation();

        public int getMaxExposureCompensation();

    }

    /**
     * 使用するAPIのバージョンを定義する
     */
    public static enum API_VERSION {
        V1,
        V2
    }
    /* END OF DEFINITIONS */

    public class CheckInResult {
        /**
         * Lowest score the server returned, or Double.MAX_VALUE if none. Both fields are left at
         * their defaults for error states.
         */
        public double bestScore;
        public String extraResponse;
    }

    public static enum SOFT_EXPOSURE_ADJUST {
        NONE,
        BRIGHT,
        DARK
    }


    /**
     * Defaults; the constructor replaces the diff and white values from InitParam, and a
     * successful online prepare replaces all the values listed here except motionThreshold.
     */
    double diffThreshold = 0.025f;
    double whiteCheckRgbLowerThreshold = 0.1;
    double whiteCheckRgbHigherThreshold = 0.2;
    double whiteCheckStandardDeviationThreshold = 70.0;
    int whiteCheckLowerRgb = 230;

    /**
     * Changed only by the online prepare, from msAccelerometer and msGyrometer.
     */
    float accelDiffThreshold = 4.0f;
    float  gyroThreshold= 1.0f;

    float motionThreshold = 0.3f;
    float areaThreshold  = 0.2f;

}
