package jp.co.zenvanex.skycompass.livestream;

import androidx.lifecycle.ViewModel;

public final class LiveStreamViewModel extends ViewModel {
    public final pc.y_2 eventChannel;
    public final pc.v_2 eventFlow;

    /**
     * eventFlow wraps the same channel instance that is stored in eventChannel.
     */
    public LiveStreamViewModel() {
        final pc.y_2 channel = androidx.transition.b0_2.f(0, 0, null, 7);
        this.eventChannel = channel;
        this.eventFlow = new pc.v_2<>(channel);
    }
}
