/*
 * Shows a list of schedule members as a vertical stack of panels, one per distinct user ID.
 * newInstance packs a MemberListArgs holding the friend array into the fragment arguments.
 * onCreateView reads that array back, drops repeated user IDs while keeping first-seen order,
 * inflates the layout and binds views through ButterKnife. It then adds one panel per member to
 * the bound member list. onDestroyView releases the bindings and view references, so bound fields
 * are usable only between those two calls.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.BundleHelper;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.annotation.BundleFriendUserInfoArray;
import jp.co.zenvanex.skycompass.annotation.BundleModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class SharedScheduleMemberListFragment extends Fragment {

    private LayoutInflater layoutInflater;
    private ViewGroup container;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Deduplicated member list, rebuilt on every onCreateView and null before the first one.
     */
    private List<FriendUserInfo> members = null;

    @BindView(R.id.listBackground) View mListBackground;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.list_room_member) LinearLayout mListRoomMember;
    @BindView(R.id.label_room_member) TextView mLabelRoomMember;

    /**
     * Public no-argument constructor that the framework needs to recreate the fragment; callers
     * use newInstance so that the arguments bundle is set.
     */
    @Deprecated
    public SharedScheduleMemberListFragment() {
    }

    public static Fragment newInstance(@NonNull final MemberListArgs args) {
        final SharedScheduleMemberListFragment fragment = new SharedScheduleMemberListFragment();
        fragment.setArguments(BundleHelper.toBundle(args, MemberListArgs.class));
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The friends come only from the arguments bundle, so the view can be built only when the
        // fragment was created through newInstance or restored with those arguments.
        final FriendUserInfo[] members = BundleHelper.fromBundle(getArguments(), MemberListArgs.class).friends;

        // Each incoming member is compared by user ID with every member already kept, and only the
        // first occurrence survives; input IDs A, B, A, C give the list A, B, C.
        this.members = new ArrayList<>();
        for (final FriendUserInfo member : members) {
            boolean isExist = false;
            for (final FriendUserInfo inner : this.members) {
                if (inner.getUserID().equals(member.getUserID())) {
                    isExist = true;
                    break;
                }
            }
            if (isExist == false) {
                this.members.add(member);
            }
        }

        // find views
        rootView = inflater.inflate(R.layout.fragment_shared_schedule_member_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // field
        layoutInflater = inflater;
        this.container = container;

        // show member
        if (this.members != null) {
            for (FriendUserInfo member : this.members) {
                // Panels are inflated against the container so their layout params fit it, but are
                // not attached; they are added to mListRoomMember below.
                View userPanelView = inflater.inflate(R.layout.shared_schedule_friend_user_panel, this.container, false);
                AssetImageView imgView = (AssetImageView) userPanelView.findViewById(R.id.user_icon);
                TextView nameView = (TextView) userPanelView.findViewById(R.id.user_name);
                TextView rankView = (TextView) userPanelView.findViewById(R.id.user_rank);

                View l = userPanelView.findViewById(R.id.chat_room_info_detail_user_panel_body);
                l.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.color_basic_black_light));

                // Clearing both the drawable and the bitmap before setting the path leaves no
                // earlier image on the reused view type.
                imgView.setImageDrawable(null);
                imgView.setImageBitmap(null);
                imgView.setImagePath(member.getImageUrl());
                nameView.setText(member.getUserName());
                // Rank is an int and is shown as its decimal string, so rank 12 displays as "12".
                rankView.setText(Integer.toString(member.getRank()));

                mListRoomMember.addView(userPanelView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a repeated onDestroyView harmless, since the binding's unbind
        // throws when called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        this.container = null;
    }

    /**
     * Argument holder that BundleHelper converts to and from the fragment's Bundle; friends must
     * be non-null because onCreateView iterates it directly.
     */
    @BundleModel
    static final class MemberListArgs {
        @BundleFriendUserInfoArray @NonNull FriendUserInfo[] friends;

        public MemberListArgs() {
        }

        MemberListArgs(@NonNull FriendUserInfo[] friends) {
            this.friends = friends;
        }
    }
}
