/*
 * Shows a single snap image in full. When the view is created, the SnapProvider found through
 * ServiceLocator on attach supplies the snap, and its file is decoded into a bitmap for the image
 * view. With no provider or no snap, the image view is left as inflated.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.FileInputStream;
import java.io.IOException;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class CheckInSnapHistoryDetailFragment extends Fragment {

    @NonNull
    @BindView(R.id.imageView)
    AssetImageView mImageView;

    @NonNull
    Context context;

    /**
     * Resolved through ServiceLocator in onAttach and nulled in onDetach; may be null.
     */
    @Nullable
    private SnapProvider listener;

    @NonNull
    View rootView;

    private Unbinder unbinder;

    public CheckInSnapHistoryDetailFragment() {
    }

    public static CheckInSnapHistoryDetailFragment newInstance() {
        return new CheckInSnapHistoryDetailFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.listener = ServiceLocator.get(this.context, SnapProvider.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_checkin_snap_history_detail, null);
        this.unbinder = ButterKnife.bind(this, rootView);

        // The image is loaded once, when the view is built; a snap that changes later is not shown
        // until the view is recreated.
        if (this.listener != null) {
            try {
                Snap snap = this.listener.getSnap();
                if (snap != null) {
                    String path = snap.getFile().getPath();
                    // try-with-resources closes the stream even if decoding throws; decodeStream
                    // returns null for data it cannot decode, and that null is passed to
                    // setImageBitmap.
                    try (FileInputStream fileInputStream = new FileInputStream(path)) {
                        mImageView.setImageBitmap(BitmapFactory.decodeStream(fileInputStream));
                    }
                }
            } catch (IOException e) {
                getClass();
                e.getMessage();
            }
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    /**
     * Implemented by whatever ServiceLocator resolves for the attached context; getSnap may return
     * null.
     */
    public interface SnapProvider {
        Snap getSnap();
    }
}
