/*
 * Declares a provider, typed by T, that exposes one b0.w0_2 config.
 */
package camera.impl;

public abstract interface SurfaceProvider<T> {
	public abstract b0.w0_2 getConfig();
}
