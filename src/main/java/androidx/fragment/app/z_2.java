package androidx.fragment.app;

/** FragmentPagerAdapter(fm, behavior). */
public abstract class z_2 extends FragmentPagerAdapter {
    public z_2(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
