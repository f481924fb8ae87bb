/*
 * Response body with no fields; isValid accepts every reply.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

@Keep
public class PostUsersResponse implements ApiResponseBody {

    @Override
    public boolean isValid() {
        return true;
    }

}
