/*
 * Runs one of two actions on a y.g1_2: action 0 calls cancel(true) on its d field, and every other
 * action calls b().
 */
package camera.impl;

public final class SurfaceCloseTask implements Runnable {

	public final y.g1_2 target;
	public final int action;

	public SurfaceCloseTask(y.g1_2 target, int action) {
		this.target = target;
		this.action = action;
	}

	@Override
	public final void run() {
		switch (this.action) {
			case 0:
				this.target.d.cancel(true);
				return;
			default:
				this.target.b();
				return;
		}
	}
}
