/*
 * Reacts to a failed archive request according to the ApiException's flags: it opens an error
 * screen, offers a snackbar whose action calls retry when offline, or shows a simple dialog
 * otherwise. It then logs the throwable with its causes.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.SnackbarFactory;
import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.api.ApiException;

public final class ArchiveErrorHandler {
    public static void showArchiveError(FragmentActivity activity, Throwable throwable, final Runnable retry) {
        if (activity == null) {
            return;
        }
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            if (apiException.isNeedTransition()) {
                apiException.openErrorActivity(activity);
            } else if (apiException.isOffline()) {
                SnackbarFactory.makeSnackbar(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry.run();
                    }
                }, activity.findViewById(android.R.id.content)).show();
            } else {
                apiException.showSimpleDialog(activity, activity.getSupportFragmentManager());
            }
        }
        // Other throwables get no UI but still reach this log; only a null activity skips it.
        CrashLogger.logWithCauses(ArchiveCharacterActivity.class, throwable);
    }
}
