/*
 * Runs camera preview frames through two worker threads. setPreviewData routes each frame. In
 * online mode the camera buffer is queued for the capture thread, which passes it to
 * checkInHelper.addPreview and then returns it to the camera, while a clone goes round-robin to a
 * filter thread. Otherwise the buffer itself goes to the filter thread, which returns it after
 * checking when shouldAddBuffer is set. The filter thread runs checkFilterPass and publishes the
 * outcome through the volatile isFilterOk and filterFailReasonId fields that other threads read.
 * startCameraThreads must run before frames arrive in online mode because it creates
 * captureThread, and stopCameraThreads flags, wakes and joins the threads.
 */
package jp.zenvanex.onaircheckin;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.renderscript.Allocation;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

class FilterManager {

    private static final String TAG = "checkin";

    /**
     * Consumes queued camera buffers in FIFO order. setData appends from the caller's thread and a
     * notify on captureLock wakes the loop, which also polls every 100 ms, so a missed notify
     * costs at most that delay.
     */
    public class CaptureThread extends Thread {
        /**
         * A Vector, so each add from the preview thread and each remove here is synchronized on
         * its own.
         */
        private Vector<byte[]> dataList = new Vector<byte[]>();
        private boolean isFinished = false;

        private CaptureThread() {
        }

        @Override
        public void run() {
            Thread.currentThread().setName("captureThread");
            long t = System.currentTimeMillis();
            while(!isFinished){
                // Wakes on notify, timeout or finish; the flag is checked both inside the lock and
                // in the loop condition, so setFinishFlag ends the wait within about 100 ms.
                while(dataList.isEmpty() && !isFinished) {
                    synchronized (captureLock) {
                        try {
                            captureLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isFinished) break;
                    }
                }
                // An empty queue here means the thread was finished, so it exits; if it was
                // finished with data still queued, one buffer is processed and the isFinished
                // check after it ends the loop.
                if(dataList.isEmpty()) break;
                long pt = System.currentTimeMillis();
                byte[] data = dataList.remove(0);
                boolean success = checkInHelper.addPreview(data);
                // The buffer goes back to the camera whether or not addPreview succeeded, and only
                // after addPreview has returned.
                addPreviewBuffer(data);
                long now = System.currentTimeMillis();
                if(success) {
                    // Real cost is the time since the previous frame finished, and process cost is
                    // the time for this frame alone.
                    Logger.d(TAG, "【capture " + checkInHelper.screenShots.size() + " 】 real cost: " + (now - t) + ", process cost: " + (now - pt));
                }
                if(isFinished) break;
                t = now;
            }
            Logger.d(TAG, "capture thread finished");
        }

        public void setData(byte[] data) {
            dataList.add(data);
        }

        public void setFinishFlag() {
            this.isFinished = true;
        }
    }

    /**
     * Holds at most BUFFER_COUNT (3) pending frames: addData moves a Param from paramPools to
     * readyToUseParams and run moves it back, so the two vectors between them hold the three
     * Params.
     */
    public class FilterThread extends Thread {
        private int counter = 1;
        private Vector<Param> paramPools = new Vector<Param>(BUFFER_COUNT);
        private Vector<Param> readyToUseParams;
        private boolean isFinished;

        public class Param {
            public byte[] data = null;
            boolean shouldAddBuffer = true;
        }

        private FilterThread() {
            for(int i = 0; i < BUFFER_COUNT; i++) {
                paramPools.add(new Param());
            }
            readyToUseParams = new Vector<Param>(BUFFER_COUNT);
            isFinished = false;
        }

        /**
         * When all three slots are queued, the frame is dropped, but its buffer still goes back to
         * the camera if the caller owns it.
         */
        public void addData(byte[] data, boolean shouldAddBuffer) {
            if(paramPools.isEmpty()) {
                if(shouldAddBuffer) {
                    addPreviewBuffer(data);
                }
            } else {
                Param param = paramPools.remove(0);
                param.data = data;
                param.shouldAddBuffer = shouldAddBuffer;
                readyToUseParams.add(param);
            }
        }

