/*
 * Shows a two-column grid of artworks from a provider looked up when the fragment attaches, marks
 * the provider's current artwork as selected, and shows its header image and description above the
 * grid. The adapter gets a listener that hands back this fragment and those two preview views.
 * Building the view also places an ExitAppDialogFragment child in fragment_view. showArtworkDialog
 * shows an ArtworkPreviewFragment through that child's fragment manager, so it depends on
 * onCreateView having run first. The provider is set in onAttach and cleared in onDetach, and
 * onCreateView relies on it being set in between.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog.BasePopupDialogFragment;
import app.livestream.epoxy.FragmentNavKt;
import app.push.ClickDispatcher;
import app.push.ItemLongClickListener;
import app.schedule.ArtworkPreviewFragment;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class ArtworkSelectFragment extends Fragment implements BasePopupDialogFragment.PopupListener {

    /**
     * Supplied by the host context through findListener in onAttach; the view setup reads both the
     * list and the current choice from it.
     */
    public interface ArtworkProvider {
        List<ArtworkItem> getArtworks();

        ArtworkItem getSelectedArtwork();

        void onArtworkChosen(ArtworkItem artwork);
    }

    /** The adapter's listener: the grid's taps reach this fragment and its preview views. */
    public interface ArtworkSelectionListener extends ArtworkAdapter.OnArtworkSelectListener {
        ArtworkSelectFragment getFragment();

        AssetImageView getImageView();

        TextView getDescriptionView();
    }

    /**
     * Set only in onCreateView, either reused from the child manager or newly added;
     * showArtworkDialog shows its preview through this fragment's child manager.
     */
    public ExitAppDialogFragment customizeFragment;
    public static final int INITIAL_INDEX = 0;
    public ArtworkProvider provider;
    public List<ArtworkItem> artworks;
    /**
     * Position of the selected artwork in artworks; reset to 0 at each view creation and left at 0
     * when no artwork matches.
     */
    public int selectedIndex = INITIAL_INDEX;
    public ArtworkItem selectedArtwork;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView uses the result without a null check, so the host context must supply an
        // ArtworkProvider.
        provider = FragmentNavKt.findListener(context, ArtworkProvider.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.schedule_artwork_select, container, false);

        artworks = provider.getArtworks();
        AssetImageView imageView = rootView.findViewById(R.id.chara_thumbnail);
        TextView name = rootView.findViewById(R.id.textView);

        // Counts once per non-matching artwork until the match; with the match at the third item,
        // the first two mismatches raise it to 2 and the loop breaks there.
        selectedIndex = 0;
        for (ArtworkItem artwork : artworks) {
            // Matching is by image ID, so only the first artwork with the provider's ID is marked
            // and shown in the preview.
            if (artwork.getImageID().equals(provider.getSelectedArtwork().getImageID())) {
                selectedArtwork = artwork;
                selectedArtwork.setSelect(true);
                imageView.setImagePath(selectedArtwork.getHeaderImage());
                name.setText(selectedArtwork.getDescription());
                break;
            } else {
                selectedIndex++;
            }
        }
        // With no match the counter ends at artworks.size(), e.g. 5 for five items, so it falls
        // back to 0; selectedArtwork keeps its old value and the preview views stay unset.
        if(selectedIndex >= artworks.size()) {
            selectedIndex = 0;
        }

        final RecyclerView recyclerView = rootView.findViewById(R.id.gridViewArtwork);
        recyclerView.setHasFixedSize(true);

        // Cell spacing comes from the margin_m dimension, truncated to whole pixels by the int
        // cast.
        ArtworkAdapter.GridSpacingDecoration decoration = new ArtworkAdapter.GridSpacingDecoration((int) getResources().getDimension(R.dimen.margin_m));
        recyclerView.addItemDecoration(decoration);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // The anonymous listener captures the local preview views, so the adapter reaches the same
        // views this method filled as well as this fragment.
        recyclerView.setAdapter(new ArtworkAdapter(getActivity(), artworks, new ArtworkSelectionListener() {
            public ArtworkSelectFragment getFragment() { return ArtworkSelectFragment.this; }
            public AssetImageView getImageView() { return imageView; }
            public TextView getDescriptionView() { return name; }
        }));

        final FrameLayout selectBoxOkButton = rootView.findViewById(R.id.select_box_ok);
        selectBoxOkButton.setOnClickListener(new ClickDispatcher(this, 4));

        // embeds the customize fragment into fragment_view (operation 1 = add)
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentById(R.id.fragment_view);
        // After a re-creation the child manager can already hold the fragment, so it is reused
        // instead of a second one being added on top.
        if (existingFragment instanceof ExitAppDialogFragment) {
            customizeFragment = (ExitAppDialogFragment) existingFragment;
        } else {
            customizeFragment = new ExitAppDialogFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_view, customizeFragment, null);
            fragmentTransaction.commit();
        }

        final LinearLayout artworkSelect = rootView.findViewById(R.id.choice_item);
        artworkSelect.setOnLongClickListener(new ItemLongClickListener(this,1));

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the host after detaching.
        provider = null;
    }

    @Override
    public final void onButtonClick(int id) {
    }

    /**
     * Sends the item to the preview as its serializable "artwork" argument, after a pass through a
     * first bundle and back. Needs customizeFragment, which only onCreateView sets.
     */
    public final void showArtworkDialog(ArtworkItem item) {
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("artwork", item);
        Fragment customizeFragment = this.customizeFragment;
        ArtworkItem artwork = (ArtworkItem) bundle1.getSerializable("artwork");

        ArtworkPreviewFragment fragment = new ArtworkPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("artwork", artwork);
        fragment.setArguments(bundle);

        fragment.show(customizeFragment.getChildFragmentManager(), null);
    }

}
