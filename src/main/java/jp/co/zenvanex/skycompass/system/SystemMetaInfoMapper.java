/*
 * An RxJava Function that ignores its Boolean input and switches to the repository's meta-info
 * observable, for use with flatMap-style operators.
 */
package jp.co.zenvanex.skycompass.system;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.GetMetaResponse;

public final class SystemMetaInfoMapper implements Function<Boolean, Observable<ApiResponse<GetMetaResponse>>> {
    public final SystemRepository repository;

    public SystemMetaInfoMapper(SystemRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Observable<ApiResponse<GetMetaResponse>> apply(Boolean it) {
        // Unboxing means a null Boolean input throws NullPointerException here before the
        // repository is asked.
        it.booleanValue();
        return this.repository.getMetaInfoObservable();
    }
}
