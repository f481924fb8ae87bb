/*
 * Performs one HTTP GET or POST off the main thread with HttpURLConnection and reports the
 * response code and body to an OnFinishedCallback. doInBackground runs downloadUrl, which records
 * responseCode as a side effect, and onPostExecute then calls back unless the task was canceled.
 * cancel and the optional whole-task TimeoutWatcher both set isCanceled and call back at once with
 * a negative code, which suppresses the later onPostExecute callback and makes readIt stop between
 * chunks. A non-2xx response gives its real code with a null body.
 */
package jp.zenvanex.onaircheckin;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class HttpRequestTask extends AsyncTask<String, Void, String> {


    public enum HTTP_METHOD {
        GET,POST,
    }
    /** connection timeout */
    private static final int CONNECTION_TIMEOUT_MILLI_SECOND = 30000;
    /** read timeout */
    private static final int READ_TIMEOUT_MILLI_SECOND = 5000;
    /** whole task timeout */
    private int wholeTaskTimeoutMs = 0;

    /**
     * Negative codes are passed to the callback in place of an HTTP status.
     */
    static final int RESPONSE_CODE_CANCELED = -1;
    static final int TIMEOUT = -2;
    static final int IOEXCEPTION = -3;
    private int responseCode = 0;
    private volatile boolean isCanceled = false;
    private InitParam initParam;
    private HttpHelper.OnFinishedCallback cb;
    private byte[] postBody;

    /**
     * Request settings read by downloadUrl; the POST constructor switches the method, and the
     * basic-auth fields are used only when both are non-null.
     */
    public static class InitParam {
        HttpHelper.OnFinishedCallback cb = null;
        String basicAuthUser = null;
        String basicAuthPassword = null;
        HTTP_METHOD httpMethod = HTTP_METHOD.GET;
        String postBodyStr = null;

        public InitParam(HttpHelper.OnFinishedCallback cb) {
            this.cb = cb;
        }

        public InitParam(HttpHelper.OnFinishedCallback cb, String postBodyStr) {
            this.cb = cb;
            this.postBodyStr = postBodyStr;
            this.httpMethod = HTTP_METHOD.POST;
        }
        private HashMap<String, String> customHeaders = new HashMap<String, String>();

        public void addCustomHeader(String key, String value) {
            customHeaders.put(key, value);
        }
    }

    /**
     * Timeout for the whole task, counted from the start of doInBackground.
     * @param milliSecond timeOut time (ms)
     */
    public void setWholeTaskTimeout(int milliSecond) {
        // 0 disables the watcher because doInBackground starts it only for positive values, so set
        // this before execute.
        if (milliSecond < 0) {
            throw new IllegalArgumentException("milliSecond < 0: " + milliSecond);
        }
        this.wholeTaskTimeoutMs = milliSecond;
    }


    public HttpRequestTask(HttpHelper.OnFinishedCallback cb) {
        this(new InitParam(cb));
    }

    public HttpRequestTask(HttpHelper.OnFinishedCallback cb, String postBody) {
        this(new InitParam(cb, postBody));
    }

    public HttpRequestTask(InitParam param) {
        initParam = param;
        cb = param.cb;
        // The body is encoded once as UTF-8; for example "é" becomes 2 bytes, and that byte count
        // is what Content-Length later sends.
        if(initParam.httpMethod == HTTP_METHOD.POST) {
            if(initParam.postBodyStr != null) {
                try {
                    postBody = initParam.postBodyStr.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * URLにリクエストを送り、レスポンスボディを返す
     *
     * @param urlStr URL
     * @return レスポンスボディ文字列 (通信失敗時はnull)
     * @throws IOException
     */
    private String downloadUrl(String urlStr) throws IOException {
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();

            connection.setReadTimeout(READ_TIMEOUT_MILLI_SECOND);
            connection.setConnectTimeout(CONNECTION_TIMEOUT_MILLI_SECOND);
            connection.setDoInput(true);
            // コンテンツのgzip圧縮は考慮しない
            connection.setRequestProperty("Accept-Encoding", "identity");

            if(initParam.basicAuthUser != null && initParam.basicAuthPassword != null) {
                String auth = initParam.basicAuthUser + ":" + initParam.basicAuthPassword;
                // Credentials are joined as user:password and Base64-encoded without line breaks,
                // the form basic authentication expects.
                String authorization = "basic " + Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", authorization);
            }
            // Custom headers are set after Authorization, so one with the same key replaces it.
            for(Map.Entry<String, String> entry:initParam.customHeaders.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            if(initParam.httpMethod == HTTP_METHOD.GET) {
                connection.setRequestMethod("GET");
                connection.connect();
            }else if(initParam.httpMethod == HTTP_METHOD.POST && postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setUseCaches(false);
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postBody.length));
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                try {
                    out.write(postBody);
                } finally {
                    out.close();
                }
            }

            responseCode = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404, returns null with responseCode left at
            // that status.
            if (responseCode < 200 || responseCode >= 300) {
                return null;
            }
            stream = connection.getInputStream();
            return readIt(stream);
        } catch (SocketTimeoutException e) {
            Logger.d("checkin_lib", e.toString());
            responseCode = TIMEOUT;
            return null;
        } catch (IOException e) {
            Logger.d("checkin_lib", e.toString());
            responseCode = IOEXCEPTION;
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.d("checkin_lib", e.toString());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * InputStreamをStringに変換する
     *
     * @param stream 入力ストリーム
     * @return 読み込んだ文字列 (キャンセル時はnull)
     * @throws IOException
     */
    private String readIt(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

        char[] buffer = new char[1024];
        int l = 0;
        // isCanceled is checked before each 1024-char read, so cancel or timeout stops the loop
        // between chunks and the partial body is discarded.
        while (isCanceled == false && (l = reader.read(buffer)) >= 0) {
            sb.append(buffer, 0, l);
        }
        if (isCanceled) {
            return null;
        }
        return sb.toString();
    }

    /**
     * Stops the watcher first so it cannot also report TIMEOUT; a second call returns without
     * calling back again, and the callback runs on the thread that calls cancel.
     */
    public void cancel() {
        if (timeoutWatcher != null) {
            timeoutWatcher.finish();
        }
        if (isCanceled) {
            return;
        }
        isCanceled = true;
        if (cb != null) {
            cb.onFinished(RESPONSE_CODE_CANCELED, null);
        }
    }

    /**
     * Volatile because cancel may read it from a different thread than doInBackground.
     */
    private volatile TimeoutWatcher timeoutWatcher = null;
    @Override
    public String doInBackground(String... params) {
        if (wholeTaskTimeoutMs > 0) {
            // onTimeout runs on the watcher thread, so the callback receives TIMEOUT there rather
            // than on the main thread.
            timeoutWatcher = new TimeoutWatcher(wholeTaskTimeoutMs) {
                @Override
                public void onTimeout() {
                    isCanceled = true;
                    if (cb != null) {
                        cb.onFinished(TIMEOUT, null);
                    }
                }
            };
            timeoutWatcher.start();
        }
        try {
            return  downloadUrl(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Finishing in finally wakes the watcher as soon as the request ends, so a completed
            // request is not reported as timed out.
            if (timeoutWatcher != null) {
                timeoutWatcher.finish();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // Skipped after cancel or timeout, since the callback has already received its negative
        // code.
        if (cb != null && !isCanceled) {
            cb.onFinished(responseCode, result);
        }
    }
    /**
     * Waits once for waitMilliSecond on its own monitor; finish sets isFinished and notifies, so
     * onTimeout runs only if the wait ends without finish having been called.
     */
    public abstract class TimeoutWatcher extends Thread {
        int waitMilliSecond;
        boolean isFinished = false;
        public TimeoutWatcher(int waitMilliSecond) {
            if (waitMilliSecond <= 0) {
                throw new IllegalArgumentException("waitMilliSecond < 0: " + waitMilliSecond);
            }
            this.waitMilliSecond = waitMilliSecond;
        }
        /**
         * If finish comes before run starts waiting, the notify is lost, but run still sees
         * isFinished after the full wait and skips onTimeout.
         */
        public void finish() {
            if (!isFinished) {
                isFinished = true;
                synchronized (this) {
                    notify();
                }
            }
        }
        @Override
        public void run() {
            synchronized (this) {
                try {
                    wait(waitMilliSecond);
                } catch (InterruptedException e) {
                    Logger.printStackTrace(e);
                }
                if (!isFinished) {
                    onTimeout();
                    isFinished = true;
                }

            }
        }
        public abstract void onTimeout();
    }
}
