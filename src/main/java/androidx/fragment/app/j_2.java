package androidx.fragment.app;

/** Fragment. */
public class j_2 extends Fragment {
    public j_2() {
        super();
    }
}
