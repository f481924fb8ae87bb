/*
 * Editor action handler for the favorite name field in AlraVioFavoriteActivity. It hides the field
 * and reads the typed name. If the activity was started by CollageActivity, it sends the name
 * through an Api call. Otherwise it stores the current layout under that name in a save slot,
 * refreshes the thumbnail and opens a confirmation dialog, with dialogMode set so the activity
 * knows which dialog answered.
 */
package app.alravio.callbacks;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.callbacks.ArchiveResultConsumer2;
import app.checkin.ResourceHelpers;
import app.dialog.IconButtonsDialog;
import app.dispatch2.CaptureCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ActionConsumer;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.collage.CollageActivity;
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity;
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout;

public final class NameEditorActionListener implements TextView.OnEditorActionListener {
    public final AlraVioFavoriteActivity activity;

    public NameEditorActionListener(AlraVioFavoriteActivity alraVioFavoriteActivity) {
        this.activity = alraVioFavoriteActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AlraVioFavoriteActivity activity = this.activity;
        // Hidden before reading, so the field closes on every action, whichever branch follows.
        activity.hideNameEdit();
        String name;
        // Null text becomes an empty name rather than a null.
        if (activity.getNameEdit().getText() != null) {
            name = activity.getNameEdit().getText().toString();
        } else {
            name = "";
        }
        if (new ComponentName(activity.getApplicationContext(), CollageActivity.class).equals(activity.getCallingActivity())) {
            // The subscription is kept in the activity's disposables so that it is disposed with
            // them.
            Disposable disposable = Api.call(new CaptureCallback(17, activity, name))
                    .subscribe(new ArchiveResultConsumer2(6, activity, name), new ActionConsumer(activity, 3));
            activity.disposables.add(disposable);
        } else {
            activity.currentLayout.title = name;
            int index = activity.currentIndex;
            // Slot equals the "start_save_slot" extra plus the clicked index; with no extra and
            // index 2 this gives 3 + 2 = 5.
            int slot = activity.getIntent().getIntExtra("start_save_slot", 3) + index;
            AlraVioLayout layout = activity.currentLayout;
            layout.title = name;
            // writeSlot normalizes before storing and scales back, so currentLayout stays in
            // screen units after saving.
            activity.layoutRepository.writeSlot(slot, layout);
            // The name input is hidden.
            activity.getUnderMenu().setVisibility(View.GONE);
            // Runs after the write so the thumbnail reflects the saved layout.
            activity.updateFavoriteThumbnail();
            Fragment hostFragment = activity.selectFragment;
            hostFragment.getClass();
            // Five entries with only two filled; index 0 is cancel and index 1 is confirm.
            int[] buttonTitles = new int[5];
            buttonTitles[1] = R.string.dialog_home_app;
            buttonTitles[0] = R.string.dialog_home_app_cancel;
            IconButtonsDialog dialog = new IconButtonsDialog();
            Bundle bundle = ResourceHelpers.bundle("mIcon", R.drawable.icon_layout, "message", R.string.dialog_favorite_save);
            bundle.putIntArray("buttonTitles", buttonTitles);
            bundle.putCharSequence("message_char", null);
            bundle.putInt("message_text_size", 0);
            dialog.setArguments(bundle);
            dialog.show(hostFragment.getChildFragmentManager(), null);
            // Set to 1 for this dialog; FavoriteSlotClickListener uses 4 for its caution dialog.
            activity.dialogMode = 1;
        }
        // Returning false reports the action as not consumed, so the TextView's default handling
        // still runs.
        return false;
    }
}
