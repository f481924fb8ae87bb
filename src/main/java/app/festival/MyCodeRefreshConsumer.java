/*
 * On each tick of an Rx Long stream, has MyCodeActivity generate its QR code again; the tick value
 * is ignored.
 */
package app.festival;

import io.reactivex.rxjava3.functions.Consumer;

import jp.co.zenvanex.skycompass.festival.MyCodeActivity;

public final class MyCodeRefreshConsumer<T> implements Consumer<Long> {
    public final MyCodeActivity activity;

    public MyCodeRefreshConsumer(MyCodeActivity myCodeActivity) {
        this.activity = myCodeActivity;
    }

    @Override
    public final void accept(Long l) {
        l.longValue();
        // The value read here is not used.
        int init = MyCodeActivity.INIT;
        this.activity.generateQrCode();
    }
}
