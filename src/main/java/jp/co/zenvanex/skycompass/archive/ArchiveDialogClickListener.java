/*
 * Opens the dialog of an archive item when its view is clicked. It first resolves the
 * FragmentActivity behind the stored context, then picks the dialog by item type and shows it with
 * that activity's fragment manager.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.TintContextWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 画像・スクロールダイアログを表示するためのリスナー.
 */
public final class ArchiveDialogClickListener implements View.OnClickListener {
    public final ArchiveItem item;
    public final Context context;


    /**
     * コンストラクタ.
     *
     * @param item    表示するアイテム
     * @param context 表示するコンテキスト
     */
    public ArchiveDialogClickListener(final ArchiveItem item, final Context context) {
        this.item = item;
        this.context = context;
    }


    @Override
    public void onClick(final View v) {
        // ダイアログを表示.
        final FragmentActivity activity;
        // AppCompat can wrap a view's context in TintContextWrapper, so the activity is taken from
        // its base context.
        if (context instanceof TintContextWrapper) {
            activity = (FragmentActivity) ((TintContextWrapper) context).getBaseContext();
        } else if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = null;
        }

        // Any other context type gives no activity, and the click does nothing.
        if (activity == null) {
            return;
        }

        final FragmentManager fm = activity.getSupportFragmentManager();

        final DialogFragment dialog;
        final String dialogTag;
        // Character items use the zoom dialog with no tag, and nothing is shown if
        // createPictureDialogData returns null. Other items use createDialog under the tag
        // PictureDialogFragment.
        if (item instanceof ArchiveCharacterItem) {
            final DialogFragment data = item.createPictureDialogData();
            if (data == null) {
                return;
            }

            dialog = data;
            dialogTag = null;
        } else {
            dialog = item.createDialog();
            dialogTag = "PictureDialogFragment";
        }

        dialog.show(fm, dialogTag);
    }
}
