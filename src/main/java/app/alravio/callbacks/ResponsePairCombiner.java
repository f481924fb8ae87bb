/*
 * RxJava BiFunction that joins two API responses, in argument order, into one ResponsePair, for
 * use where two requests are combined.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.functions.BiFunction;

import app.response.ResponsePair;
import jp.co.zenvanex.skycompass.api.ApiResponse;

public final class ResponsePairCombiner implements BiFunction {
    @Override // io.reactivex.rxjava3.functions.BiFunction
    public final Object apply(Object first, Object second) {
        // Both arguments must be ApiResponse instances, or the cast throws.
        return new ResponsePair((ApiResponse) first, (ApiResponse) second);
    }
}
