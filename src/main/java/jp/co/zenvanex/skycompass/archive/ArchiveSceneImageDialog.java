/*
 * Shows a scene image in the base class's full-width dialog, with the path read from the arguments
 * set by ArchiveSceneItem.createDialog; tapping the image closes it.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class ArchiveSceneImageDialog extends ArchiveFullWidthDialogFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        String imagePath = getArguments().getString("KEY_DIALOG_IMAGE_PATH");

        final View modal = inflater.inflate(R.layout.dialog_archive_image_no_zoom_for_scene, container);

        // イメージ
        if (imagePath != null) {
            AssetImageView image = (AssetImageView) modal.findViewById(R.id.image);
            image.setImagePath(imagePath);
            // A failed load shows an error image with aspect ratio 2/3, about 0.667.
            image.setErrorImageAspectRatio(2.0f / 3.0f);
        }

        if (getContentsView() != null) {
            getContentsView().addView(modal);
        }

        // クリックイベント
        modal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // ダイアログ閉じる
                dismiss();
            }
        });

        // The base class view is created only after the modal has been set up, and that view is
        // what the dialog returns.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
