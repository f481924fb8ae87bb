package d5;

import androidx.viewbinding.ViewBinding;

/** androidx.viewbinding.ViewBinding under its minified name. */
public interface a_2 extends ViewBinding {
}
