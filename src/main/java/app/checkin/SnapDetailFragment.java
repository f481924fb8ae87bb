/*
 * Shows one snap at full size. After inflating the layout and checking that the imageView exists,
 * it asks the SnapProvider host for the current Snap, opens its file and decodes it into a bitmap
 * for the AssetImageView. With no provider, no snap, or no readable file, the view is returned
 * without an image. The provider is held only between onAttach and onDetach.
 */
package app.checkin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.livestream.epoxy.FragmentNavKt;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class SnapDetailFragment extends Fragment {

    public SnapDetailFragment.SnapProvider listener;
    public interface SnapProvider {
        Snap getItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout params are not applied. The root must
        // be a RelativeLayout for the cast below.
        View view = inflater.inflate(R.layout.fragment_checkin_snap_history_detail, null, false);

        AssetImageView imageView = (AssetImageView) ViewBindings.findChildViewById(view, R.id.imageView);
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(R.id.imageView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        RelativeLayout layout = (RelativeLayout) view;
        // 選択中のスナップ画像を表示
        if (listener != null) {
            try {
                Snap snap = listener.getItem();
                if(snap != null) {
                    String path = snap.getFile().getPath();
                    // try-with-resources closes the stream after decoding. decodeStream returns
                    // null for data it cannot decode, which leaves the view with no bitmap.
                    try (InputStream inputStream = new FileInputStream(path)) {
                        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                        imageView.setImageBitmap(bmp);
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing file leaves the image empty, and the screen is still returned.
                e.getMessage();
            } catch (IOException e) {
                // A failed close keeps the decoded image and does not fail the screen.
                e.getMessage();
            }
        }

        return layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = FragmentNavKt.findListener(context, SnapDetailFragment.SnapProvider.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
