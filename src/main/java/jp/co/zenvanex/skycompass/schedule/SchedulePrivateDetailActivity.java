/*
 * Shows the detail screen for one private schedule and hosts ScheduleDetailFragment2, which reads
 * the schedule through getSchedule and reports edits and updates back. A load starts in onResume
 * unless a result has already been set, and again whenever the fragment reports an update. Every
 * load subscription goes into one CompositeDisposable, which is cleared in onPause. Back, home and
 * the edit screen's result all send the caller the same two extras, EditScheduleFlag and
 * RequestMonth. The schedule survives recreation by being saved as a Serializable and copied back.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.festival.BackgroundRequestCall;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.List;

import app.alravio.callbacks.ResultDispatcher;
import app.livestream.epoxy.ActivityUtils;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ActionConsumer;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog;

public class SchedulePrivateDetailActivity extends AppCompatActivity
        implements ScheduleDetailFragment2.ScheduleDetailHost, ErrorPopupDialog.Listener {

    /**
     * Collects load subscriptions so onPause can dispose them all at once; the container stays
     * usable for the next onResume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public String scheduleId;

    public ScheduleData schedule;

    /**
     * Sent back as the RequestMonth extra; it stays null until the edit screen returns a list, and
     * back or home then send null.
     */
    public ArrayList<String> requestMonths;

    /**
     * Sent back as EditScheduleFlag; set by the fragment through setScheduleEdited or read from
     * the edit screen's result.
     */
    public boolean editScheduleFlag;

    public ProgressBar progressBar;

    @Override
    public final ScheduleData getSchedule() {
        return schedule;
    }

    public SchedulePrivateDetailActivity self;

    /**
     * Set by finishWithResult so that onResume does not start a new load once a result exists;
     * onCreate resets it.
     */
    public boolean finished = false;

    /**
     * The third subscribe callback runs on completion and hides the progress bar; callers must add
     * the returned Disposable to disposables so that onPause cancels it.
     */
    public final Disposable loadSchedule() {
        return Api.call(new BackgroundRequestCall(this, 10))
                .subscribe(new ActionConsumer(this, 7), new ResultDispatcher(this, 7),
                        new Action() {
                            @Override
                            public final void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Always stores the result and marks the screen finished, but only code 4 closes it; for other
     * codes the activity stays open with the result already set.
     */
    public final void finishWithResult(int resultCode) {
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("EditScheduleFlag", editScheduleFlag);
        intent.putStringArrayListExtra("RequestMonth", requestMonths);
        setResult(resultCode, intent);
        if (resultCode == 4) {
            finish();
        }
    }

    /** An error popup's OK only closes the popup; the screen stays as it is. */
    @Override
    public final void onPopupResult(int requestCode) {
    }

    @Override
    public final void notifyScheduleUpdated() {
        // Shown before the load starts; the completion callback in loadSchedule hides it again.
        progressBar.setVisibility(View.VISIBLE);
        disposables.add(loadSchedule());
    }

    @Override
    public final void setScheduleEdited(final boolean flag) {
        editScheduleFlag = flag;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Branches on resultCode, not requestCode; RESULT_OK and 3 share one path that reads the
        // returned extras directly.
        switch (resultCode) {
            case RESULT_OK:
            case 3: {
                final Bundle extras = data.getExtras();
                requestMonths = extras.getStringArrayList("RequestMonth");
                editScheduleFlag = extras.getBoolean("EditScheduleFlag");
                finishWithResult(resultCode);

                // The screen stays open after finishWithResult for these codes, so it reloads here
                // to show the edited schedule.
                progressBar.setVisibility(View.VISIBLE);
                disposables.add(loadSchedule());
            }
            break;
            case 4: {
                // Code 4 marks the schedule as edited whatever the extras hold, then
                // finishWithResult closes the screen.
                editScheduleFlag = true;
                requestMonths = data.getExtras().getStringArrayList("RequestMonth");
                finishWithResult(resultCode);
            }
            break;
            default: {
                // Other codes are forwarded to each fragment that is still attached and is not
                // being removed.
                super.onActivityResult(requestCode, resultCode, data);
                final List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null && fragments.size() != 0) {
                    for (Fragment f : fragments) {
                        if (f != null && !f.isDetached() && !f.isRemoving()) {
                            f.toString();
                            f.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;
        finished = false;
        setContentView(R.layout.activity_schedule_detail);
        scheduleId = getIntent().getStringExtra("ScheduleID");
        if (savedInstanceState != null) {
            // Copies the saved schedule through the ScheduleData copy constructor; without saved
            // state, schedule stays null until a load fills it.
            this.schedule = new ScheduleData((ScheduleData) savedInstanceState.getSerializable("ScheduleData"));
        }

        ActivityUtils.setupToolbar(this);
        progressBar = findViewById(R.id.progressBar);
        // Stays visible until the first load completes.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.schedule_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_OK with the current flag and months, the same as home; other
            // keys return false and are not passed to super.
            Intent intent = new Intent();
            intent.putExtra("EditScheduleFlag", editScheduleFlag);
            intent.putStringArrayListExtra("RequestMonth", this.requestMonths);
            this.setResult(RESULT_OK, intent);
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                final Intent intent = new Intent();
                intent.putExtra("EditScheduleFlag", editScheduleFlag);
                intent.putStringArrayListExtra("RequestMonth", requestMonths);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Editing is offered only for the category "private"; a null schedule or any other
            // category makes this item do nothing.
            case R.id.action_edit:
                if (schedule != null) {
                    final String cat = schedule.getCategory();
                    switch (cat) {
                        case "private":
                            final Intent act = new Intent(getApplicationContext(), SchedulePrivateEditActivity.class);
                            act.putExtra("ScheduleData", schedule);
                            // Request code 3 starts the edit screen, and its reply is handled in
                            // onActivityResult.
                            startActivityForResult(act, 3);
                            break;
                    }
                }
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels any load still running so that its callbacks do not touch the UI while the
        // screen is paused.
        disposables.clear();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the same copy-restore as onCreate, so the schedule is rebuilt from saved state
            // on either path.
            this.schedule = new ScheduleData((ScheduleData) savedInstanceState.getSerializable("ScheduleData"));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips reloading when a result was already set by finishWithResult.
        if (!finished) {
            disposables.add(loadSchedule());
        }
    }

    @Override
    public final void onSaveInstanceState(final @NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current schedule, possibly null, for onCreate and onRestoreInstanceState to
        // copy back.
        outState.putSerializable("ScheduleData", schedule);
    }

}
