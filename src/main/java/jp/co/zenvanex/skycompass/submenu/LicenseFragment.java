/*
 * Shows the app's open source license text, read from a bundled asset on a background thread.
 * onResume starts LicenseLoadTask once per fragment instance. The task reads the whole file, looks
 * up the activity through activityRef, which onAttach sets and onDetach empties, and posts the
 * text to the UI thread only if that activity is still there. If the file cannot be read, the text
 * view stays as it is.
 */
package jp.co.zenvanex.skycompass.submenu;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import jp.co.zenvanex.skycompass.R;

/**
 * オープンソースライセンス表示
 */
public class LicenseFragment extends Fragment {

    @BindView(R.id.text_view) TextView mTextView;

    /**
     * Non-null once the load has started, which keeps later onResume calls from reading the file
     * again.
     */
    @Nullable private AsyncTask<Context, Void, Integer> loadTask;
    /**
     * Weak, so a running task does not hold the activity in memory.
     */
    @Nullable private WeakReference<Activity> activityRef;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.sub_menu_row_app_2);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityRef = new WeakReference<>(getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_license, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The task checks this reference after reading, so once the fragment is detached it finds
        // no activity and skips posting the text.
        activityRef = new WeakReference<>(null);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (loadTask == null) {
            loadTask = new LicenseLoadTask();
            // The application context keeps the background work from holding the activity, and the
            // thread pool runs the task outside the serial default queue.
            loadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    getActivity().getApplicationContext()
            );
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    final class LicenseLoadTask extends AsyncTask<Context, Void, Integer> {

        /**
         * バックグラウンド処理.
         * @param args [0]: アプリケーションコンテキスト
         * @return 引数が空なら null, それ以外は 0.
         */
        @Override
        protected final Integer doInBackground(Context... args) {
            if (args.length <= 0) {
                return null;
            }
            Context context = args[0];

            try (
                    InputStream is = context.getAssets().open("text/license.txt");
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
            ) {
                String s;
                final StringBuilder builder = new StringBuilder();
                while ((s = br.readLine()) != null) {
                    // Each line gets a newline added back, so lines "a" and "b" become "a",
                    // newline, "b", newline, including after the last one.
                    builder.append(s).append('\n');
                }
                final Activity ref = activityRef != null
                                        ? activityRef.get()
                                        : null;
                if (ref != null) {
                    // The TextView may only be changed on the UI thread, and append adds to
                    // whatever text it already shows.
                    ref.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextView.append(builder.toString());
                        }
                    });
                }
            } catch (IOException e) {
                // 読み込みに失敗した場合は何も表示しない
            }
            return 0;
        }
    }

}
