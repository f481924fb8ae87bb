package androidx.appcompat.app;

/** AppCompatActivity. */
public class k_2 extends AppCompatActivity {
    public k_2() {
        super();
    }
}
