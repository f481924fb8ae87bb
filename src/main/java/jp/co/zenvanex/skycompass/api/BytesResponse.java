/*
 * Abstract OkHttp response body whose ApiResponseBody validity check always passes; content
 * methods are left to subclasses.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import okhttp3.ResponseBody;

@Keep
public abstract class BytesResponse extends ResponseBody implements ApiResponseBody {
    
    
    @Override
    public boolean isValid() {
        return true;
    }
    
}
