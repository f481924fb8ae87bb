/*
 * Click handler for one favorite slot in AlraVioFavoriteActivity. It records the clicked index,
 * then either opens the name editor or, when the given component is CollageActivity and the slot
 * data is null or empty, shows a caution dialog instead. NameEditorActionListener and the dialog's
 * button handling then work on the stored currentIndex.
 */
package app.alravio.callbacks;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.checkin.ResourceHelpers;
import app.dialog.IconButtonsDialog;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.collage.CollageActivity;
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity;

public final class FavoriteSlotClickListener implements View.OnClickListener {
    public final AlraVioFavoriteActivity activity;
    public final int index;
    public final ComponentName componentName;
    public final String data;

    public FavoriteSlotClickListener(AlraVioFavoriteActivity alraVioFavoriteActivity, int index, ComponentName componentName, String str) {
        this.activity = alraVioFavoriteActivity;
        this.index = index;
        this.componentName = componentName;
        this.data = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlraVioFavoriteActivity alraVioFavoriteActivity = this.activity;
        int index = this.index;
        ComponentName componentName = this.componentName;
        String str = this.data;
        // Set before either branch, so both the dialog path and the name-edit path use this slot.
        alraVioFavoriteActivity.currentIndex = index;
        if (new ComponentName(alraVioFavoriteActivity.getApplicationContext(), (Class<?>) CollageActivity.class).equals(componentName)) {
            // A null or empty string blocks name editing for the collage caller.
            if (str == null || str.equals("")) {
                Fragment hostFragment = alraVioFavoriteActivity.selectFragment;
                hostFragment.getClass();
                // Five entries, but only the first two are filled; index 0 is cancel and index 1
                // is overwrite.
                int[] buttonTitles = new int[5];
                buttonTitles[1] = R.string.dialog_home_over_write;
                buttonTitles[0] = R.string.label_cancel;
                IconButtonsDialog dialog = new IconButtonsDialog();
                Bundle bundle = ResourceHelpers.bundle("mIcon", R.drawable.icon_caution, "message",
                        R.string.photo_dialog_message_connect);
                bundle.putIntArray("buttonTitles", buttonTitles);
                bundle.putCharSequence("message_char", null);
                bundle.putInt("message_text_size", 0);
                dialog.setArguments(bundle);
                // Shown through the child fragment manager of selectFragment, which must be
                // attached.
                dialog.show(hostFragment.getChildFragmentManager(), null);
                // Set to 4 for this caution dialog; NameEditorActionListener uses 1 for its save
                // dialog.
                alraVioFavoriteActivity.dialogMode = 4;
                // Returning here skips the name editor.
                return;
            }
        }
        alraVioFavoriteActivity.showNameEdit();
    }
}
