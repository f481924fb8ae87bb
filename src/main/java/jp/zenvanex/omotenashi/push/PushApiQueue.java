/*
 * Holds push API calls in arrival order until an Omotenashi instance is supplied through dequeAll,
 * then runs them against it; any call appended after that runs at once.
 */
package jp.zenvanex.omotenashi.push;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.Queue;

import jp.zenvanex.omotenashi.core.Omotenashi;

class PushApiQueue {
    private final Queue<PendingPushApi> pendingApis = new ArrayDeque<>();

    @Nullable private Omotenashi omotenashi;

    public PushApiQueue() {
    }

    public void append(@NotNull PendingPushApi api) {
        if (omotenashi != null) {
            api.call(omotenashi);
        } else {
            pendingApis.add(api);
        }
    }

    public void dequeAll(@NotNull Omotenashi omotenashi) {
        // Setting the field before draining lets later appends run directly.
        this.omotenashi = omotenashi;
        for (PendingPushApi pendingPushApi : pendingApis) {
            pendingPushApi.call(omotenashi);
        }
    }
}
