/*
 * Shows one-time tutorial overlays in the R.id.dialog container on top of a kept
 * ExitAppDialogFragment. showTutorialDialog checks a stored seen flag: types 0–5 use a
 * WeekdayFlagSet saved under "tutorial_flags", and types 19–23 use booleans under keys from
 * TUTORIAL_FLAG_KEYS. If the flag is unset, it records the type and swaps a HomeTutorialFragment
 * into the container. onTutorialFinished sets the flag for the recorded type and puts
 * selectFragment back. tutorialType links the two calls, so a second show before finishing changes
 * which flag gets set.
 */
package app.alravio.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.click.DispatchClickListener;
import app.dialog.HomeTutorialFragment;
import app.dialog.SnackbarFactory;
import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.BaseActivity;
import app.livestream.epoxy.UserSettings;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment;
import jp.co.zenvanex.skycompass.widget.WeekdayFlagSet;

public class AlraVioTutorialActivity extends BaseActivity implements HomeTutorialFragment.OnTutorialFinishListener {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Kept across tutorials so the same instance is restored into the container after each one.
     */
    public ExitAppDialogFragment selectFragment;
    /**
     * Written by showTutorialDialog and read by onTutorialFinished to pick which flag to mark.
     */
    public int tutorialType = 0;

    /**
     * The runnable runs through a DispatchClickListener attached to a snackbar anchored on the
     * activity's content view.
     */
    public final void showSnackbar(Runnable runnable) {
        View view = findViewById(android.R.id.content);
        SnackbarFactory.makeSnackbar(new DispatchClickListener(runnable, 20), view).show();
    }

    /**
     * shown starts as true, so any type outside 0–5 and 19–23 counts as already seen and shows
     * nothing.
     */
    public final void showTutorialDialog(int i) {
        boolean shown = true;
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                UserSettings userSettings = ActivityUtils.getMainApplication(this).getApplicationData().getUserSettings();
                userSettings.getClass();
                WeekdayFlagSet weekdayFlagSet = new WeekdayFlagSet();
                // Reads the whole flag set, falling back to a fresh WeekdayFlagSet when nothing is
                // stored.
                WeekdayFlagSet flagSet = (WeekdayFlagSet) userSettings.getStore().getObject("tutorial_flags", weekdayFlagSet,
                        this);
                flagSet.getClass();
                if (i > 6) {
                    shown = false;
                }
                if (!shown) {
                    throw new IllegalArgumentException("0\u301c6\u4ee5\u5916\u306e\u30d1\u30e9\u30e1\u30fc\u30bf\u3067\u672c\u30e1\u30bd\u30c3\u30c9\u3092\u5229\u7528\u3059\u308b\u3068\u65e2\u5b58\u30e6\u30fc\u30b6\u74b0\u5883\u306b\u4fdd\u5b58\u3055\u308c\u305fSerializable\u914d\u5217\u3092\u8d85\u904e\u3057\u307e\u3059"
                            .toString());
                }
                // The dialog appears only when the stored flag for this index is false.
                shown = flagSet.dayFlags[i];
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                UserSettings userSettings2 = ActivityUtils.getMainApplication(this).getApplicationData().getUserSettings();
                userSettings2.getClass();
                String str = (String) UserSettings.Companion.getTUTORIAL_FLAG_KEYS().get(i);
                // A type with no key is treated as unseen, so its tutorial appears every time.
                if (str != null) {
                    shown = userSettings2.getStore().getBoolean(str, false);
                    break;
                }
                shown = false;
                break;
        }
        if (shown) {
            return;
        }
        // Stored before the fragment is shown so that the finish callback marks the right flag.
        this.tutorialType = i;
        Bundle bundle = new Bundle();
        bundle.putInt("type", this.tutorialType);
        Fragment homeTutorialFragment = new HomeTutorialFragment();
        homeTutorialFragment.setArguments(bundle);
        FragmentManager fragmentManagerA2 = getSupportFragmentManager();
        fragmentManagerA2.getClass();
        FragmentTransaction fragmentTransaction = fragmentManagerA2.beginTransaction();
        // replace removes selectFragment from the container; onTutorialFinished puts it back.
        fragmentTransaction.replace(R.id.dialog, homeTutorialFragment, null);
        fragmentTransaction.commit();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same instance is kept and placed back into R.id.dialog after each tutorial; a
        // restored one is reused and not added again.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.dialog);
        this.selectFragment = restored instanceof ExitAppDialogFragment ? (ExitAppDialogFragment) restored : new ExitAppDialogFragment();
        // On recreation the fragment manager restores the container itself, so adding again would
        // create a duplicate.
        if (bundle != null) {
            return;
        }
        FragmentManager fragmentManagerA2 = getSupportFragmentManager();
        fragmentManagerA2.getClass();
        FragmentTransaction fragmentTransaction = fragmentManagerA2.beginTransaction();
        fragmentTransaction.add(R.id.dialog, this.selectFragment, null);
        fragmentTransaction.commit();
    }

    @Override // app.dialog.HomeTutorialFragment.OnTutorialFinishListener
    public final void onTutorialFinished() {
        int i = this.tutorialType;
        UserSettings userSettings = ActivityUtils.getMainApplication(this).getApplicationData().getUserSettings();
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                UserSettings userSettings2 = ActivityUtils.getMainApplication(this).getApplicationData().getUserSettings();
                userSettings2.getClass();
                WeekdayFlagSet weekdayFlagSet = new WeekdayFlagSet();
                // Read-modify-write: the flags for the other types are loaded so that saving does
                // not overwrite them.
                WeekdayFlagSet orDefault = (WeekdayFlagSet) userSettings2.getStore().getObject("tutorial_flags", weekdayFlagSet,
                        this);
                orDefault.setDayFlag(i, true);
                userSettings.getClass();
                userSettings.getStore().putSecure("tutorial_flags", orDefault, this);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                userSettings.getClass();
                String str = (String) UserSettings.Companion.getTUTORIAL_FLAG_KEYS().get(i);
                // With no key nothing is saved, so the same tutorial will show again next time.
                if (str != null) {
                    userSettings.getStore().putBoolean2(str, true);
                }
                break;
        }
        FragmentManager fragmentManagerA2 = getSupportFragmentManager();
        fragmentManagerA2.getClass();
        FragmentTransaction fragmentTransaction = fragmentManagerA2.beginTransaction();
        fragmentTransaction.replace(R.id.dialog, this.selectFragment, null);
        fragmentTransaction.commit();
    }
}
