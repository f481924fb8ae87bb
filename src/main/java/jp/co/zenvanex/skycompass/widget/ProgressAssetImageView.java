/*
 * Inflates an image view and a spinner into itself and listens to the image's load results.
 * setImagePath shows the spinner for a non-blank path and starts the load; the success or failure
 * callback then hides the spinner and tells the optional LoadListener. The inner image must be an
 * AssetImageView, since the constructor and setImagePath cast it.
 */
package jp.co.zenvanex.skycompass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import jp.co.zenvanex.skycompass.R;

/**
 * An asset image with a spinner that shows until the image has loaded or failed.
 */
public class ProgressAssetImageView extends RelativeLayout implements AssetImageView.AssetImageListener {
    /** Told once per load whether the image arrived. */
    public interface LoadListener {
        void onSuccess();

        void onError();
    }

    ImageView mImage;
    ProgressBar mProgressBar;
    /**
     * May stay null; both load callbacks check it before calling.
     */
    private LoadListener listener;

    public ProgressAssetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_progress_asset_image_view, this);
        ButterKnife.bind(this);
        ((AssetImageView) mImage).setListener(this);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImage.setScaleType(scaleType);
    }

    public ImageView.ScaleType getScaleType() {
        return mImage.getScaleType();
    }

    public void setImagePath(String path) {
        // A null or blank path hides the spinner at once. Any other path shows it until
        // onImageLoaded or onImageLoadFailed hides it.
        mProgressBar.setVisibility(path == null || path.trim().isEmpty() ? View.GONE : View.VISIBLE);
        ((AssetImageView) mImage).setImagePath(path);
    }

    @Override
    public void onImageLoaded(AssetImageView view) {
        mProgressBar.setVisibility(View.GONE);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onImageLoadFailed(AssetImageView view) {
        mProgressBar.setVisibility(View.GONE);
        if (listener != null) {
            listener.onError();
        }
    }
}
