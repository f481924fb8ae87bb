package androidx.lifecycle;

/**
 * LiveData under its minified name (d = getValue). The minified MutableLiveData (c0_2) and the
 * result of the minified Transformations.map (b0_2) are both a0_2, so it rests on MediatorLiveData.
 */
public class a0_2<T> extends MediatorLiveData<T> {
  public a0_2() {
  }

  public a0_2(T value) {
    super(value);
  }

  public T d() {
    return getValue();
  }
}
