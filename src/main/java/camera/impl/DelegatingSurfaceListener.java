/*
 * Forwards each a(value) call unchanged to the j7.d_2 passed to the constructor.
 */
package camera.impl;

public final class DelegatingSurfaceListener implements y.d0_2.a_2 {

	public final y.d0_2.a_2 delegate;

	public DelegatingSurfaceListener(j7.d_2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void a(y.y0_2 value) {
		delegate.a(value);
	}
}
