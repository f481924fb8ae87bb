/*
 * Holds the single "qr" object of a response, which Gson maps into a QR entry that getQR returns
 * unchanged; isValid accepts any content.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.checkin.entitity.event.QR;

@Keep
public class GetEventQRResponse implements ApiResponseBody {

    @SerializedName("qr")
    private final QR mQR;

    /**
     * コンストラクタ.
     *
     * @param QR QRデータ.
     */
    public GetEventQRResponse(final QR QR) {
        mQR = QR;
    }

    public QR getQR() {
        return mQR;
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
