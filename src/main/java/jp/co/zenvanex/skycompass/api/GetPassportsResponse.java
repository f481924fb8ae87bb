/*
 * Wraps the single "passport" object of a response, which Gson maps into a Passport returned by
 * getPassport; toString embeds the passport's own string form.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.checkin.entitity.passport.Passport;

@Keep
public class GetPassportsResponse implements ApiResponseBody {
    /**
     * キーPassport.
     */
    @SerializedName("passport")
    private Passport mPassport;

    /**
     * コンストラクタ.
     *
     * @param passport パスポートデータ.
     */
    public GetPassportsResponse(final Passport passport) {
        mPassport = passport;
    }

    public Passport getPassport() {
        return mPassport;
    }

    @Override
    public boolean isValid() {
        // Passes even when the "passport" key is absent and the field stays null.
        return true;
    }

    @Override
    public String toString() {
        return "GetPassportsResponse{"
                + "mPassport=" + mPassport
                + '}';
    }
}
