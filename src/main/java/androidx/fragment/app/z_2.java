package androidx.fragment.app;

import androidx.annotation.NonNull;

/** FragmentPagerAdapter(fm, behavior). */
public abstract class z_2 extends FragmentPagerAdapter {
    public z_2(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
