package t1;

import androidx.databinding.BaseObservable;

/** BaseObservable under its minified name. */
public class a_2 extends BaseObservable {
}
