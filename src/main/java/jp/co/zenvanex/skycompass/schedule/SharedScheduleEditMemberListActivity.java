/*
 * Hosts a ScheduleEditMemberListFragment under a fixed tag and a decide button that follows it:
 * the fragment reports changes through onInvitedMembersChanged, which enables the button only
 * while invitedMembers is non-empty. A click returns the invited members' ids as a String array;
 * leaving by the home button sets no result.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.BundleUtils;
import app.livestream.epoxy.FragmentNavKt;
import compat.ColorResolver;
import jp.co.zenvanex.skycompass.R;

/**
 * Picks the members of a shared schedule. Started by ScheduleEditFragment2 with the members already
 * sharing it under "SharedUsers" and the current picks under "NewShareUsers"; the decide button
 * returns the invited ids under the same key.
 */
public class SharedScheduleEditMemberListActivity extends AppCompatActivity
        implements ScheduleEditMemberListFragment.MemberListChangeListener {

    public TextView decideButton;
    /**
     * Tracks the button's colour; the click handler checks this flag, since the view itself is
     * never disabled and stays clickable.
     */
    public boolean decideEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_share);
        ActivityUtils.setupToolbar(this);

        decideButton = findViewById(R.id.button_text);
        decideButton.setText(R.string.label_completed);
        decideButton.setVisibility(View.VISIBLE);
        // Starts disabled, and after re-creation stays so until the restored fragment reports a
        // change.
        setDecideButtonDisabled();
        decideButton.setOnClickListener(v -> {
            ScheduleEditMemberListFragment fragment = getMemberListFragment();
            if (!decideEnabled || fragment == null) {
                return;
            }
            ArrayList<String> ids = new ArrayList<>();
            // invitedMembers is read as plain objects; each is cast to FriendUserInfo for its id.
            for (Object member : fragment.invitedMembers) {
                ids.add(((FriendUserInfo) member).getUserID());
            }
            Intent data = new Intent();
            data.putExtra("NewShareUsers", ids.toArray(new String[0]));
            setResult(RESULT_OK, data);
            finish();
        });

        // Only on first creation; afterwards the fragment manager restores the fragment with its
        // arguments, so the extras are not read again.
        if (savedInstanceState == null) {
            String[] current = getIntent().getStringArrayExtra("NewShareUsers");
            // A missing extra becomes an empty list, so the fragment always gets two non-null
            // lists.
            List<String> ids = current != null ? Arrays.asList(current) : new ArrayList<>();
            // Members already sharing the schedule are left out of the lists; the picked ones start invited.
            String[] shared = getIntent().getStringArrayExtra("SharedUsers");
            ScheduleEditMemberListFragment fragment = new ScheduleEditMemberListFragment();
            fragment.setArguments(BundleUtils.toBundle(ScheduleEditMemberListFragment.ScheduleEditMemberListArgs.class,
                    new ScheduleEditMemberListFragment.ScheduleEditMemberListArgs(shared != null ? Arrays.asList(shared) : new ArrayList<>(), ids)));
            FragmentNavKt.replaceFragmentWithTag(R.id.content, this, fragment, "ScheduleEditMemberListFragment");
        }
    }

    public ScheduleEditMemberListFragment getMemberListFragment() {
        // Null until the replace transaction has run, or if the tag differs from the one used in
        // onCreate.
        return (ScheduleEditMemberListFragment) getSupportFragmentManager().findFragmentByTag("ScheduleEditMemberListFragment");
    }

    public void setDecideButtonEnabled() {
        decideEnabled = true;
        decideButton.setTextColor(ColorResolver.getColor(this, R.color.blue_1));
    }

    public void setDecideButtonDisabled() {
        decideEnabled = false;
        decideButton.setTextColor(ColorResolver.getColor(this, R.color.black_1_30));
    }

    @Override
    public void onInvitedMembersChanged() {
        ScheduleEditMemberListFragment fragment = getMemberListFragment();
        // Reads the fragment's current list every time instead of counting here, so additions and
        // removals in any order end in the right state.
        if (fragment != null && !fragment.invitedMembers.isEmpty()) {
            setDecideButtonEnabled();
        } else {
            setDecideButtonDisabled();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
