/*
 * Shows one archive character's detail page, with its image, name, extra contents and a favorite
 * toggle, using data from a DetailComponent that the host context provides. onAttach fetches that
 * component through ServiceLocator, onCreate restores the character id from the arguments, and
 * onCreateView inflates and binds the layout and fills it. It then builds a FavoriteToggle whose
 * listener copies every favorite change into the host activity's intent as RESULT_IS_FAVORITE.
 * Create instances with newInstance so the id survives recreation.
 */
package jp.co.zenvanex.skycompass.archive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.archive.repository.ArchiveCharacterRepository;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class ArchiveCharacterDetailFragment extends Fragment {
    /**
     * Obtained from ServiceLocator for the host context; supplies the shared detail data, the zoom
     * action and the repository handed to the favorite toggle.
     */
    public interface DetailComponent {
        CharacterDetailData getDetailData();
        void showZoomImage();
        ArchiveCharacterRepository getFavoriteRequest();
    }

    /**
     * Set by newInstance and kept in arguments, so it is restored on recreation; an instance
     * created any other way has it null.
     */
    private String characterId;
    /**
     * Created in onCreateView only when the host activity, its intent and the component all exist;
     * otherwise it stays null.
     */
    @Nullable
    FavoriteToggle favoriteController;
    /**
     * Set in onAttach and cleared in onDetach; onCreateView stops right after binding when it is
     * null.
     */
    @Nullable
    DetailComponent detailComponent;
    @NonNull
    private View rootView;

    @BindView(R.id.contents) LinearLayout mContents;
    @BindView(R.id.favoriteOff) LinearLayout mFavoriteOff;
    @BindView(R.id.favoriteOn) LinearLayout mFavoriteOn;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.image_layout) FrameLayout mImageLayout;
    @BindView(R.id.image) AssetImageView mImageView;

    /**
     * Stores the id in both the field and the arguments; the field serves the first creation, and
     * the arguments restore it after recreation.
     */
    public static ArchiveCharacterDetailFragment newInstance(@NonNull String characterId) {
        final ArchiveCharacterDetailFragment f = new ArchiveCharacterDetailFragment();
        f.characterId = characterId;
        final Bundle args = new Bundle();
        args.putString("characterId", characterId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        detailComponent = ServiceLocator.get(context, DetailComponent.class);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // When the key is missing, the current field value is used as the default, so an existing
        // id is never overwritten with null.
        if (args != null) characterId = args.getString("characterId", characterId);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the root view
        rootView = inflater.inflate(R.layout.fragment_archive_character_detail, container, false);
        rootView.setAnimation(null);
        // Bind components
        ButterKnife.bind(this, rootView);

        // Without a component there is no data to show, so the bound but unfilled layout is
        // returned.
        if (detailComponent == null) return rootView;

        final CharacterDetailData detailData = detailComponent.getDetailData();

        final Activity parentActivityOfChildFragment = getActivity();
        // Without a host activity or intent there is nowhere to report the favorite state, so the
        // base onCreateView result is returned instead of this layout.
        if (parentActivityOfChildFragment == null) return super.onCreateView(inflater, container, savedInstanceState);
        final Intent parentIntentOfChildFragment = parentActivityOfChildFragment.getIntent();
        if (parentIntentOfChildFragment == null) return super.onCreateView(inflater, container, savedInstanceState);

        // Seeds the result with the current state, so the host reads the right value even if the
        // user never toggles.
        parentIntentOfChildFragment.putExtra("RESULT_IS_FAVORITE", detailData.favorite);

        mImageView.setImagePath(detailData.image.getPath());
        mImageView.setErrorImageAspectRatio(0.98125f);
        mImageView.load();
        mName.setText(detailData.name);
        detailData.addContents(getContext(), inflater, mContents);

        // The intent is fetched again here because the listener below captures it to report each
        // favorite change.
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            final Intent parentIntent = parentActivity.getIntent();
            if (parentIntent != null && detailComponent != null) {
                final CharacterDetailData data = detailComponent.getDetailData();
                // The toggle starts from the data's current favorite flag and receives the
                // component's repository and this fragment's characterId.
                favoriteController = new FavoriteToggle(
                        getActivity(),
                        mFavoriteOn,
                        mFavoriteOff,
                        data.favorite,
                        detailComponent.getFavoriteRequest(),
                        characterId
                );
                // Every callback writes into the same host intent extra, so the last event before
                // the host reads it decides the result.
                favoriteController.listener = new FavoriteToggle.FavoriteListener() {
                    @Override
                    public final void onFavoriteReset() {
                        // Reset reports data.favorite as it now stands on the object fetched when
                        // the toggle was built.
                        parentIntent.putExtra("RESULT_IS_FAVORITE", data.favorite);
                    }

                    @Override
                    public final void onFavoriteChanged(final boolean newValue) {
                        // If onDetach has already cleared the component, the change is neither
                        // stored nor reported.
                        if (detailComponent != null) {
                            final CharacterDetailData d = detailComponent.getDetailData();
                            if (d != null) {
                                // Fragment 内部のデータは updated されるので,
                                // 親( Activity ) にも更新されたことを通知する必要がある
                                d.favorite = newValue;
                                parentIntent.putExtra("RESULT_IS_FAVORITE", newValue);
                            }
                        }
                    }

                    @Override
                    public final void onFavoriteUpdated(final boolean isFavorite) {
                        parentIntent.putExtra("RESULT_IS_FAVORITE", isFavorite);
                    }
                };
            }
        }

        // The zoom button is not a ButterKnife field, so it is looked up directly; a click
        // forwards to the component's showZoomImage.
        final ImageButton zoomButton = (ImageButton) rootView.findViewById(R.id.zoomButton);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                detailComponent.showZoomImage();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host-provided component so the fragment keeps no reference to it after
        // detaching.
        detailComponent = null;
    }
}
