/*
 * Shows one schedule. onCreate reads a ScheduleData from the launching Intent, titles the screen
 * with it and places a ScheduleDetailFragment in the content container. The fragment gets the data
 * back through the ScheduleDataProvider interface this activity implements. Activity results are
 * forwarded to attached fragments, and both the back key and the toolbar home button close the
 * screen.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.FragmentNavKt;
import jp.co.zenvanex.skycompass.R;

public class ScheduleDetailActivity extends AppCompatActivity implements ScheduleDetailFragment.ScheduleDataProvider {

    /**
     * Set in onCreate before the fragment is added, so the fragment can read it through
     * getScheduleData once it is created.
     */
    public ScheduleData scheduleData;

    @Override
    public final ScheduleData getScheduleData() {
        return scheduleData;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.size() == 0) {
                return;
            }
        }

        // Fragments that are detached or being removed are skipped; only live fragments get the
        // result.
        for (final Fragment fragment : fragments) {
            if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
                fragment.toString();
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        // The launching Intent must carry a ScheduleData under the key "ScheduleData"; the cast
        // expects exactly that type.
        scheduleData = (ScheduleData) getIntent().getSerializableExtra("ScheduleData");

        ActivityUtils.setupToolbar(this);

        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setTitle(scheduleData.getTitle());

        FragmentNavKt.replaceFragment(R.id.content, this, new ScheduleDetailFragment());

        final ProgressBar progressBar = findViewById(R.id.progressBar);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns false for every other key without calling super, so only the back key is handled
        // here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        finish();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        final boolean result;

        final int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; other items
        // go to the default handling.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
