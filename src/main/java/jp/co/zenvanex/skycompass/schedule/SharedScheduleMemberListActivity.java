/*
 * Turns the "SharedMemberList" extra into a FriendUserInfo array and hands it, wrapped in
 * FriendUserInfoArrayBundle, as the arguments of a SharedScheduleMemberListFragment placed in
 * R.id.content; the home button finishes.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.Arrays;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.BundleUtils;
import app.livestream.epoxy.FragmentNavKt;
import jp.co.zenvanex.skycompass.R;

/**
 * Lists the members of a shared schedule. Started from the shared detail with the members under
 * "SharedMemberList".
 */
public class SharedScheduleMemberListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        ActivityUtils.setupToolbar(this);
        setTitle(R.string.schedule_member_list);

        if (savedInstanceState == null) {
            Serializable extra = getIntent().getSerializableExtra("SharedMemberList");
            // Any extra that is not an Object[], a missing one included, yields an empty list
            // rather than an error.
            Object[] members = extra instanceof Object[] ? (Object[]) extra : new Object[0];
            // A Serializable array may come back as Object[], so the elements are copied into a
            // typed array; an element that is not a FriendUserInfo raises ArrayStoreException.
            FriendUserInfo[] infos = Arrays.copyOf(members, members.length, FriendUserInfo[].class);
            SharedScheduleMemberListFragment fragment = new SharedScheduleMemberListFragment();
            fragment.setArguments(BundleUtils.toBundle(SharedScheduleMemberListFragment.FriendUserInfoArrayBundle.class,
                    new SharedScheduleMemberListFragment.FriendUserInfoArrayBundle(infos)));
            FragmentNavKt.replaceFragment(R.id.content, this, fragment);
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
