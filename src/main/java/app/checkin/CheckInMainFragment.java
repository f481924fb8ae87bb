/*
 * Builds the check-in main screen. It inflates the layout, checks that each required child view
 * exists, wraps them in a ScreenRootBinding, sets fonts, the collaboration entry's visibility and
 * the header height. Clicks go to a CheckInMainListener found when the fragment attaches. The
 * listener is held only between onAttach and onDetach, so clicks outside that span do nothing.
 * Each of the three listener methods matches one button id in onClick.
 */
package app.checkin;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.databinding.ScreenRootBinding;
import app.dialog.ScreenSizes;
import app.livestream.epoxy.FragmentNavKt;
import app.livestream.epoxy.TypefaceProvider;

import java.lang.ref.WeakReference;

import jp.co.zenvanex.skycompass.R;

public class CheckInMainFragment extends Fragment implements View.OnClickListener {

    public CheckInMainListener listener;
    public ScreenRootBinding binding;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkin_main, container, false);

        // 必須ビューの取得（見つからなければ例外）
        int missingId = R.id.collaborationCheckInButton;
        // missingId is moved forward before each lookup, so when a lookup returns null the
        // exception below names that view. For example, if the event view is absent, missingId is
        // R.id.event.
        FrameLayout collaborationCheckInButton = (FrameLayout) ViewBindings.findChildViewById(view, R.id.collaborationCheckInButton);
        if (collaborationCheckInButton != null) {
            missingId = R.id.collaborationEvent;
            TextView collaborationEvent = (TextView) ViewBindings.findChildViewById(view, R.id.collaborationEvent);
            if (collaborationEvent != null) {
                missingId = R.id.event;
                TextView event = (TextView) ViewBindings.findChildViewById(view, R.id.event);
                if (event != null) {
                    missingId = R.id.eventCheckInButton;
                    FrameLayout eventCheckInButton = (FrameLayout) ViewBindings.findChildViewById(view, R.id.eventCheckInButton);
                    if (eventCheckInButton != null) {
                        missingId = R.id.header_place_holder;
                        View headerPlaceHolder = ViewBindings.findChildViewById(view, R.id.header_place_holder);
                        if (headerPlaceHolder != null) {
                            missingId = R.id.noticeCheckInButton;
                            LinearLayout noticeCheckInButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.noticeCheckInButton);
                            if (noticeCheckInButton != null) {
                                // The binding is created only after all six views are found. The
                                // root is cast to RelativeLayout, so the layout's root must be
                                // one.
                                binding = new ScreenRootBinding((RelativeLayout) view, collaborationCheckInButton,
                                        collaborationEvent, event, eventCheckInButton, headerPlaceHolder,
                                        noticeCheckInButton);
                                // Both text views use the typeface from TypefaceProvider for the
                                // hosting activity, so the fragment must be attached here.
                                event.setTypeface(TypefaceProvider.get(getActivity()).getTypeface());
                                ((TextView) binding.progressView).setTypeface(TypefaceProvider.get(getActivity()).getTypeface());

                                // コラボチェックイン
                                if (getArguments() != null) {
                                    // With no arguments bundle, the visibility from the layout
                                    // stays. A missing has_collaboration key counts as false and
                                    // hides rootFrame with INVISIBLE, which still keeps its space
                                    // in the layout.
                                    if (getArguments().getBoolean("has_collaboration", false)) {
                                        binding.rootFrame.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.rootFrame.setVisibility(View.INVISIBLE);
                                    }
                                }

                                // ヘッダーの高さを画面幅の半分に設定
                                ViewGroup.LayoutParams lp = binding.headerView.getLayoutParams();
                                // The WeakReference is read back at once, so it yields the current
                                // context. A null context leaves height at 0.
                                WeakReference<Context> weakReference = new WeakReference<>(getContext());
                                int height = 0;
                                Context context = weakReference.get();
                                if (context != null) {
                                    Size size = ScreenSizes.INSTANCE.getScreenSize(context);
                                    if (size != null) {
                                        // This is half the width from ScreenSizes, by integer
                                        // division: a width of 1080 gives 540, and 1081 also gives
                                        // 540.
                                        height = size.getWidth()/2;
                                    }
                                }
                                // The height is written into the existing params object in place.
                                // If the context or screen size was missing, the header gets
                                // height 0.
                                lp.height = height;

                                // リスナーをセット
                                ((FrameLayout) binding.containerLayout).setOnClickListener(this);
                                // Three views share this fragment as their click listener, and
                                // onClick tells them apart by id.
                                binding.rootFrame.setOnClickListener(this);
                                ((LinearLayout) binding.toolbar).setOnClickListener(this);

                                // The view handed back is the binding's imageView field, cast to
                                // RelativeLayout.
                                return (RelativeLayout) binding.imageView;
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup failed; getResourceName turns the id into its full
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener comes from FragmentNavKt.findListener with the attach context. onClick
        // checks it for null before use.
        listener = FragmentNavKt.findListener(context, CheckInMainListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // It is cleared so a detached fragment keeps no reference to the host and later clicks are
        // ignored.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Ids other than the three button ids fall through with no call.
        int id = view.getId();
        if (id == R.id.collaborationCheckInButton) {
            listener.onCollaborationCheckIn();
        } else if (id == R.id.eventCheckInButton) {
            listener.onEventCheckIn();
        } else if (id == R.id.noticeCheckInButton) {
            listener.onNoticeCheckIn();
        }
    }

    /**
     * This is implemented by the host found in onAttach, with one method per check-in button.
     */
    public interface CheckInMainListener {
        void onCollaborationCheckIn();
        void onEventCheckIn();
        void onNoticeCheckIn();
    }
}
