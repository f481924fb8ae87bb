/*
 * RxJava mapping step that turns an integer status into a one-item Unit stream or an error stream
 * carrying LoadException, so a flatMap splits success from failure.
 */
package jp.co.zenvanex.skycompass.festival.lottery;

import app.dialog.LoadException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

public final class ConfirmSuccessMapper<T, R> implements Function<Integer, ObservableSource<? extends Unit>> {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ConfirmSuccessMapper instance = new ConfirmSuccessMapper<>();

    // A result of 1 means success; anything else is reported as an error.
    @Override
    public final ObservableSource<? extends Unit> apply(Integer num) {
        return num.intValue() == 1 ? Observable.just(Unit.INSTANCE) : Observable.error(new LoadException());
    }
}
