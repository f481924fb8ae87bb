/*
 * Dialog that shows a background image as a popup preview. It inflates the preview layout, points
 * its AssetImageView at the "path" argument and adds it to the base dialog's contents view. A
 * posted ViewSizeRunnable then sizes it to 70% of screen width at a 9:16 ratio, and a tap on the
 * image dismisses the dialog.
 */
package app.alravio.callbacks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.PopupPreviewDialog;
import app.dialog.ScreenSizes;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class ImagePreviewDialog extends PopupPreviewDialog {
    public static final int DEFAULT_INDEX = 0;

    @Override // app.dialog.PopupPreviewDialog, androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewOnCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        View viewInflate = layoutInflater.inflate(R.layout.preview_background, viewGroup, false);
        // Requires arguments containing "path"; without arguments getArguments() is null and this
        // throws.
        String str = (String) getArguments().get("path");
        Size screenSizeWithSystemUi = ScreenSizes.INSTANCE.getScreenSize(requireContext());
        // With no known screen size the preview is sized 0 by 0.
        if (screenSizeWithSystemUi == null) {
            screenSizeWithSystemUi = new Size(0, 0);
        }
        // Example: a 1080-pixel-wide screen gives width 756, and the next line gives height 756 /
        // 9 × 16 = 1344.
        float width = 0.7f * screenSizeWithSystemUi.getWidth();
        ((AssetImageView) viewInflate.findViewById(com.unity3d.player.R.id.image)).setImagePath(str);
        // Posted to the main looper so that it runs after this method has added the view to the
        // contents view.
        new Handler(Looper.getMainLooper()).postDelayed(new ViewSizeRunnable(viewInflate, width, (width / 9.0f) * 16.0f), 1);
        ViewGroup viewGroup2 = getContentsView();
        if (viewGroup2 != null) {
            viewGroup2.addView(viewInflate);
        }
        viewInflate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ImagePreviewDialog.this.dismiss();
            }
        });
        // Returns the base dialog view; the preview sits inside its contents view, which may be
        // null, in which case the preview is never shown.
        return viewOnCreateView;
    }
}
