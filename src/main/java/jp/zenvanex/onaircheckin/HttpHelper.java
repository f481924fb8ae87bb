/*
 * Starts an HttpRequestTask GET for a URL; its code and body reach OnFinishedCallback.
 */
package jp.zenvanex.onaircheckin;

public class HttpHelper {

    public static void request(String url, final OnFinishedCallback cb) {
        new HttpRequestTask(cb).execute(url);
    }
    public interface OnFinishedCallback {
        public void onFinished(int responseCode, Object response);
    }
}
