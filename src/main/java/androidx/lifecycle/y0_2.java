package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/** Transformations under its minified name (b = map). */
public final class y0_2 {
  private y0_2() {
  }

  public static <X, Y> b0_2<Y> b(LiveData<X> source, Function1<X, Y> mapFunction) {
    b0_2<Y> result = new b0_2<>();
    result.addSource(source, x -> result.setValue(mapFunction.invoke(x)));
    return result;
  }
}
