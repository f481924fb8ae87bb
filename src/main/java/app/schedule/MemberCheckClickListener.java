/*
 * Toggles one friend's membership in a schedule's invited list when their row is clicked. If the
 * friend's user ID is not yet among the fragment's invited members, the listener does several
 * things. It checks the box and adds the friend to the list and the fragment. It ticks every
 * matching row in the first two member lists and refreshes the count title. It then shows or hides
 * the invited section and enables or disables the hosting activity's decide button. If the friend
 * is already invited, removal is delegated to the fragment.
 */
package app.schedule;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.schedule.FriendUserInfo;
import jp.co.zenvanex.skycompass.schedule.ScheduleEditMemberListFragment;
import jp.co.zenvanex.skycompass.schedule.SharedScheduleEditMemberListActivity;

public final class MemberCheckClickListener implements View.OnClickListener {
    public final /* synthetic */ ScheduleEditMemberListFragment fragment;
    public final /* synthetic */ FriendUserInfo userInfo;
    public final /* synthetic */ CheckBox checkBox;

    public MemberCheckClickListener(ScheduleEditMemberListFragment scheduleEditMemberListFragment, FriendUserInfo friendUserInfo, CheckBox checkBox) {
        this.fragment = scheduleEditMemberListFragment;
        this.userInfo = friendUserInfo;
        this.checkBox = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View paramView) {
        boolean isContain;
        ScheduleEditMemberListFragment scheduleEditMemberListFragment = this.fragment;
        Iterator<FriendUserInfo> it = scheduleEditMemberListFragment.invitedMembers.iterator();
        // A linear search compares user IDs rather than objects, so a different FriendUserInfo
        // instance with the same ID counts as already invited.
        while (true){
            if(!it.hasNext()){
                isContain = false;
                break;
            }
            else if(!it.next().getUserID().equals(this.userInfo.getUserID())){
                continue;
            }

            isContain = true;
            break;
        }
        if( ! isContain){
            this.checkBox.setChecked(true);
            // The same list object is extended here and later read for the count, so the title and
            // visibility checks see the new member.
            ArrayList<FriendUserInfo> invitedMembers = scheduleEditMemberListFragment.invitedMembers;
            invitedMembers.add(this.userInfo);
            scheduleEditMemberListFragment.addInvitedMember(this.userInfo);
            int[] memberListIds = ScheduleEditMemberListFragment.memberListIds;
            // only the first two member lists are scanned
            for(int i = 0; i < 2; i++){
                int inviteListId = memberListIds[i];
                // Each list body holds one child per user, tagged with that user's ID. The match
                // below calls equals on every child's tag, so each child needs a non-null tag.
                LinearLayout isModified = (LinearLayout) scheduleEditMemberListFragment.rootView.findViewById(inviteListId).findViewById(R.id.member_list_body);
                for(int j = 0; j < isModified.getChildCount(); j++){
                    View isModifiedx = isModified.getChildAt(j);
                    // The loop keeps scanning after a match, so every row with this ID in either
                    // list gets ticked.
                    if(isModifiedx.getTag().equals(this.userInfo.getUserID())){
                        CheckBox userCheckBox = (CheckBox) isModifiedx.findViewById(R.id.user_panel_checkbox);
                        userCheckBox.setChecked(true);
                        LinearLayout userPanelBody = (LinearLayout) isModifiedx.findViewById(R.id.chat_room_info_detail_user_panel_body);
                    }
                }
            }
            TextView invitedMemberListTitle = (TextView) scheduleEditMemberListFragment.rootView.findViewById(R.id.chat_invited_member_list_title);
            // The format string receives the current invited count and the configured maximum, for
            // example 3 and 10.
            invitedMemberListTitle.setText(String.format(scheduleEditMemberListFragment.getString(R.string.schedule_share_member_num),new Object[] { Integer.valueOf(invitedMembers.size()), Integer.valueOf(scheduleEditMemberListFragment.getResources().getInteger(R.integer.share_member_max_num)) }));
            View isInvitedMemberListModified = scheduleEditMemberListFragment.rootView.findViewById(R.id.layout_chat_invited_member_list);
            // Right after an add the size is at least 1, so this path shows the section and
            // enables the button. The cast requires the fragment to be hosted by
            // SharedScheduleEditMemberListActivity.
            if(invitedMembers.size() > 0){
                isInvitedMemberListModified.setVisibility(View.VISIBLE);
                ((SharedScheduleEditMemberListActivity)scheduleEditMemberListFragment.getActivity()).setDecideButtonEnabled();
            }
            else{
                isInvitedMemberListModified.setVisibility(View.GONE);
                ((SharedScheduleEditMemberListActivity)scheduleEditMemberListFragment.getActivity()).setDecideButtonDisabled();
            }
        }
        else{
            // Removal is keyed by user ID and handled entirely by the fragment's static helper.
            // This listener does not touch the checkbox on this path.
            ScheduleEditMemberListFragment.removeInvitedMember(scheduleEditMemberListFragment, this.userInfo.getUserID());
        }
    }
}
