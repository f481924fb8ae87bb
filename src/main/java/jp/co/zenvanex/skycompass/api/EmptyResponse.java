/*
 * Body type for calls whose response carries no data; it is always valid.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

@Keep
public class EmptyResponse implements ApiResponseBody {

    @Override
    public boolean isValid() {
        return true;
    }
}
