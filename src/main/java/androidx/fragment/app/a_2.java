package androidx.fragment.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment transaction on the given FragmentManager (the minified BackStackRecord): the
 * operations go to the manager's own transaction from beginTransaction().
 */
public final class a_2 extends FragmentTransaction {
    private final FragmentTransaction transaction;

    public a_2(@NonNull FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    @Override
    void doAddOp(int containerViewId, Fragment fragment, @Nullable String tag, int opcmd) {
        transaction.doAddOp(containerViewId, fragment, tag, opcmd);
    }

    /** addToBackStack. */
    public FragmentTransaction c(@Nullable String name) {
        return transaction.addToBackStack(name);
    }

    @NonNull
    @Override
    public FragmentTransaction addToBackStack(@Nullable String name) {
        return transaction.addToBackStack(name);
    }

    /** add (opcmd 1) or another op by code. */
    public void d(int containerViewId, Fragment fragment, @Nullable String tag, int opcmd) {
        transaction.doAddOp(containerViewId, fragment, tag, opcmd);
    }

    /** remove. */
    public FragmentTransaction e(@NonNull Fragment fragment) {
        return transaction.remove(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        return transaction.remove(fragment);
    }

    /** replace. */
    public FragmentTransaction f(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return transaction.replace(containerViewId, fragment, tag);
    }

    /** commit. */
    public int i() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss. */
    public int j() {
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public int commit() {
        return transaction.commit();
    }

    @Override
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void commitNow() {
        transaction.commitNow();
    }

    @Override
    public void commitNowAllowingStateLoss() {
        transaction.commitNowAllowingStateLoss();
    }
}
