/*
 * Shows a playlist's cover as either one image or four quadrant images. The constructor inflates
 * the layout, checks each required view and stores them in an ArchiveMainBinding, throwing if any
 * view is absent. setThumbnails sets the images at once through setThumbnailImage. It then waits
 * for the next global layout to learn its own width, makes itself square and sizes each quadrant
 * to half that width.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import app.databinding.ArchiveMainBinding;

import app.playlist.PlaylistThumbnails;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * プレイリストに表示するサムネイル画像群用のビュー。
 */
public class PlaylistThumbnailsView
    extends
        LinearLayout {
    /**
     * Set only when every required view is found; otherwise the constructor throws before
     * returning.
     */
    public ArchiveMainBinding binding;

    public PlaylistThumbnailsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching, then added to this layout explicitly on the next line.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_playlist_image, this, false);
        addView(rootView);
        // missingId is moved to each id before its lookup, so the exception below names the first
        // view that returned null.
        int missingId = R.id.album_jacket_container;
        RelativeLayout albumJacketContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.album_jacket_container);
        if (albumJacketContainer != null) {
            missingId = R.id.single_thumbnail;
            AssetImageView singleThumbnail = (AssetImageView) ViewBindings.findChildViewById(rootView, R.id.single_thumbnail);
            if (singleThumbnail != null) {
                missingId = R.id.thumbnail1;
                AssetImageView thumbnail1 = (AssetImageView) ViewBindings.findChildViewById(rootView, R.id.thumbnail1);
                if (thumbnail1 != null) {
                    missingId = R.id.thumbnail2;
                    AssetImageView thumbnail2 = (AssetImageView) ViewBindings.findChildViewById(rootView, R.id.thumbnail2);
                    if (thumbnail2 != null) {
                        missingId = R.id.thumbnail3;
                        AssetImageView thumbnail3 = (AssetImageView) ViewBindings.findChildViewById(rootView, R.id.thumbnail3);
                        if (thumbnail3 != null) {
                            missingId = R.id.thumbnail4;
                            AssetImageView thumbnail4 = (AssetImageView) ViewBindings.findChildViewById(rootView, R.id.thumbnail4);
                            if (thumbnail4 != null) {
                                missingId = R.id.upper;
                                LinearLayout upper = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.upper);
                                if (upper != null) {
                                    binding = new ArchiveMainBinding((FrameLayout) rootView, albumJacketContainer,
                                            singleThumbnail, thumbnail1, thumbnail2, thumbnail3, thumbnail4, upper);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setThumbnails(final PlaylistThumbnails thumbnails) {
        setThumbnailImage(thumbnails);

        // The sizes depend on the measured width, which is 0 before layout, so they are set in a
        // one-shot layout listener.
        getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
                public final void onGlobalLayout() {
                    // Removed first, so the size changes, which cause another layout pass, do not
                    // run this listener again.
                    PlaylistThumbnailsView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The width is used for both sides, which makes the view square; for example,
                    // 300 px wide gives 300×300 and quadrants of 150×150.
                    setViewSize(PlaylistThumbnailsView.this.getWidth(), PlaylistThumbnailsView.this);
                    // Halving uses integer division, so an odd width such as 301 gives 150 px
                    // quadrants.
                    setViewSize(PlaylistThumbnailsView.this.getWidth() / 2, binding.thumbnail1);
                    setViewSize(PlaylistThumbnailsView.this.getWidth() / 2, binding.thumbnail2);
                    setViewSize(PlaylistThumbnailsView.this.getWidth() / 2, binding.thumbnail3);
                    setViewSize(PlaylistThumbnailsView.this.getWidth() / 2, binding.thumbnail4);
                }
            }
        );
    }

    public void setThumbnailImage(final PlaylistThumbnails thumbnails) {
        // With exactly one thumbnail, the quadrant container is made INVISIBLE (it keeps its
        // space) and the single image is shown; with a null list, an empty list or two or more
        // thumbnails, the container is visible and the single image is GONE.
        binding.albumJacketContainer.setVisibility(
                thumbnails.thumbnails != null && thumbnails.thumbnails.size() == 1 ? INVISIBLE : VISIBLE);
        binding.singleThumbnail.setVisibility(
            thumbnails.thumbnails != null && thumbnails.thumbnails.size() == 1
                ? VISIBLE
                : GONE
        );

        // In the single-image case only singleThumbnail is loaded, and the four quadrant views
        // keep whatever images they already had.
        if (thumbnails.thumbnails != null && thumbnails.thumbnails.size() == 1) {
            ((AssetImageView) binding.singleThumbnail).setImagePath(thumbnails.getThumbnailUrlAt(0));

        } else if ((thumbnails.thumbnails == null)
                || (thumbnails.thumbnails.size() == 0)) {
            // 対象楽曲が登録されていない場合の初期画像
            ((AssetImageView) binding.thumbnail1).setImageResource(R.drawable.icon_blank);
            ((AssetImageView) binding.thumbnail2).setImageResource(R.drawable.icon_blank);
            ((AssetImageView) binding.thumbnail3).setImageResource(R.drawable.icon_blank);
            ((AssetImageView) binding.thumbnail4).setImageResource(R.drawable.icon_blank);

        } else {
            String url1;
            String url2;
            String url3;
            String url4;

            // Two thumbnails fill the slots as 0,1,1,0 and three as 0,1,2,0, so each of the four
            // slots gets a URL.
            if (thumbnails.thumbnails.size() == 2) {
                url1 = thumbnails.getThumbnailUrlAt(0);
                url2 = thumbnails.getThumbnailUrlAt(1);
                url3 = url2;
                url4 = url1;

            } else if (thumbnails.thumbnails.size() == 3) {
                url1 = thumbnails.getThumbnailUrlAt(0);
                url2 = thumbnails.getThumbnailUrlAt(1);
                url3 = thumbnails.getThumbnailUrlAt(2);
                url4 = url1;

            } else {
                // With four or more thumbnails, the first four are used and any further ones are
                // not shown.
                url1 = thumbnails.getThumbnailUrlAt(0);
                url2 = thumbnails.getThumbnailUrlAt(1);
                url3 = thumbnails.getThumbnailUrlAt(2);
                url4 = thumbnails.getThumbnailUrlAt(3);
            }

            ((AssetImageView) binding.thumbnail1).setImagePath(url1);
            ((AssetImageView) binding.thumbnail2).setImagePath(url2);
            ((AssetImageView) binding.thumbnail3).setImagePath(url3);
            ((AssetImageView) binding.thumbnail4).setImagePath(url4);
        }
    }

    public static void setViewSize(int size, View view) {
        // A view whose own visibility is not VISIBLE keeps its current layout params unchanged.
        if (view.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            view.setLayoutParams(layoutParams);
        }
    }
}
