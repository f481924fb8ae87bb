/*
 * Receives a provided camera surface and a y.g1_2 result; either method may throw y.k_2.
 */
package camera.impl;

public interface SurfaceCallback {
	void onSurfaceProvided(CameraSurface cameraSurface) throws y.k_2;

	void onResult(y.g1_2 transformations) throws y.k_2;
}
