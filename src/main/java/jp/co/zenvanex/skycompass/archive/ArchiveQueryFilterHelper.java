/*
 * Keeps the filter state for an archive query, a set of refine flags plus a favorite toggle, and
 * turns it into query parameters. setupViews binds the optional refine button and the two favorite
 * panels and wires their clicks. loadRefineData obtains the refine categories for queryKey, marks
 * the helper initialized and rebuilds the flags. A refine click opens ArchiveRefineDialog and
 * adopts whatever it confirms, and each such change ends in listener.onChanged so the owner can
 * read getQueryParams. saveState and restoreState carry categories, flags, favorite and the
 * initialized flag through a Bundle under shared keys.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.zenvanex.skycompass.R;
import repository.RefineRepository;
import app.location.ResultCallback;

class ArchiveQueryFilterHelper {
    /**
     * Fired after refine confirm, after either favorite switch, and after loadRefineData succeeds
     * or takes its no-fetch branch; a failed fetch does not fire it.
     */
    interface FilterChangeListener {
        void onChanged();
    }

    @NonNull
    private Context context;
    @NonNull
    private FragmentManager fragmentManager;

    @NonNull
    private String queryKey;

    @Nullable
    @BindView(R.id.refine_button)
    Button mRefineButton;
    /**
     * Null until loadRefineData succeeds or restoreState brings back a saved list; while null,
     * refine clicks are ignored and loadRefineData fetches again.
     */
    @Nullable
    private ArrayList<ArchiveFilter> refineCategories;
    @Nullable
    @BindView(R.id.favorite_on)
    LinearLayout mFavoriteOn;
    @Nullable
    @BindView(R.id.favorite_off)
    LinearLayout mFavoriteOff;

    /**
     * Created only in setupViews, and only when the layout has a refine button; while null,
     * loadRefineData skips fetching and just marks the helper initialized.
     */
    @Nullable
    private RefineRepository repository;

    /**
     * Never null: it starts empty, and restoreState falls back to an empty instance when the
     * Bundle holds none.
     */
    @NonNull
    private ArchiveRefineDialog.RefineFlags refineFlags = new ArchiveRefineDialog.RefineFlags();

    /**
     * false means all items and true means favorites only; it is sent as is_favorite in
     * getQueryParams.
     */
    boolean favorite = false;
    FilterChangeListener listener;
    /**
     * Gates the refine dialog; set only by loadRefineData or restoreState.
     */
    private boolean initialized = false;

    ArchiveQueryFilterHelper(@NonNull final Context context, @NonNull final FragmentManager fragmentManager, @NonNull final String queryKey) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.queryKey = queryKey;
    }

    private ActionThrottler refineAction = new ActionThrottler(new ActionThrottler.ThrottledAction() {
        @Override
        public void run() {
            // The dialog cannot be built before categories exist, because newInstance checks the
            // flags against them.
            if (!initialized || refineCategories == null) {
                return;
            }

            // newInstance deep-copies refineFlags when they still match refineCategories, so
            // toggles in a cancelled dialog never reach this helper; otherwise the dialog starts
            // from fresh, unselected flags.
            ArchiveRefineDialog dialog = ArchiveRefineDialog.newInstance(refineFlags, refineCategories);
            // Passed on to the dialog's window animator in onCreateDialog.
            dialog.anchorView = mRefineButton;
            dialog.refineListener = new ArchiveRefineDialog.RefineConfirmListener() {
                @Override
                public void onConfirm(ArchiveRefineDialog.RefineFlags flags) {
                    // Adopts the dialog's working object wholesale; the next newInstance copies it
                    // again before editing.
                    refineFlags = flags;
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            };
            dialog.show(fragmentManager, null);
        }
    });

    private ActionThrottler showAllAction = new ActionThrottler(new ActionThrottler.ThrottledAction() {
        @Override
        public void run() {
            // The on panel is the one visible while favorites are shown, so tapping it switches
            // back to all items and swaps the panels.
            favorite = false;
            updateFavoriteViews(favorite);

            if (listener != null) {
                listener.onChanged();
            }
        }
    });

    private ActionThrottler showFavoriteAction = new ActionThrottler(new ActionThrottler.ThrottledAction() {
        @Override
        public void run() {
            // Tapping the off panel turns favorites on; updateFavoriteViews then shows mFavoriteOn
            // in its place.
            favorite = true;
            updateFavoriteViews(favorite);

            if (listener != null) {
                listener.onChanged();
            }
        }
    });

    /**
     * Shows the panel for the current state and hides the other with INVISIBLE, which keeps its
     * layout space; for example, isFavorite true shows mFavoriteOn and hides mFavoriteOff. Either
     * view may be absent from the layout.
     */
    private void updateFavoriteViews(final boolean isFavorite) {
        View show = isFavorite ? mFavoriteOn : mFavoriteOff;
        View hide = isFavorite ? mFavoriteOff : mFavoriteOn;

        if (show != null) {
            show.setVisibility(View.VISIBLE);
        }
        if (hide != null) {
            hide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: a group keyed area with options a and c selected gives {area=a,c,
     * is_favorite=false}. Groups with no selection are left out, but is_favorite is always
     * present.
     */
    final HashMap<String, String> getQueryParams() {
        HashMap<String, String> queryParams = new HashMap<>(this.refineFlags.toQueryMap());
        queryParams.put("is_favorite", Boolean.toString(this.favorite));
        return queryParams;
    }

    /**
     * The keys must stay identical to the ones restoreState reads.
     */
    final void saveState(@NonNull Bundle outState) {
        outState.putParcelableArrayList("KEY_REFINE_DATA_LIST", refineCategories);
        outState.putParcelable("KEY_REFINE_FLAG_DATA", refineFlags);
        outState.putBoolean("KEY_REFINE_IS_FAVORITE", favorite);
        outState.putBoolean("KEY_REFINE_IS_INITIALIZED", initialized);
    }

    final void setupViews(@NonNull View view) {
        // The views are optional lookups, so any of the three fields can stay null after binding.
        ButterKnife.bind(this, view);

        if (mRefineButton != null) {
            repository = new RefineRepository();
            mRefineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refineAction.tryRun();
                }
            });
        }

        if (mFavoriteOn != null) {
            mFavoriteOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllAction.tryRun();
                }
            });
        }
        if (mFavoriteOff != null) {
            mFavoriteOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFavoriteAction.tryRun();
                }
            });
        }

        // Syncs the panels with a favorite value that may have been restored before the views
        // existed.
        updateFavoriteViews(favorite);
    }

    /**
     * Categories may come back null, which makes loadRefineData fetch again; a missing boolean
     * reads as false, leaving the helper uninitialized.
     */
    final void restoreState(@NonNull Bundle savedInstanceState) {
        this.refineCategories = savedInstanceState.getParcelableArrayList("KEY_REFINE_DATA_LIST");
        ArchiveRefineDialog.RefineFlags flags = savedInstanceState.getParcelable("KEY_REFINE_FLAG_DATA");
        if (flags == null) {
            flags = new ArchiveRefineDialog.RefineFlags();
        }
        this.refineFlags = flags;
        this.favorite = savedInstanceState.getBoolean("KEY_REFINE_IS_FAVORITE");
        updateFavoriteViews(this.favorite);
        this.initialized = savedInstanceState.getBoolean("KEY_REFINE_IS_INITIALIZED");
    }

    /**
     * Counts only refine selections, not the favorite toggle; true when any group has a selected
     * option, because toQueryMap omits groups with none.
     */
    public final boolean hasActiveFilters() {
        Map<String, String> params = this.refineFlags.toQueryMap();
        return params.size() > 0;
    }

    /**
     * Fetches only when no categories are held and a repository exists; any other case just marks
     * the helper initialized and notifies.
     */
    public final void loadRefineData() {
        if (this.refineCategories == null && repository != null) {
            repository.fetchRefineCategories(queryKey, new ResultCallback<List<ArchiveFilter>>() {
                @Override
                public void onSuccess(List<ArchiveFilter> result) {
                    initialized = true;
                    ArchiveQueryFilterHelper.this.refineCategories = new ArrayList<>(result);
                    // Rebuilding from the new categories clears every earlier selection, including
                    // flags that restoreState brought back.
                    refineFlags = new ArchiveRefineDialog.RefineFlags(refineCategories);
                    if (listener != null) {
                        listener.onChanged();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // The helper stays uninitialized on failure; the retry Runnable calls
                    // loadRefineData again, which fetches again because categories are still null.
                    ArchiveErrorHandler.showArchiveError((FragmentActivity) context, e, new Runnable() {
                        @Override
                        public void run() {
                            loadRefineData();
                        }
                    });
                }
            });
        }
        else {
            // Reached when categories were already held, for example after restoreState, or when
            // there is no refine button and so no repository.
            initialized = true;
            if (listener != null) {
                listener.onChanged();
            }
        }
    }
}
