package androidx.databinding;

/**
 * The app's binding component; data binding generates it per app, no artifact holds it. It names
 * no adapter instances. It is also the component type the bindings take.
 */
public interface DataBindingComponent {
}
