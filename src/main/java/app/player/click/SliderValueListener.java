/*
 * Adapts a FloatCallback into the host's listener by forwarding each float from onValueChanged
 * unchanged to host.listener.onValueChanged.
 */
package app.player.click;

import callback.FloatCallback;

public final class SliderValueListener implements FloatCallback {

    public final MediaControllerView host;

    public SliderValueListener(MediaControllerView host) {
        this.host = host;
    }

    @Override
    public final void onValueChanged(float arg) {
        host.listener.onValueChanged(arg);
    }
}
