/*
 * Shows a character image with an optional title inside the full-width dialog built by the base
 * class. The path and title come from the arguments set by ArchiveCharacterItem.createDialog, and
 * tapping the content dismisses the dialog.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class ArchiveCharacterImageDialog extends ArchiveFullWidthDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View main = super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() must be non-null, so the dialog has to be created with arguments, as
        // createDialog does.
        String imagePath = getArguments().getString("KEY_DIALOG_IMAGE_PATH");
        String title = getArguments().getString("KEY_DIALOG_TITLE");

        // attachToRoot is false because the view is added to the contents view below instead.
        final View modal = inflater.inflate(R.layout.dialog_archive_image_no_zoom_for_character, container, false);

        { // イメージ
            if (imagePath != null) {
                AssetImageView image = (AssetImageView) modal.findViewById(R.id.image);
                image.setImagePath(imagePath);
                // A failed load shows an error image with aspect ratio 1.0.
                image.setErrorImageAspectRatio(1.0f);
                image.setErrorImageFitMinimumEdgeForAspectRatio(true);
            }
        }

        { // タイトル
            final TextView textTitle = (TextView) modal.findViewById(R.id.title);
            if (title != null && !title.isEmpty()) {
                textTitle.setText(title);
                textTitle.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the title's space when there is no text, for null and empty titles
                // alike.
                textTitle.setVisibility(View.GONE);
            }
        }

        if (getContentsView() != null) {
            getContentsView().addView(modal);
        }

        // クリックイベント
        modal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ダイアログ閉じる
                dismiss();
            }
        });

        return main;
    }
}
