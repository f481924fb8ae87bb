package androidx.lifecycle;

/** MutableLiveData under its minified name (j = setValue, k = postValue). */
public class c0_2<T> extends a0_2<T> {
  public c0_2() {
  }

  public c0_2(T value) {
    super(value);
  }

  public void j(T value) {
    setValue(value);
  }

  public void k(T value) {
    postValue(value);
  }
}
