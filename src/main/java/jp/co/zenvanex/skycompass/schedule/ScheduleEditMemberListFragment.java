/*
 * Lets the user pick which guild members and friends a schedule is shared with. It requests the
 * related users, appends them to guildMembers and friendMembers, and invites those whose IDs came
 * in the arguments, adding an icon for each to the invited strip. Tapping an icon runs
 * removeInvitedMember, which drops every invited entry with that ID, removes its icons, unchecks
 * the matching source row and refreshes the count title. The strip is shown, and the decide button
 * of the host SharedScheduleEditMemberListActivity is enabled, only while invitedMembers is
 * non-empty.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.annotation.BundleModel;
import jp.co.zenvanex.skycompass.annotation.BundleStringArray;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.GetRelativeUsersResponse;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog;

import app.alravio.callbacks.ResultDispatcher;
import app.livestream.epoxy.BundleUtils;
import app.livestream.epoxy.FragmentNavKt;
import app.location.ResultConsumer;

public class ScheduleEditMemberListFragment extends androidx.fragment.app.Fragment implements ErrorPopupDialog.Listener {
    /**
     * Arguments read from the fragment's Bundle in onCreateView; each list holds user IDs that
     * start as selected, and a null list leaves the matching empty default in place.
     */
    @BundleModel
    public static final class ScheduleEditMemberListArgs {
        @BundleStringArray
        public List<String> guildIds;

        @BundleStringArray
        public List<String> friendIds;

        public ScheduleEditMemberListArgs() {

        }

        public ScheduleEditMemberListArgs(List<String> guildIds, List<String> friendIds) {
            this.guildIds = guildIds;
            this.friendIds = friendIds;
        }
    }

    /**
     * View IDs of the two source member lists: index 0 is the guild list and index 1 the friend
     * list, the same order as memberLists.
     */
    public static final int[] memberListIds = {
            R.id.chat_edit_member_guild,
            R.id.chat_edit_member_friend};
    public static final int[] categoryTitleIds = {
            R.string.schedule_share_category_guild,
            R.string.schedule_share_category_friend};
    public final ArrayList guildMembers = new ArrayList<FriendUserInfo>();
    public final ArrayList friendMembers = new ArrayList<FriendUserInfo>();
    /**
     * Holds the guildMembers and friendMembers objects themselves, so adding through
     * memberLists[0] fills guildMembers, and removeInvitedMember can walk both lists by index.
     */
    public final Object[] memberLists = {guildMembers, friendMembers};
    /**
     * Users currently invited, in the order they were selected; a user present in both source
     * lists can appear twice, and removeInvitedMember drops every entry with the given ID.
     */
    public final ArrayList invitedMembers = new ArrayList<FriendUserInfo>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public View rootView;
    public LayoutInflater layoutInflater;
    public ViewGroup container;
    public FrameLayout progressBar;
    /**
     * While false, onResume may reissue the users request, and the response handler fills the
     * source lists and pre-selects members.
     */
    public boolean initialized = false;

    public List<String> selectedUserIds = new ArrayList<>();
    public List<String> selectedFriendIds = new ArrayList<>();

    /**
     * Latest guild users from a response; a response with a null list keeps the previous value,
     * which starts empty.
     */
    public List<FriendUserInfo> guildUserInfos = new ArrayList<>();
    public List<FriendUserInfo> friendUserInfos = new ArrayList<>();

    /**
     * メンバーリストが変更された時に実行されるリスナ
     */
    public MemberListChangeListener listener;

    public interface MemberListChangeListener {
        void onInvitedMembersChanged();
    }

    @Deprecated
    public ScheduleEditMemberListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onPopupResult calls this listener directly, so the attach context must yield one.
        listener = FragmentNavKt.findListener(context, MemberListChangeListener.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            ScheduleEditMemberListArgs args =
                    BundleUtils.fromBundle(bundle, ScheduleEditMemberListArgs.class);
            if (args.guildIds != null) {
                selectedUserIds = args.guildIds;
            }
            if (args.friendIds != null) {
                selectedFriendIds = args.friendIds;
            }
        }

        // The inflater and container are kept because addInvitedMember inflates icons with them
        // later, so it must not run before this point.
        layoutInflater = inflater;
        this.container = container;
        rootView = layoutInflater.inflate(R.layout.fragment_edit_member_list, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);

        // The users request is subscribed with a ResultDispatcher and a ResultConsumer, both bound
        // to this fragment with code 11. It is kept in disposables so that onPause can cancel it.
        final Disposable disposable = Api.call(api -> api.getRelativeUsers())
                .subscribe(new ResultDispatcher(this, 11), new ResultConsumer(this, 11));
        disposables.add(disposable);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() disposes the pending request but, unlike dispose(), leaves the container
        // reusable, so onResume can add a new request.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the request from onCreateView is still held here, so a new request
        // goes out only after onPause has cleared it and before initialization.
        if (!initialized && disposables.size() == 0) {
            disposables.add(Api.call(api -> api.getRelativeUsers())
                    .subscribe(new ResultDispatcher(this, 11), new ResultConsumer(this, 11)));
        }
    }

    /**
     * Stores the response lists. On the first pass it then appends every guild and friend user to
     * its source list and invites those whose ID was pre-selected. For example, with guild users
     * A, B, C and selectedUserIds [B], guildMembers becomes [A, B, C] and invitedMembers becomes
     * [B], with one icon.
     */
    private void onSchedulMemberListCompleted(ApiResponse<GetRelativeUsersResponse> response) {
        if (response.getBody().getGuildUsers() != null) {
            guildUserInfos = response.getBody().getGuildUsers();
        }
        if (response.getBody().getFriendUsers() != null) {
            friendUserInfos = response.getBody().getFriendUsers();
        }

        if(!initialized) {
            for (int i = 0; i < guildUserInfos.size(); i++) {
                ((List) memberLists[0]).add(guildMembers.size(), guildUserInfos.get(i));

                if (selectedUserIds.contains(guildUserInfos.get(i).getUserID())) {
                    invitedMembers.add(invitedMembers.size(), guildUserInfos.get(i));
                    addInvitedMember(guildUserInfos.get(i));
                }
            }
            for (int i = 0; i < friendUserInfos.size(); i++) {
                ((List) memberLists[1]).add(friendMembers.size(), friendUserInfos.get(i));

                if (selectedFriendIds.contains(friendUserInfos.get(i).getUserID())) {
                    invitedMembers.add(invitedMembers.size(), friendUserInfos.get(i));
                    addInvitedMember(friendUserInfos.get(i));
                }
            }
        }

        // The invited strip and the host's decide button follow whether anyone is invited;
        // getActivity() must be a SharedScheduleEditMemberListActivity, or the cast throws.
        if(invitedMembers.size() > 0) {
            rootView.findViewById(R.id.layout_chat_invited_member_list).setVisibility(View.VISIBLE);
            ((SharedScheduleEditMemberListActivity) getActivity()).setDecideButtonEnabled();
        } else {
            rootView.findViewById(R.id.layout_chat_invited_member_list).setVisibility(View.GONE);
            ((SharedScheduleEditMemberListActivity) getActivity()).setDecideButtonDisabled();
        }
    }

    private void onSchedulMemberListFailed(Throwable e) {
        Log.w(ScheduleEditMemberListFragment.class.getSimpleName(), e);

        progressBar.setVisibility(View.GONE);

        // Shows the API error popup with index 0; its result comes back through onPopupResult.
        ErrorPopupDialog.showApiError(this, 0);
    }

    /**
     * 招待メンバーのアイコンを生成して招待メンバー一覧に追加する。
     */
    public void addInvitedMember(FriendUserInfo user) {
        // The icon is inflated with the saved container for its layout parameters but is not
        // attached to it; it is added to the invited body below.
        View v = layoutInflater.inflate(R.layout.shared_schedule_invited_member_icon, container, false);
        LinearLayout layout = v.findViewById(R.id.chat_user_info_layout);
        AssetImageView icon = v.findViewById(R.id.chat_user_info_icon);
        TextView name = v.findViewById(R.id.chat_user_info_name);
        ImageView iconRemove = v.findViewById(R.id.icon_remove_member);

        final String userId = user.getUserID();

        iconRemove.setVisibility(View.VISIBLE);
        // Tapping anywhere on the icon removes the user by ID, so every invited entry and icon for
        // that ID goes at once.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeInvitedMember(ScheduleEditMemberListFragment.this, userId);
            }
        });

        icon.setImageDrawable(null);
        icon.setImageBitmap(null);
        icon.setImagePath(user.getImageUrl());
        name.setText(user.getUserName());

        // The user ID tag is how removeInvitedMember finds this icon again.
        v.setTag(userId);

        LinearLayout body = rootView.findViewById(R.id.layout_chat_invited_member_list_body);
        body.addView(v);
    }

    /**
     * 選択されたメンバーを選択したメンバーリストから削除する。
     */
    public static void removeInvitedMember(ScheduleEditMemberListFragment instance, String userId) {

        // The view updates below run only if something was removed; an ID not in invitedMembers
        // changes nothing.
        boolean removed = false;
        for(int i=0; i < instance.invitedMembers.size(); i++){
            if(((FriendUserInfo)instance.invitedMembers.get(i)).getUserID().equals(userId)) {
                instance.invitedMembers.remove(i);
                // Stepping back after a removal rechecks the element that shifted into slot i;
                // with [A, B, B] and ID B, both B entries go.
                i--;
                removed = true;
            }
        }
        if(removed) {

            // 招待メンバー一覧からメンバーを削除
            LinearLayout memberList = instance.rootView.findViewById(R.id.layout_chat_invited_member_list_body);
            // findViewWithTag returns the first match, so it is repeated until every icon is removed.
            View childAt = memberList.findViewWithTag(userId);
            while (childAt != null) {
                memberList.removeView(childAt);
                childAt = memberList.findViewWithTag(userId);
            }

            // 選択元のメンバーリストより、選択チェックを外す。
            for (int j = 0; j < instance.memberLists.length; j++) {
                ViewGroup viewGroup = instance.rootView.findViewById(ScheduleEditMemberListFragment.memberListIds[j]);
                LinearLayout memberBody = viewGroup.findViewById(R.id.member_list_body);
                List<FriendUserInfo> members = (List) instance.memberLists[j];
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getUserID().equals(userId)) {
                        // Assumes the i-th child of member_list_body shows the i-th member of that
                        // list.
                        View memberView = memberBody.getChildAt(i);
                        CheckBox checkBox = memberView.findViewById(R.id.user_panel_checkbox);
                        checkBox.setChecked(false);

                        LinearLayout layout = memberView.findViewById(R.id.chat_room_info_detail_user_panel_body);
                            // Makes the row's panel clickable again so the user can be selected
                            // anew.
                            layout.setClickable(true);
                    }
                }
            }

            // 招待メンバー数の更新
            TextView invitedMemberListTitle = instance.rootView.findViewById(R.id.chat_invited_member_list_title);
            // The count title is filled with the invited count and the maximum from
            // R.integer.share_member_max_num.
            invitedMemberListTitle.setText(
                    String.format(instance.getString(R.string.schedule_share_member_num), instance.invitedMembers.size(),
                            instance.getResources().getInteger(R.integer.share_member_max_num)));
            boolean visble = instance.invitedMembers.size() > 0;

            View layoutSelectedUserLsit = instance.rootView.findViewById(R.id.layout_chat_invited_member_list);
            // 選択したメンバーリストの表示・非表示制御
            if (visble) {
                layoutSelectedUserLsit.setVisibility(View.VISIBLE);
                ((SharedScheduleEditMemberListActivity) instance.getActivity()).setDecideButtonEnabled();
            } else {
                layoutSelectedUserLsit.setVisibility(View.GONE);
                ((SharedScheduleEditMemberListActivity) instance.getActivity()).setDecideButtonDisabled();
            }
        }

    }

    @Override
    public void onPopupResult(int index) {
        // Every popup result, whatever its index, is passed on as a change to the invited members.
        listener.onInvitedMembersChanged();
    }

}
