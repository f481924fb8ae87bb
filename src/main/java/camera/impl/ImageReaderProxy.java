/*
 * Wraps an Android ImageReader so every access goes through one lock, which also guards the
 * listening flag that ImageAvailableForwarder reads. Images come back wrapped in
 * androidx.camera.core.a_2. f and e attach or remove an availability listener that forwards to a
 * caller-supplied callback and executor.
 */
package camera.impl;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

public final class ImageReaderProxy implements b0.r0_2 {

	public final Object lock = new Object();
	/**
	 * True while no listener is attached: it starts true, f sets it false and e sets it back to
	 * true.
	 */
	public boolean listening = true;
	public final ImageReader imageReader;

	public ImageReaderProxy(ImageReader imageReader) {
		this.imageReader = imageReader;
	}

	@Override
	public final Surface a() {
		synchronized (this.lock) {
			return this.imageReader.getSurface();
		}
	}

	@Override
	public final ImageProxy h() {
		synchronized (this.lock) {
			Image image;
			try {
				image = this.imageReader.acquireNextImage();
			} catch (RuntimeException e) {
				// Only a RuntimeException with exactly this message becomes a null image; any
				// other exception is rethrown to the caller.
				if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
					image = null;
				} else {
					throw e;
				}
			}

			if (image == null) {
				return null;
			} else {
				return new androidx.camera.core.a_2(image);
			}
		}
	}

	@Override
	public final void close() {
		synchronized (this.lock) {
			// Closing under the lock means no acquire or query can run at the same time.
			this.imageReader.close();
		}
	}

	@Override
	public final int getWidth() {
		synchronized (this.lock) {
			return this.imageReader.getWidth();
		}
	}

	@Override
	public final ImageProxy c() {
		synchronized (this.lock) {
			Image image;
			try {
				// acquireLatestImage drops older queued images, unlike acquireNextImage in h().
				image = this.imageReader.acquireLatestImage();
			} catch (RuntimeException e) {
				if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
					image = null;
				} else {
					throw e;
				}
			}

			if (image == null) {
				return null;
			} else {
				return new androidx.camera.core.a_2(image);
			}
		}
	}

	@Override
	public final int d() {
		synchronized (this.lock) {
			return this.imageReader.getImageFormat();
		}
	}

	@Override
	public final int getHeight() {
		synchronized (this.lock) {
			return this.imageReader.getHeight();
		}
	}

	@Override
	public final int g() {
		synchronized (this.lock) {
			return this.imageReader.getMaxImages();
		}
	}

	@Override
	public final void f(final b0.r0_2.a_2 callback, Executor executor) {
		synchronized (this.lock) {
			this.listening = false;
			ImageAvailableForwarder forwarder = new ImageAvailableForwarder(this, executor, callback);
			// The reader delivers its events on the handler from c0.l_2.a(), and the forwarder
			// then hands the callback to the given executor. Setting a new listener replaces any
			// earlier forwarder.
			this.imageReader.setOnImageAvailableListener(forwarder, c0.l_2.a());
		}
	}

	@Override
	public final void e() {
		synchronized (this.lock) {
			this.listening = true;
			// Clearing the listener and raising the flag under one lock stops the current
			// forwarder from posting again.
			this.imageReader.setOnImageAvailableListener(null, null);
		}
	}
}
