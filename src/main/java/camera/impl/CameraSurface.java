/*
 * Describes a closable camera output surface that reports its size and format and creates an
 * Android Surface for an owner and a listener. It also applies a transform from source to result
 * arrays, and its format is ImageFormat.PRIVATE unless overridden. SurfaceSpec pairs an index with
 * a surface, and AutoValue generates its implementation.
 */
package camera.impl;

import android.graphics.ImageFormat;
import android.util.Size;
import android.view.Surface;

import com.google.auto.value.AutoValue;

import java.io.Closeable;

public abstract interface CameraSurface extends Closeable {
	public abstract void applyTransform(float[] result, float[] source);

	public abstract Size getSize();

	public abstract Surface createSurface(d0.b_2 owner, j0.k_2 listener);

	public default int getFormat() {
		return ImageFormat.PRIVATE;
	}

	@AutoValue
	abstract class SurfaceSpec {
		public abstract int getIndex();

		public abstract CameraSurface getSurface();
	}
}
