/*
 * Calls one of two static Omotenashi handlers with the stored core, listener and response: type 0
 * goes to the unregister handler, and any other type value goes to the push-enable handler. The
 * listener is cast to the type that its branch needs, so it must match the chosen type or a
 * ClassCastException occurs.
 */
package jp.zenvanex.omotenashi.core;

// Forwards an API response to the matching Omotenashi handler, selected by type.
public final class ResponseDispatcher implements ApiRequestCallback {

    public final int type;
    public final Omotenashi omotenashi;
    public final Object listener;

    public ResponseDispatcher(Omotenashi omotenashi,
                              Object listener,
                              int type) {
        this.type = type;
        this.omotenashi = omotenashi;
        this.listener = listener;
    }

    @Override
    public final void onResponse(ApiResponse apiResponse) {
        switch (type) {
            case 0:
                Omotenashi.onUnregisterResponse(omotenashi, (UnregisterApiListener) listener, apiResponse);
                break;
            default:
                Omotenashi.onSendIsEnablePushResponse(omotenashi, (EventApiListener) listener, apiResponse);
                break;
        }
    }
}
