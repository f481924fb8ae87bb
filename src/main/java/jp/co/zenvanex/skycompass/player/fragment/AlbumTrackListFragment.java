/*
 * Shows one album's tracks as a vertical list with spacing between items. onCreateView reads the
 * AlbumDetail from the arguments and passes it, together with this fragment as the item listener,
 * to TrackAdapter. A TrackListListener is looked up in onAttach, but its interface declares no
 * methods and nothing here calls it.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.player.ItemSpacingDecoration;
import jp.co.zenvanex.skycompass.player.model.album.AlbumDetail;
import jp.co.zenvanex.skycompass.player.adapter.TrackAdapter;

public class AlbumTrackListFragment extends Fragment implements TrackAdapter.TrackItemListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Taken from the arguments on every onCreateView, not from saved state.
     */
    private AlbumDetail albumDetail;

    private TrackListListener listener;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        listener = ServiceLocator.get(context, TrackListListener.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        ButterKnife.bind(this, view);

        // The caller must set arguments holding this key; without a Bundle, getArguments() returns
        // null and this line throws.
        albumDetail = getArguments().getParcelable("KEY_ALBUM_DETAIL");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // This fragment is passed as the TrackItemListener for item events.
        mRecyclerView.setAdapter(TrackAdapter.create(getContext(), albumDetail, this));
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
        return view;
    }

    public interface TrackListListener {
    }
}
