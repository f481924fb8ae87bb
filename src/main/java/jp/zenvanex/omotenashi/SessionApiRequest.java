/*
 * Startup session measurement request. getUrl, getBody and getHeader supply the parts that
 * AbstractApiRequest sends. These are an OmotenashiApiRequestUrl for the Session endpoint, a
 * URL-encoded body of device model, OS, version, brand, screen size, IP, device hash and app
 * viewer id, and the SDK header. sendSession is the entry point: it returns early when the request
 * switch is off and otherwise sends through a wait task.
 */
package jp.zenvanex.omotenashi;

import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import java.util.EnumSet;

import jp.zenvanex.omotenashi.http.AbstractApiRequest;
import jp.zenvanex.omotenashi.http.ApiRequestBody;
import jp.zenvanex.omotenashi.http.ApiRequestHeader;
import jp.zenvanex.omotenashi.http.ApiRequestUrl;
import jp.zenvanex.omotenashi.http.ReadTimeout;

/**
 * @hide
 */
class SessionApiRequest extends AbstractApiRequest {
    static final String ENDPOINT = "Session";

    /**
     * コンストラクタ
     */
    private SessionApiRequest() {
        // Do nothing.
    }

    @NonNull
    public static SessionApiRequest getInstanceForTest() {
        return new SessionApiRequest();
    }

    @NonNull
    @Override
    public ApiRequestUrl getUrl() {
        // A new URL is built on each call, so ApiDateFormatter.now() is taken when getUrl runs.
        return new OmotenashiApiRequestUrl(ENDPOINT);
    }

    @NonNull
    @Override
    public ApiRequestBody getBody() {
        UrlEncodedApiRequestBody.Builder builder = new UrlEncodedApiRequestBody.Builder();
        builder.addParam("DEVICE_MODEL", Build.DEVICE);
        builder.addParam("OS", "Android");
        builder.addParam("OS_VERSION", Build.VERSION.RELEASE);
        builder.addParam("CARRIER", Build.BRAND);
        builder.addParam("SCREEN_SIZE", FingerprintUtil.getScreenSizeDescription());
        builder.addParam("IP_ADDRESS", FingerprintUtil.getIpAddress());
        builder.addParam("DEVICE_INFO", FingerprintUtil.getDeviceInfoHash());
        builder.addParam("APP_VIEWER_ID", AppViewerIdPreference.safeGet());
        return builder.build();
    }

    @NonNull
    @Override
    public ApiRequestHeader getHeader() {
        return new OmotenashiApiRequestHeader();
    }

    @MainThread
    public static void sendSession() {
        // Checked here rather than in Omotenashi.sendSession, so every caller of this method is
        // subject to the switch.
        if (!ApiRequestMode.isEnabled()) {
            OmoteLog.i("API 通信モードが停止されているため、起動計測を行いません。");
            return;
        }

        final SessionApiRequest request = new SessionApiRequest();

        // CONVERSION is the wait task's only target, and it uses the NORMAL read timeout.
        final EnumSet<OmotenashiApiWaitTask.WaitTarget> target = EnumSet.of(
                OmotenashiApiWaitTask.WaitTarget.CONVERSION);
        request.doSend(new OmotenashiApiWaitTask(request, target, true, ReadTimeout.NORMAL), false);
    }
}
