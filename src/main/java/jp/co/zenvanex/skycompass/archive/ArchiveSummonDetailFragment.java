/*
 * Shows one archive item's image, name, content views and favorite state, taking the item from a
 * SummonDetailHost found when the fragment attaches. The favorite state is mirrored into the
 * hosting activity's intent as RESULT_IS_FAVORITE, so that intent carries the latest known value.
 * setFavorite either applies a state locally or, when refresh is true, shows a FavoriteDialog and
 * posts an ArchiveOpenRunnable after 500 ms. On success, FavoriteCallback updates the item,
 * intent, dialog and toggles; on failure, it restores the intent from the item and offers a retry.
 */
package jp.co.zenvanex.skycompass.archive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.callbacks.SummonArchiveApi;
import app.click.ActionClickListener;
import app.click.ClickDispatcher2;
import app.click.DispatchClickListener;
import app.databinding.LiveStreamPanelBinding;
import app.dialog.FavoriteDialog;
import app.livestream.epoxy.FragmentNavKt;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import app.location.ResultCallback;

public class ArchiveSummonDetailFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public LiveStreamPanelBinding binding;
    public ArchiveSummonDetailFragment.SummonDetailHost host;
    public String summonId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive_summon_detail, container, false);
        // i tracks the last view looked up, so the exception names the first missing one.
        int i = R.id.favoriteOff;
        LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.favoriteOff);
        if (linearLayout != null) {
            i = R.id.favoriteOn;
            LinearLayout linearLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.favoriteOn);
            if (linearLayout2 != null) {
                i = R.id.image;
                AssetImageView assetImageView = (AssetImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.image);
                if (assetImageView != null) {
                    i = R.id.image_layout;
                    if ((FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.image_layout) != null) {
                        i = R.id.name;
                        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                        if (textView != null) {
                            i = R.id.zoomButton;
                            ImageButton imageButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.zoomButton);
                            if (imageButton != null) {
                                LinearLayout root = (LinearLayout) view;
                                this.binding = new LiveStreamPanelBinding(root, linearLayout, linearLayout2, assetImageView, textView, imageButton, 1);
                                root.setAnimation(null);
                                // Restores the summonId saved by onSaveInstanceState.
                                if (savedInstanceState != null && savedInstanceState.containsKey("summon_id")) {
                                    this.summonId = savedInstanceState.getString("summon_id");
                                }
                                // Relies on the host set in onAttach and on getDetail returning
                                // non-null; unlike setFavorite, this code makes no null check.
                                ArchiveItem2 summon = this.host.getDetail();
                                // Seeds the result extra with the loaded state, so it is present
                                // even if the user never toggles.
                                this.getActivity().getIntent().putExtra("RESULT_IS_FAVORITE", summon.isFavorite());
                                this.binding.assetImage.setListener(new AssetImageView.AssetImageListener() {
                                    @Override
                                    public void onImageLoaded(AssetImageView imageView) {
                                    }

                                    @Override
                                    public void onImageLoadFailed(AssetImageView imageView) {
                                    }
                                });
                                this.binding.assetImage.setImagePath(summon.getImages().getSmallUrl());
                                this.binding.assetImage.setErrorImageAspectRatio(0.98125F);
                                AssetImageView assetImage = this.binding.assetImage;
                                // Transparent background behind the error placeholder
                                assetImage.setErrorBackgroundColor(0);
                                View errorView = assetImage.getErrorPlaceHolder();
                                if (errorView != null) {
                                    // The placeholder view can be absent, hence the null check;
                                    // when it is present, its own background is cleared too.
                                    errorView.setBackgroundColor(0);
                                }
                                this.binding.titleText.setText(summon.getName());
                                // Content views are appended to the container with id contents
                                // inside the root layout.
                                summon.addContentViews(this.getContext(), inflater, (ViewGroup) this.binding.firstLayout.findViewById(R.id.contents));
                                // With refresh false this takes the local path: no dialog and no
                                // request, only the model, the toggles and the extra.
                                this.setFavorite(summon.isFavorite(), false);
                                this.binding.thirdLayout.setOnClickListener(new ActionClickListener(this, 5));
                                this.binding.secondLayout.setOnClickListener(new ClickDispatcher2(this, 5));
                                this.binding.actionButton.setOnClickListener(new DispatchClickListener(this, 4));
                                return this.binding.firstLayout;
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Cleared in onDetach, so setFavorite does nothing once the fragment is detached.
        this.host = FragmentNavKt.findListener(context, ArchiveSummonDetailFragment.SummonDetailHost.class);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Read back in onCreateView when the fragment is recreated.
        outState.putString("summon_id", this.summonId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Every guard returns without changing anything, so a call made while detached leaves the
     * toggles and the extra as they were.
     */
    public final void setFavorite(boolean favorite, boolean refresh) {
        ArchiveSummonDetailFragment.SummonDetailHost host = this.host;
        if (host == null) {
            return;
        }

        ArchiveItem2 summon = host.getDetail();
        if (summon == null) {
            return;
        }

        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        if (refresh) {
            FavoriteDialog dialog = FavoriteDialog.Launcher.INSTANCE.showFromFragment(this);
            // The extra takes the requested value at once, before any result arrives.
            // FavoriteCallback.onFailure later rewrites it from the item, which still holds the
            // old value.
            intent.putExtra("RESULT_IS_FAVORITE", favorite);
            // The runnable is posted on the calling thread's Looper after 500 ms, while the dialog
            // is already showing.
            new Handler(Looper.myLooper()).postDelayed(new ArchiveOpenRunnable(this, summon, favorite, intent, dialog, refresh), 500L);
        } else {
            // On the local path the model changes right away, with no request.
            summon.setFavorite(favorite);
            View favoriteOn = this.binding.thirdLayout;
            // Exactly one toggle is visible; INVISIBLE keeps the hidden one's space, so the layout
            // does not shift.
            if (favorite) {
                favoriteOn.setVisibility(View.VISIBLE);
                this.binding.secondLayout.setVisibility(View.INVISIBLE);
            } else {
                favoriteOn.setVisibility(View.INVISIBLE);
                this.binding.secondLayout.setVisibility(View.VISIBLE);
            }
            intent.putExtra("RESULT_IS_FAVORITE", favorite);
        }
    }

    /**
     * Result handler for a favorite change, holding the fragment, item, requested state, result
     * intent and dialog it must update.
     */
    public static final class FavoriteCallback implements ResultCallback {
        public final ArchiveSummonDetailFragment fragment;
        public final ArchiveItem2 item;
        public final boolean favorite;
        public final Intent intent;
        public final FavoriteDialog dialog;
        public final boolean refresh;

        @Override
        public final void onFailure(Throwable throwable) {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws after the activity has saved its state.
            this.dialog.dismissAllowingStateLoss();
            // The item was never changed on this path, so its value is the state from before the
            // request.
            boolean current = this.item.isFavorite();
            this.intent.putExtra("RESULT_IS_FAVORITE", current);
            // The retry calls setFavorite with the same arguments, so with refresh true it shows
            // the dialog and posts the request again. A null activity makes showArchiveError do
            // nothing.
            ArchiveErrorHandler.showArchiveError(this.fragment.getActivity(), throwable, () -> this.fragment.setFavorite(this.favorite, this.refresh));
        }

        @Override
        public final void onSuccess(Object result) {
            EmptyResponse response = (EmptyResponse) result;
            // Only success commits the new state to the item; the extra and the dialog follow,
            // then the toggles.
            this.item.setFavorite(this.favorite);
            this.intent.putExtra("RESULT_IS_FAVORITE", this.favorite);
            this.dialog.setFavorite(this.favorite);
            if (this.favorite) {
                this.fragment.binding.thirdLayout.setVisibility(View.VISIBLE);
                this.fragment.binding.secondLayout.setVisibility(View.INVISIBLE);
            } else {
                this.fragment.binding.thirdLayout.setVisibility(View.INVISIBLE);
                this.fragment.binding.secondLayout.setVisibility(View.VISIBLE);
            }
        }

        public FavoriteCallback(ArchiveSummonDetailFragment fragment, ArchiveItem2 item, boolean favorite, Intent intent, FavoriteDialog dialog, boolean refresh) {
            this.fragment = fragment;
            this.item = item;
            this.favorite = favorite;
            this.intent = intent;
            this.dialog = dialog;
            this.refresh = refresh;
        }
    }

    /**
     * This fragment calls only getDetail.
     */
    public interface SummonDetailHost {
        ArchiveItem2 getDetail();

        SummonArchiveApi getAssetState();

        void close();
    }
}
