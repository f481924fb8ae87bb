/*
 * Keeps one CameraOptions reference, fixed at construction, for later use.
 */
package app.callbacks;

import app.dispatch2.CameraOptions;

public final class CameraOptionsHolder {
    public final CameraOptions options;

    public CameraOptionsHolder(CameraOptions cameraOptions) {
        this.options = cameraOptions;
    }
}
