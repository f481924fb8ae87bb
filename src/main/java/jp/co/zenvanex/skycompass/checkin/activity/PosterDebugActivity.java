/*
 * Debug screen for poster check-in that edits the static DebugSettings values and copies the
 * stored poster image out to external storage. onCreate binds the views and seeds a game user id
 * of "1" when none is set. The storage-picture checkbox writes its setting on every toggle. The
 * three text fields are loaded in onResume and written back in onPause, so edits take effect only
 * once the screen pauses. The button copies the poster file from the app's files directory to
 * file.png on external storage.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.livestream.epoxy.UserSettings;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.PosterFileStore;
import jp.co.zenvanex.skycompass.checkin.debug.DebugSettings;

public class PosterDebugActivity extends AppCompatActivity {
    @BindView(R.id.api_status_code)
    EditText apiStatusCode;
    @BindView(R.id.threshold)
    EditText threshold;
    @BindView(R.id.needPictureFromStorage)
    CheckBox needPictureFromStorage;
    @BindView(R.id.guide)
    EditText guide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_debug);

        ButterKnife.bind(this);
        UserSettings gameUserManager = MainApplication.getInstance().getAppDataModel();
        // With no game user id, one is written as "1" so code that needs an id can run; the toast
        // reports the rewrite.
        if (!gameUserManager.hasGameUserId()) {
            String gameUserId = "1";
            gameUserManager.setGameUserId(gameUserId);
            Toast.makeText(this, "Rewrite gameUserId:" + gameUserId, Toast.LENGTH_SHORT).show();
        }

        needPictureFromStorage.setChecked(DebugSettings.needPictureFromStorage);

        // Unlike the text fields, this setting changes as soon as the box is toggled, not on
        // pause.
        needPictureFromStorage.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> DebugSettings.needPictureFromStorage = isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Zero counts as unset: the status code then shows blank, while threshold and guide show
        // the defaults "0.1" and "999". Example: a blank threshold saves 0f on pause and shows
        // "0.1" on resume. Pausing again then stores 0.1f.
        apiStatusCode.setText(DebugSettings.apiStatusCode != 0 ? String.valueOf(DebugSettings.apiStatusCode) : "");
        threshold.setText(DebugSettings.threshold != 0f ? String.valueOf(DebugSettings.threshold) : "0.1");
        guide.setText(DebugSettings.guide != 0f ? String.valueOf(DebugSettings.guide) : "999");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // An empty field saves 0, the unset value. Otherwise each value is parsed directly from
        // its text.
        DebugSettings.apiStatusCode = !TextUtils.isEmpty(apiStatusCode.getText().toString()) ? Integer.parseInt(apiStatusCode.getText().toString()) : 0;
        // parseFloat and parseInt throw NumberFormatException on non-numeric text, so each field
        // must hold a number or be empty when the screen pauses.
        DebugSettings.threshold = !TextUtils.isEmpty(threshold.getText().toString()) ? Float.parseFloat(threshold.getText().toString()) : 0f;
        DebugSettings.guide = !TextUtils.isEmpty(guide.getText().toString()) ? Integer.parseInt(guide.getText().toString()) : 0;
    }

    @OnClick(R.id.button_move_sdcard)
    public void onClick() {
        PosterFileStore posterFileStore = new PosterFileStore(getFilesDir());
        File infile = new File(posterFileStore.posterFile);
        // FileOutputStream replaces any existing file.png at the root of external storage.
        File outfile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/file.png");

        try (InputStream inStream = new FileInputStream(infile);
             OutputStream outStream = new FileOutputStream(outfile)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop. Each pass writes only the bytes
            // just read, at most 1024.
            while ((length = inStream.read(buffer)) > 0) {
                // ファイルの書き出し
                outStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only a failure shows a toast; a successful copy finishes silently.
            // try-with-resources closes both streams on either path.
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        }
    }
}
