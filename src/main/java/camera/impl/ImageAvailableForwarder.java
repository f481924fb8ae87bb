/*
 * Bridges ImageReader availability events to a caller's callback on a chosen executor. It passes
 * the ImageReaderProxy to the callback rather than the raw reader.
 */
package camera.impl;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableForwarder implements ImageReader.OnImageAvailableListener {

	public final ImageReaderProxy owner;
	public final Executor executor;
	public final b0.r0_2.a_2 callback;

	public ImageAvailableForwarder(ImageReaderProxy owner, Executor executor, b0.r0_2.a_2 callback) {
		this.owner = owner;
		this.executor = executor;
		this.callback = callback;
	}

	@Override
	public final void onImageAvailable(final ImageReader reader) {
		final ImageReaderProxy tmpOwner = this.owner;
		final Executor tmpExecutor = this.executor;
		final b0.r0_2.a_2 tmpCallback = this.callback;
		// The check and the post happen under the proxy's lock, so once e() has set listening to
		// true no further callback is posted, though one already posted may still run.
		synchronized (tmpOwner.lock) {
			if (!tmpOwner.listening) {
				tmpExecutor.execute(new Runnable() {
					public final void run() {
						tmpCallback.a(tmpOwner);
					}
				});
			}
		}
	}
}
