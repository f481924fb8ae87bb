/*
 * Builds the screen from disk in each onCreateView: when the file at PosterManager's filePath
 * exists it shows it with the saved event name and wires delete to a confirm dialog, otherwise
 * only the delete button is hidden. onImageDeleteRequested, the DeleteListener callback, deletes
 * the file through PosterManager, blanks the saved name and clears the views in place.
 */
package jp.co.zenvanex.skycompass.setting.checkin;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import app.location.PosterManager;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;

/**
 * The settings' check-in screen: the check-in picture the poster check-in keeps (files/poster/file.png) with its
 * event name. Delete asks through RemoveCheckinImageDialog, then removes the file and its stored path
 * and event name.
 */
public class CheckinSettingFragment extends Fragment implements RemoveCheckinImageDialog.DeleteListener {
    /**
     * Made anew in each onCreateView; onImageDeleteRequested uses it, so that callback needs the
     * view to have been created.
     */
    private PosterManager posterManager;
    private ImageView mCheckinImage;
    private TextView mEventName;
    private View mButtonDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.header_title_check_in));
        final View rootView = inflater.inflate(R.layout.fragment_setting_checkin, container, false);
        mCheckinImage = rootView.findViewById(R.id.checkin_image);
        mEventName = rootView.findViewById(R.id.event_name);
        mButtonDelete = rootView.findViewById(R.id.button_delete);

        posterManager = new PosterManager(getActivity().getFilesDir());
        // Without a kept picture the screen stays empty.
        if (!new File(posterManager.filePath).exists()) {
            mButtonDelete.setVisibility(View.GONE);
            return rootView;
        }
        // filePath is a plain path, so the parsed Uri has no scheme and setImageURI loads it as a
        // file path.
        final Uri uri = Uri.parse(posterManager.filePath);
        final String eventName = MainApplication.requireInstance().getAppDataModel().getSavedPosterEventName();
        mCheckinImage.setImageURI(uri);
        mEventName.setText(getString(R.string.format_event_name, eventName));
        mButtonDelete.setOnClickListener(view -> RemoveCheckinImageDialog.showRemoveDialog(this, uri, eventName));
        return rootView;
    }

    @Override
    public void onImageDeleteRequested() {
        posterManager.deletePoster();
        // Stored as empty text; the name is shown here only next to an existing file, so the blank
        // value does not appear.
        MainApplication.requireInstance().getAppDataModel().setSavedPosterEventName("");
        mCheckinImage.setImageDrawable(null);
        mEventName.setText("");
        mButtonDelete.setVisibility(View.GONE);
    }
}
