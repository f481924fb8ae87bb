/*
 * Shows album data in a two-column RecyclerView grid, where header rows span both columns and are
 * drawn as sticky headers. Data comes from the injected repository. onResume starts a load with
 * observer and onPause stops it, and each result goes through showAlbum, which builds a new
 * adapter only when the data differs from what is held. While attached, a PlayerService
 * subscription passes each album change to AlbumData.updateAlbum for the held lists. The held data
 * is saved to instance state and restored in onCreateView, so a rebuilt view can show it before
 * the next load returns.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.player.model.album.Album;
import jp.co.zenvanex.skycompass.player.model.album.AlbumData;
import jp.co.zenvanex.skycompass.player.adapter.AlbumAdapter;
import jp.co.zenvanex.skycompass.player.listener.AlbumItemListener;
import jp.co.zenvanex.skycompass.player.playback.PlayerService;
import jp.co.zenvanex.skycompass.player.repository.AlbumRepository;
import jp.co.zenvanex.skycompass.player.error.ErrorDialogs;
import jp.co.zenvanex.skycompass.widget.HeaderItemDecoration;

import rx.Subscription;

public class AlbumFragment extends Fragment implements AlbumItemListener {

	/**
	 * Argument key for the flag handed to createAdapter; newInstance always stores false.
	 */
	private static final String KEY_IS_SHOW_UNEDITABLE = "KEY_IS_SHOW_UNEDITABLE";
	/**
	 * Instance-state key for the held album data.
	 */
	private static final String KEY_DATA = "KEY_DATA";

    @Nullable
    private View rootView;

     @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

     @Inject
    public AlbumRepository repository;

    /**
     * Last data shown or restored; null until the first result arrives. showAlbum compares against
     * it to decide whether to rebuild the adapter.
     */
    @Nullable
    AlbumData album;
    
    private boolean showUneditable;
    /**
     * Set in onAttach from ServiceLocator and cleared in onDetach, so item actions can be
     * forwarded only while attached.
     */
    private ItemActionListener listener;

    /**
     * Always supplies an arguments Bundle, which onCreateView reads without a null check.
     */
    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();

        AlbumFragment fragment = new AlbumFragment();
        args.putBoolean(KEY_IS_SHOW_UNEDITABLE, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemAction(@NonNull View targetView, @NonNull Album item) {
        // Relies on onAttach having set the listener.
        listener.onItemAction(targetView, item);
    }

    /**
     * Without an Activity no dialog can be shown, so the error is dropped. The dialog's retry
     * action repeats the onResume load with the same observer, so a retried result also reaches
     * showAlbum.
     */
    protected void onError(Throwable e) {
        if (getActivity() == null) {
            return;
        }
        ErrorDialogs.show(getActivity(), e, new Runnable() {
            @Override
            public void run() {
                repository.load(observer, false);
            }
        });
    }

    protected void showAlbum(AlbumData albumData) {
        // A result can arrive after the view is gone; getContext() is null once the fragment is
        // detached.
        if (getContext() == null) {
            // Don't updates UI , if fragment is already destroyed.
            return;
        }

        // Rebuilds when nothing is held, when the list has no adapter yet, or when the new data is
        // not equal to the held data. An equal result leaves the current adapter untouched.
        if(this.album == null || mRecyclerView.getAdapter() == null | !this.album.equals(albumData)) {
            this.album = albumData;
            AlbumAdapter adapter = createAdapter(albumData);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @NonNull
    protected AlbumAdapter createAdapter(@NonNull AlbumData album) {
        // The uneditable flag comes from the arguments read in onCreateView, so this must not run
        // before that.
        return AlbumAdapter.create(getContext(), album, this, showUneditable);
    }

    /**
     * Shared by the onResume load and the error-dialog retry. Results go to showAlbum and failures
     * go to the fragment's onError.
     */
    public ResultCallback<AlbumData> observer = new ResultCallback<AlbumData>() {
        @Override
        public void onResult(@NonNull final AlbumData result) {
            showAlbum(result);
        }

        @Override
        public void onError(@NonNull final Throwable e) {
            AlbumFragment.this.onError(e);
        }
    };

    private Subscription subscription;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = ServiceLocator.get(context, ItemActionListener.class);
        // Lives from attach to detach rather than with the view, so it survives view recreation.
        subscription = PlayerService.observeAlbumChanges()
                .subscribe(album -> {
                    // Changes that arrive before any data is held are ignored.
                    if (this.album == null) {
                        return;
                    }
                    // The same changed album is applied to each of the three lists (albums,
                    // tracks, favorites).
                    AlbumData.updateAlbum(this.album.albums, album);
                    AlbumData.updateAlbum(this.album.tracks, album);
                    AlbumData.updateAlbum(this.album.favorites, album);
                });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_list, container, false);
        ButterKnife.bind(this, rootView);
        ((MainApplication) getActivity().getApplication()).component.inject(this);

        showUneditable = getArguments().getBoolean(KEY_IS_SHOW_UNEDITABLE);
        if (savedInstanceState != null) {
            // Restored data is shown below without waiting for the repository.
            album = savedInstanceState.getParcelable(KEY_DATA);
        }

        // Two columns. View type 1 takes both spans, so a header fills its row and the next two
        // items share a row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mRecyclerView.getAdapter().getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // header
        mRecyclerView.addItemDecoration(new HeaderItemDecoration(getContext()) {
            @Override
            public boolean isHeader(int itemPosition) {
                return mRecyclerView.getAdapter().getItemViewType(itemPosition) == 1;
            }

            @Override
            public boolean isSticky(int itemPosition) {
                return mRecyclerView.getAdapter().getItemViewType(itemPosition) == 1;
            }

            @Override
            public int getHeaderId(int itemPosition) {
                // The section index modulo 2 makes adjacent sections alternate ids; for example,
                // sections 0, 1 and 2 get 0, 1 and 0.
                return ((AlbumAdapter) mRecyclerView.getAdapter()).getSectionIndex(itemPosition) % 2;
            }
        });

        // Covers the restored case only; a fresh fragment gets its adapter from the first
        // showAlbum.
        if (album != null && mRecyclerView.getAdapter() == null) {
            AlbumAdapter adapter = createAdapter(album);
            mRecyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Ends the album-change subscription started in onAttach.
        subscription.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the load in onResume, so loading runs only while resumed.
        repository.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        repository.load(observer, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value may be null, in which case null is saved and restored.
        outState.putParcelable(KEY_DATA, album);
    }


    /**
     * Implemented by whatever ServiceLocator returns for the attaching context.
     */
    public interface ItemActionListener {
        void onItemAction(@NonNull View targetView, @NonNull Album item);
    }
}
