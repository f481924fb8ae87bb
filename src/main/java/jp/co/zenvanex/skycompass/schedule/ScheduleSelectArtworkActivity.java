/*
 * Shows a list of artworks for a schedule and returns the one the user picks. The caller's current
 * selection arrives as an intent extra, and the fragment reads it along with the list through
 * getSelectedArtwork and getArtworks. When the fragment reports a choice through onArtworkChosen,
 * the activity returns RESULT_OK and finishes. The artwork request is tracked in a
 * CompositeDisposable that onPause clears and onResume may start again.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.alravio.callbacks.ResultDispatcher;

import app.dispatch2.TaskDispatcher;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import java.util.HashMap;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ActionConsumer;
import jp.co.zenvanex.skycompass.api.Api;

import app.livestream.epoxy.ActivityUtils;

/**
 * スケジュールのアーワーク選択を行うアクティビティ
 */
public class ScheduleSelectArtworkActivity extends AppCompatActivity
        implements ArtworkSelectFragment.ArtworkProvider {

    @Nullable
    public ScheduleSelectArtworkActivity selfActivity;

    /**
     * Read from the launching intent; may be null when the caller passes no artwork.
     */
    @Nullable
    public ArtworkItem selectedArtwork;

    @Nullable
    public List<ArtworkItem> artworks;

    public final HashMap<String, ArtworkItem> pendingMap = new HashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ProgressBar progressBar;

    /**
     * A null choice still returns RESULT_OK, but without the "ArtworkItem" extra, so the caller
     * can tell a cleared selection from a new one.
     */
    @Override
    public void onArtworkChosen(@Nullable ArtworkItem artwork) {
        Intent intent = new Intent();
        if (artwork != null) {
            intent.putExtra("ArtworkItem", artwork);
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Nullable
    @Override
    public ArtworkItem getSelectedArtwork() {
        return selectedArtwork;
    }

    @Nullable
    @Override
    public List<ArtworkItem> getArtworks() {
        return artworks;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.selfActivity = this;

        setContentView(R.layout.activity_schedule_artwork_select);

        ActivityUtils.setupToolbar(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Intent intent = getIntent();
        // The same "ArtworkItem" key that the result intent uses.
        selectedArtwork = (ArtworkItem) intent.getSerializableExtra("ArtworkItem");

        disposables.add(loadArtworks());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes the artwork load; onResume starts it again if it had not finished.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the load again when onPause disposed it before the artworks arrived.
        if (artworks == null && disposables.size() == 0) {
            disposables.add(loadArtworks());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean ret = super.onCreateOptionsMenu(menu);

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back and up finish without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
                return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @NonNull
    public Disposable loadArtworks() {
        // The completion action hides the progress bar.
        return Api.call(new TaskDispatcher(28))
                .subscribe(
                        new ActionConsumer(this, 9),
                        new ResultDispatcher(this, 8),
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
    }
}
