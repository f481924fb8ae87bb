/*
 * Shows the check-in menu. Three buttons forward their clicks to a CheckInListener, resolved
 * through ServiceLocator on attach, as an event, media or notice check-in. While the view is
 * built, two labels get the typeface from TypefaceProvider and the header placeholder's height is
 * set to half the screen width. Views are bound in onCreateView and unbound in onDestroyView.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.livestream.epoxy.TypefaceProvider;
import app.location.FullWidthSize;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

public class CheckInMainFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.header_place_holder)
    View mHeaderPlaceHolder;
    @BindView(R.id.anime)
    TextView mAnimeTextView;
    @BindView(R.id.event)
    TextView mEventTextView;

    @Nullable
    private CheckInListener listener;

    @NonNull
    Context context;

    private Unbinder unbinder;

    public CheckInMainFragment() {
    }

    public static CheckInMainFragment newInstance() {
        return new CheckInMainFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // May be null; onClick checks for that before forwarding.
        this.listener = ServiceLocator.get(this.context, CheckInListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * The three button ids are wired to this method, so one switch on the view id picks the
     * listener call.
     */
    @Override
    @OnClick({R.id.eventCheckInButton, R.id.mediaCheckInButton, R.id.noticeCheckInButton})
    public void onClick(View view) {
        // A click with no listener, such as after onDetach, is ignored.
        if (this.listener == null) {
            return;
        }

        // An id other than the three does nothing.
        switch (view.getId()) {
            case R.id.eventCheckInButton:
                listener.onEventCheckIn();
                break;
            case R.id.mediaCheckInButton:
                listener.onMediaCheckIn();
                break;
            case R.id.noticeCheckInButton:
                listener.onNoticeCheckIn();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_checkin_main, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        // Both labels use the same typeface from TypefaceProvider.
        mAnimeTextView.setTypeface(TypefaceProvider.get(getActivity()).getTypeface());
        mEventTextView.setTypeface(TypefaceProvider.get(getActivity()).getTypeface());

        // The placeholder takes the header height (half the screen width) from FullWidthSize. The existing
        // LayoutParams is changed before the view is first laid out, so the new height applies at
        // that layout without calling setLayoutParams.
        final FullWidthSize heightCalculator = new FullWidthSize(getContext());
        final ViewGroup.LayoutParams params = mHeaderPlaceHolder.getLayoutParams();
        params.height = heightCalculator.getHalfScreenWidth();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding with the view, not in onDestroy, drops the view references whenever the view
        // is torn down, even if the fragment instance is kept.
        this.unbinder.unbind();
    }

    /**
     * Implemented by whatever ServiceLocator resolves for the attached context; each method
     * matches one menu button.
     */
    public interface CheckInListener {
        void onEventCheckIn();

        void onNoticeCheckIn();

        void onMediaCheckIn();
    }
}
