/*
 * Shows one shared schedule and relays edits made on ScheduleShareEditActivity back to the screen
 * that opened it. onResume starts loadSchedule. That stream is kept in disposables and dropped in
 * onPause. The progress bar stays visible until the stream completes, and the edit menu appears
 * only after that. Choosing edit starts the edit screen with request code 6. The edit screen's
 * result code 6 or 7 is stored by finishWithResult together with editScheduleFlag and
 * requestMonths, and back and home also return these fields with RESULT_OK. The resultSet flag
 * links onActivityResult to the onResume that follows it.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.location.ResultConsumer;
import app.alravio.callbacks.ResultDispatcher;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog;

import app.ui.DispatchingListener;

import app.livestream.epoxy.ActivityUtils;

public class ScheduleShareDetailActivity extends AppCompatActivity implements ScheduleShareDetailFragment.ShareDetailListener, ErrorPopupDialog.Listener {

    public ScheduleShareDetailActivity selfActivity;

    public ProgressBar progressBar;

    public String scheduleId;

    public ScheduleData scheduleData;

    /**
     * Whether anything was edited or deleted. It is set from edit results or by the fragment
     * through onEditedStateChanged, and returned to the caller as EditScheduleFlag.
     */
    public boolean editScheduleFlag;

    /**
     * Month keys from the edit screen's RequestMonth extra, passed on unchanged. It stays null
     * until an edit or delete result arrives.
     */
    public ArrayList<String> requestMonths;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True between finishWithResult and the next onResume, so that onResume skips one automatic
     * reload after an edit or delete result.
     */
    public boolean resultSet = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfActivity = this;

        resultSet = false;

        setContentView(R.layout.activity_schedule_detail);

        final Intent intent = getIntent();
        scheduleId = intent.getStringExtra("ScheduleID");

        // On recreation the saved schedule is copied back through the ScheduleData copy
        // constructor. onRestoreInstanceState repeats the same copy later in the lifecycle.
        if (savedInstanceState != null) {
            scheduleData = new ScheduleData((ScheduleData) savedInstanceState.getSerializable("ScheduleData"));
        }

        ActivityUtils.setupToolbar(this);

        progressBar = findViewById(R.id.progressBar);
        // Shown until loadSchedule's stream completes. onCreateOptionsMenu treats a visible bar as
        // still loading and adds no menu.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when loading has finished, the schedule is editable and its
        // category is "share". Any other category leaves the action bar without the edit item.
        if ((progressBar.getVisibility() == View.GONE) && scheduleData.getIsEditable()) {
            switch (scheduleData.getCategory()) {
                case "share":
                    // Inflate the menu; this adds items to the action bar if it is present.
                    getMenuInflater().inflate(R.menu.schedule_detail_menu, menu);
                    break;
                default:
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by resultCode, not requestCode. 6 and 7 are the codes
        // ScheduleShareEditActivity sets on edit and delete success, and any other code goes to
        // the fragments.
        switch (resultCode) {
            case 6:// edit schedule
                final Bundle bundle = data.getExtras();
                editScheduleFlag = bundle.getBoolean("EditScheduleFlag");
                requestMonths = bundle.getStringArrayList("RequestMonth");
                // The result is recorded first. The schedule is then reloaded here because
                // finishWithResult sets resultSet, so the following onResume skips its own reload.
                finishWithResult(resultCode);
                progressBar.setVisibility(View.VISIBLE);
                disposables.add(loadSchedule());
                break;
            case 7:// delete schedule
                // The delete result carries no EditScheduleFlag, so the flag is forced true before
                // finishWithResult closes this screen.
                editScheduleFlag = true;
                requestMonths = data.getExtras().getStringArrayList("RequestMonth");
                finishWithResult(resultCode);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments == null || fragments.size() == 0) {
                    return;

                }
                // Each non-null fragment that is attached and not being removed also receives the
                // result.
                for (Fragment f : fragments) {
                    if (f != null && !f.isDetached() && !f.isRemoving()) {
                        f.toString();
                        f.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }


    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with the current flag and months. This replaces any result set
        // earlier by finishWithResult, so the caller sees RESULT_OK with the same extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// Back Key
            final Intent intent = new Intent();
            intent.putExtra("EditScheduleFlag", editScheduleFlag);
            intent.putStringArrayListExtra("RequestMonth", requestMonths);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                final Intent intent = new Intent();
                intent.putExtra("EditScheduleFlag", editScheduleFlag);
                intent.putStringArrayListExtra("RequestMonth", requestMonths);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            // Opens the edit screen with request code 6 only for "share" schedules. The item is
            // still consumed when scheduleData is null or of another category.
            case R.id.action_edit:
                if (scheduleData != null) {
                    switch (scheduleData.getCategory()) {
                        case "share":
                            final Intent editIntent = new Intent(getApplicationContext(), ScheduleShareEditActivity.class);
                            editIntent.putExtra("ScheduleData", scheduleData);
                            startActivityForResult(editIntent, 6);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ScheduleData", scheduleData);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume except the one right after finishWithResult. The flag is cleared
        // either way, so the next resume reloads again.
        if (!resultSet) {
            disposables.add(loadSchedule());// (re)load schedule
        }
        resultSet = false;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            scheduleData = new ScheduleData((ScheduleData) savedInstanceState.getSerializable("ScheduleData"));
        }
    }

    /** An error popup's OK only closes the popup; the screen stays as it is. */
    @Override
    public final void onPopupResult(int requestCode) {
    }

    @Override
    public final void onScheduleEdited() {
        // Called by the fragment after an edit. It shows the bar again and fetches the schedule
        // anew.
        progressBar.setVisibility(View.VISIBLE);
        disposables.add(loadSchedule());// (re)load schedule
    }

    @Override
    public final void onEditedStateChanged(boolean editedFlag) {
        this.editScheduleFlag = editedFlag;
    }

    @Override
    public final ScheduleData getScheduleData() {
        return scheduleData;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposing here drops a load still in flight; onResume starts a fresh one.
        disposables.clear();
    }

    public final Disposable loadSchedule() {
        // DispatchingListener and the two result handlers receive this activity with codes 5 and
        // 9. The Action runs only when the stream completes and is the one place the bar is
        // hidden.
        return Api.call(new DispatchingListener(this, 5)).subscribe(new ResultDispatcher(this, 9), new ResultConsumer(this, 9), new Action() {
            @Override
            public final void run() throws Exception {
                ScheduleShareDetailActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the activity result from the current fields. Code 7 also finishes the activity, while
     * for 6 the screen stays open and back or home may later overwrite the result.
     */
    public final void finishWithResult(int resultCode) {
        resultSet = true;
        final Intent intent = new Intent();
        intent.putExtra("EditScheduleFlag", editScheduleFlag);
        intent.putStringArrayListExtra("RequestMonth", requestMonths);
        setResult(resultCode, intent);
        if (resultCode == 7) {
            finish();
        }
    }
}
