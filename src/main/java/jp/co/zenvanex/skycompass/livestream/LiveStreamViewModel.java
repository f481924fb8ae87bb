/*
 * Holds an event stream with no replay and no buffer. emit suspends until the current subscribers
 * take each event, and an event emitted while nothing subscribes is lost. eventFlow exposes the
 * same stream read-only.
 */
package jp.co.zenvanex.skycompass.livestream;

import androidx.lifecycle.ViewModel;

public final class LiveStreamViewModel extends ViewModel {
    public final kotlinx.coroutines.flow.MutableSharedFlow eventChannel;
    public final kotlinx.coroutines.flow.SharedFlow eventFlow;

    public LiveStreamViewModel() {
        final kotlinx.coroutines.flow.MutableSharedFlow channel = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
        this.eventChannel = channel;
        this.eventFlow = kotlinx.coroutines.flow.FlowKt.asSharedFlow(channel);
    }
}
