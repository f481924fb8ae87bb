package androidx.lifecycle;

/** ViewModel under its minified name (b = onCleared). */
public abstract class b1_2 extends ViewModel {
  protected void b() {
  }

  @Override
  protected final void onCleared() {
    b();
  }
}
