/*
 * Marks the collage capture as captured whenever an Rx value arrives; the value must be a Number,
 * but its amount is ignored.
 */
package jp.co.zenvanex.skycompass.collage;

import io.reactivex.rxjava3.functions.Consumer;

public final class CaptureStateConsumer<T> implements Consumer {
    public final CollageActivity activity;

    public CaptureStateConsumer(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        ((Number) t).intValue();
        activity.getViewModel().setCaptureState(CollageViewModel.CaptureState.CAPTURED);
    }
}
