package androidx.lifecycle;

/** MediatorLiveData under its minified name, as Transformations.map (y0_2.b) returns it. */
public class b0_2<T> extends a0_2<T> {
}
