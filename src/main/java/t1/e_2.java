package t1;

/** DataBindingComponent under its minified name; androidx.databinding.DataBindingComponent extends it. */
public interface e_2 {
}