        @Override
        public void run() {
            Thread.currentThread().setName("filterThread");
            long t = System.currentTimeMillis();
            while (!isFinished) {
                // Polls every 100 ms on filterLock; the notifyAll in setPreviewData or
                // stopCameraThreads shortens the wait.
                while(readyToUseParams.isEmpty()) {
                    synchronized (filterLock) {
                        try {
                            filterLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if(isFinished) return;
                }
                long pt = System.currentTimeMillis();
                final Param param = readyToUseParams.remove(0);
                int remainSize = readyToUseParams.size();
                byte[] data = param.data;
                boolean shouldAddBuffer = param.shouldAddBuffer;
                // The Param is recycled before the check because data and shouldAddBuffer are
                // already copied to locals, which frees a slot for the next frame while the check
                // runs.
                paramPools.add(param);
                // A one-element array serves as an out parameter for the fail reason code.
                int[] fail_flag = new int[1];
                isFilterOk = checkFilterPass(data, fail_flag);
                filterFailReasonId = fail_flag[0];
                // In online mode shouldAddBuffer is false because this data is a clone and the
                // capture thread returns the original.
                if(shouldAddBuffer) addPreviewBuffer(data);
                long now = System.currentTimeMillis();
                Logger.d(TAG, "[filter " + (counter++) + "] real cost: " + (now - t) + ", process cost: " + (now - pt) + ", result: " + isFilterOk + ", param size: " + remainSize);
                t = now;
            }
            Logger.d(TAG, "filter thread finished");
        }

        public void setFinishFlag() {
            this.isFinished = true;
        }
    }

    private void addPreviewBuffer(byte[] data) {
        checkInHelper.addCallbackBuffer(data);
    }

    private byte[] createPreviewCallbackBuffer() {
        // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800 bytes.
        int bufSize = checkInHelper.previewWidth * checkInHelper.previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        return new byte[bufSize];
    }

    private static final int BUFFER_COUNT = 3;
    private static final int THREAD_COUNT = 1;
    private static final int BLOCK_WIDTH = 8,BLOCK_HEIGHT = 6;
    private CheckInHelper checkInHelper;

    private StreamValidator streamValidator;
    private MotionSensorFilter motionSensorFilter;

    private CaptureThread captureThread;
    final private Object captureLock = new Object();
    final private Object filterLock = new Object();

    private int currentFilterThread = 0;
    /**
     * The frame routing in setPreviewData picks from this list round-robin.
     */
    private ArrayList<FilterThread> filterThreads = new ArrayList<FilterThread>();;

    public FilterManager(CheckInHelper checkInHelper) {
        this.checkInHelper = checkInHelper;
        streamValidator = new StreamValidator(checkInHelper, checkInHelper.imageInLibWidth, checkInHelper.imageInLibHeight, BLOCK_WIDTH, BLOCK_HEIGHT, checkInHelper.diffThreshold, 30);
        motionSensorFilter = new MotionSensorFilter(checkInHelper);
    }

    public void addInitCameraBuffer() {
    }

    /**
     * The filter thread writes these and callers on other threads read them, hence volatile.
     */
    private volatile boolean isFilterOk = false;
    private volatile int filterFailReasonId = 0;

    /**
     * Tv-filter progress is kept across frames; resetFilter clears it, including from
     * startCameraThreads and stopCameraThreads on the caller's thread.
     */
    private boolean isTvFilterSucceeded = false;
    private long lastTvFilterSuccessTime;

    /**
     * Returns true only when the device is stable, the frame passes the white-screen check and the
     * tv filter has passed. fail_flag[0] gets 1 when not stable, 2 on a white-screen failure, 3
     * while the tv filter is collecting or failing, and 0 on a pass.
     */
    private boolean checkFilterPass(byte[] data, int[] fail_flag) {
        Allocation allocation = checkInHelper.cs.createYuv420spAllocation(data);
        int[] argb = checkInHelper.cs.getArgb(allocation);
        // The YUV allocation and its type are destroyed once the ARGB pixels are read; the ARGB
        // allocation made next is the one the checks use.
        allocation.getType().destroy();
        allocation.destroy();
        checkInHelper.cs.calculateLastFrameBrightness(argb);

        allocation = checkInHelper.cs.createArgbAllocation(argb);

        boolean isStable = motionSensorFilter.isStable();
        if(isStable) {
            boolean whiteScreenFilterPass = checkInHelper.cs.checkWhiteScreenFilterPass(allocation);
            if(whiteScreenFilterPass) {
                // Once the tv filter has passed, later frames skip the StreamValidator and pass
                // directly until a reset.
                if(!isTvFilterSucceeded) {
                    streamValidator.add(allocation);
                    if(streamValidator.isEnough()) {
                        // Starts the 10-second window at the first frame where the validator has
                        // enough data.
                        if(lastTvFilterSuccessTime == 0) {
                            lastTvFilterSuccessTime = System.currentTimeMillis();
                        }
                        int areaOk = 0;

                        double[] scores = streamValidator.getAverageScore();
                        for(double score:scores) {
                            if(score <= checkInHelper.motionThreshold) {
                                areaOk++;
                            }
                        }

                        // For example, with 30 of 40 block scores at or below motionThreshold the
                        // ratio is 0.75, and the debug text shows 25.00%, the share of blocks with
                        // motion.
                        float areaMatchRatio = areaOk / (float)scores.length;
                        // too many blocks without motion: the tv filter fails
                        boolean isMatched = areaMatchRatio >= checkInHelper.areaThreshold;
                        String text = String.format(Locale.JAPANESE, "tv filter 起動済み. 成功面積：%.2f%%", (1-areaMatchRatio) * 100);
                        int color = isMatched ? Color.RED : Color.GREEN;
                        checkInHelper.setDebugInfo(text, color, 2);
                        if(isMatched) {
                            if(fail_flag != null) {
                                fail_flag[0] = 3;
                            }
                            // With no pass for more than 10 s since the window start or the last
                            // pass, the state resets and a warning is forced with 1000 as its time
                            // argument.
                            if(System.currentTimeMillis() - lastTvFilterSuccessTime > 10 * 1000) {
                                resetFilter();
                                checkInHelper.forceSettingWarningTextInTime(CheckInHelper.INFO_TEXT_TYPE.TV_FILTER_FAILED_TOO_LONG_TEXT, 1000);
                            }

                            return false;
                        } else {
                            isTvFilterSucceeded = true;
                            checkInHelper.setDebugInfo("tv filter 成功しました", 2);
                        }
                    }else {
                        checkInHelper.setDebugInfo("tv filter 起動中...", Color.RED, 2);
                        fail_flag[0] = 3;
                        return false;
                    }
                }

                // Refreshed on every pass, so the 10-second window in the failure branch counts
                // from the latest pass.
                lastTvFilterSuccessTime = System.currentTimeMillis();
                if(fail_flag != null) {
                    fail_flag[0] = 0;
                }

                return true;
            } else {
                if(fail_flag != null) {
                    fail_flag[0] = 2;
                }
            }
        }else {
            if(fail_flag != null) {
                fail_flag[0] = 1;
            }
        }

        // Reached after a stability or white-screen failure, so the tv filter must then collect
        // frames from scratch.
        resetFilter();
        return false;
    }

    private void resetFilter() {
        lastTvFilterSuccessTime = 0;
        streamValidator.reset();
        isTvFilterSucceeded = false;
    }

    public int getFilterFailReasonId() {
        return filterFailReasonId;
    }

    public boolean isFilterOk() { return isFilterOk; }

    /**
     * In online mode the capture thread owns the buffer. The filter thread reads a copy of the
     * array and must not return it.
     */
    public void setPreviewData(byte[] data, boolean shouldAddBuffer) {
        byte[] filterData = data;
        // Offline, or when the caller keeps the buffer, the same array goes to the filter thread
        // without a copy.
        if(shouldAddBuffer && checkInHelper.isOnlineMode) {
            filterData = data.clone();
            captureThread.setData(data);
            shouldAddBuffer = false;
            synchronized (captureLock) {
                captureLock.notify();
            }
        }

        if(!filterThreads.isEmpty()) {
            // With one filter thread id is always 0; with n threads frames rotate through 0 to
            // n-1.
            int id = (currentFilterThread++) % filterThreads.size();
            filterThreads.get(id).addData(filterData, shouldAddBuffer);
            synchronized (filterLock) {
                filterLock.notifyAll();
            }
        }
    }

    public void startCameraThreads() {
        resetFilter();
        // Ends any running threads first, so a second start does not leave old threads running.
        stopCameraThreads();
        filterThreads.add(new FilterThread());
        captureThread = new CaptureThread();
        for(FilterThread filterThread:filterThreads) {
            filterThread.start();
        }
        captureThread.start();
        motionSensorFilter.start();
    }

    /**
     * All threads are joined. Filter threads are flagged and woken, and they exit
     * within about 100 ms.
     */
    public void stopCameraThreads() {
        // resetFilter runs again after the joins, so state touched by a filter thread's last check
        // is cleared.
        resetFilter();

        for (FilterThread filterThread:filterThreads) {
            filterThread.setFinishFlag();
        }
        synchronized (filterLock) {
            filterLock.notifyAll();
        }
        for (FilterThread filterThread:filterThreads) {
            try {
                filterThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        resetFilter();
        filterThreads.clear();

        // The capture thread is stopped only after the filter threads have been joined.
        if(captureThread != null) {
            captureThread.setFinishFlag();
            synchronized (captureLock) {
                captureLock.notify();
            }
            try {
                captureThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        motionSensorFilter.stop();
    }
}
