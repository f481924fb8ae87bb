/*
 * Completion callback that, once MainApplication reports done, starts a system check through
 * SystemRepository for ConnectionActivity, with ConnectionMetaCallback receiving its result.
 */
package jp.co.zenvanex.skycompass.firstsetup;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.system.SystemRepository;

import app.firstsetup.callbacks.ConnectionMetaCallback;

public final class ConnectionCheckListener implements MainApplication.CompletionListener {
    public final ConnectionActivity activity;

    public ConnectionCheckListener(ConnectionActivity connectionActivity) {
        this.activity = connectionActivity;
    }

    @Override
    public final void onComplete() {
        int i = ConnectionActivity.DEFAULT_VALUE;
        ConnectionActivity connectionActivity = this.activity;
        Disposable startCheck = new SystemRepository().startCheck(connectionActivity, new ConnectionMetaCallback(connectionActivity));
        // Adding the Disposable to the activity's disposables ties the check to that set, so
        // disposing or clearing the set cancels the check.
        connectionActivity.disposables.add(startCheck);
    }
}
