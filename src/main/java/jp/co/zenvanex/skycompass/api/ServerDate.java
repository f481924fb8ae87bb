/*
 * Keeps an estimate of server time by pairing a server timestamp in seconds with the device's
 * time-since-boot clock read at the same moment. setServerTime records both values. getRealTimeNow
 * adds the seconds elapsed since then to the server time, and falls back to the device clock until
 * a nonzero pair has been stored.
 */
package jp.co.zenvanex.skycompass.api;

import android.os.SystemClock;

import androidx.annotation.Keep;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;

/**
 * サーバー時間操作.
 */
@Keep
public final class ServerDate {

    /** 受信したサーバー時間 */
    private long serverTime;
    /** 受信した時の端末動作時間 */
    private long clientTime;

    public ServerDate() {

        this.serverTime = 0;
        this.clientTime = 0;
    }

    /**
     * String 型の時間から long型のunixTimeに変換.
     *
     * @param timeStr      timeTagをString型で渡す。
     * @return              long形式のunixTime（秒）、変換できない場合は0。
     */
    private static long getDateFromString(String timeStr) {

        // Tries each pattern from the time_format_array resource in order, with the US locale, and
        // returns the first result that parses. When no pattern parses, 0 is returned, which
        // getRealTimeNow treats as unset.
        final String[] formatStrings = MainApplication.getInstance().getResources().getStringArray(R.array.time_format_array);

        for (String format : formatStrings) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
            try {
                // ミリ秒を秒に変換する
                return simpleDateFormat.parse(timeStr).getTime() / 1000L;
            } catch (ParseException exception) {
                exception.getMessage();
            }
        }
        return 0L;
    }

    private long getDeviceOperationTime() {
        // elapsedRealtime counts from boot, including deep sleep, and does not change when the
        // user sets the wall clock. A difference between two readings therefore measures real
        // elapsed time.
        return SystemClock.elapsedRealtime() / 1000L;
    }

    /**
     * 現在の日時を取得する、サーバー時間補正を行う.
     *
     * @return      サーバークライアント時間を比較して、誤差を含まない実時間を返す.
     */
    public Date getRealTimeNow() {

        long unixTimeStamp;

        if (serverTime != 0 && clientTime != 0) {

            // Example: server time 1000 stored when the device had been up 50 s. At 80 s of uptime
            // the result is 80 - 50 + 1000 = 1030 s, which is then scaled to milliseconds.
            unixTimeStamp = getDeviceOperationTime() - this.clientTime + this.serverTime;
        } else {
            return new Date();
        }
        return new Date(unixTimeStamp * 1000L);  // sec to mSec.
    }

    /**
     *サーバー日時をセットする.
     * @param date サーバー日時.
     */
    public void setServerTime(String date) {

        if (date != null) {
            this.serverTime = getDateFromString(date);
            // Read right after parsing so both values describe the same moment. A null date leaves
            // the previous pair untouched.
            this.clientTime = getDeviceOperationTime();
        }
    }
}
