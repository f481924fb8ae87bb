/*
 * Common contract for response bodies, letting callers check whether a parsed body is usable.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

@Keep
public interface ApiResponseBody {
    boolean isValid();
}
