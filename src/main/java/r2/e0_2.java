package r2;

import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

/** media3's Util: a = SDK_INT, a(x, y) = areEqual, U = transformFutureAsync. */
public final class e0_2 {
    public static final int a = Util.SDK_INT;

    private e0_2() {
    }

    public static boolean a(Object o1, Object o2) {
        return Util.areEqual(o1, o2);
    }

    public static <T, U> ListenableFuture<T> U(ListenableFuture<U> future, AsyncFunction<U, T> transformFunction) {
        return Util.transformFutureAsync(future, transformFunction);
    }
}
