/*
 * Shows one unread home notice in a web view with the page title above it, and lets the user
 * dismiss it. The notice list arrives in the arguments bundle from newInstance; onViewCreated asks
 * HomeNotificationsCacheModel for the first unread entry and loads its url. When the page finishes
 * loading, the title text is set from the page title. Dismissing clears ServiceLocator for the
 * activity, marks the shown notice read in the cache, and tells the NotificationListener found at
 * attach time.
 */
package jp.co.zenvanex.skycompass.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.HtmlUtils;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.widget.AssetWebView;
import jp.co.zenvanex.skycompass.widget.PosterWebViewClient;

public class HomeNotificationFragment extends Fragment {

    @BindView(R.id.web_view)
    AssetWebView mWebView;
    @BindView(R.id.title_text)
    TextView mTitleTextView;

    @Nullable
    private NotificationListener listener;
    /**
     * Id of the notice on screen, set in onViewCreated and used on dismiss to mark it read; null
     * when nothing was loaded.
     */
    @Nullable
    private String notificationId;

    /**
     * Webviewの表示.
     *
     * @param notifications お知らせリスト
     * @return fragment
     */
    @NonNull
    public static Fragment newInstance(@NonNull ArrayList<HomeNotificationInfo> notifications) {

        Fragment fragment = new HomeNotificationFragment();
        Bundle bundle = new Bundle();
        // Passing the list through arguments lets it come back if the fragment is recreated;
        // onViewCreated reads it under the same key.
        bundle.putParcelableArrayList("KEY_HOME_NOTIFICATION", notifications);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.listener = ServiceLocator.get(context, NotificationListener.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_notifications, container, false);
        ButterKnife.bind(this, view);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Picks the client by API level, 23 and up getting the Api23 variant and older devices the
        // legacy one; both override onPageFinished the same way to copy the loaded page's title
        // into the title text.
        mWebView.setWebViewClient(Build.VERSION.SDK_INT >= 23
                                  ? new PosterWebViewClient.SafeWebViewClientApi23(getContext()) {
                                      @Override
                                      public final void onPageFinished(WebView view, String url) {
                                          super.onPageFinished(view, url);
                                          mTitleTextView.setText(mWebView.getTitle());
                                      }
                                  }
                                  : new PosterWebViewClient.SafeWebViewClientLegacy(getContext()) {
                                      @Override
                                      public final void onPageFinished(WebView view, String url) {
                                          super.onPageFinished(view, url);
                                          mTitleTextView.setText(mWebView.getTitle());
                                      }
                                  });
        return view;
    }

    @OnClick(R.id.button_disagree)
    void onDisagreeButtonClicked() {

        // With no listener nothing happens at all: the locator is not cleared and no notice is
        // marked read.
        if (this.listener != null) {
            ServiceLocator.clear(getActivity());

            // Null when no page was loaded, so dismissing then marks nothing read.
            if (this.notificationId != null) {
                HomeNotificationsCacheModel.writeReadTrueById(this.notificationId);
            }
            this.listener.onNotificationDismissed();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // The page loads only when both lookups find something; the id is then the shown notice's.
        // Otherwise the web view and title stay empty.
        this.notificationId = HomeNotificationsCacheModel.getNoReadNotificationsIdFirst();

        final ArrayList<HomeNotificationInfo> notifications = getArguments().getParcelableArrayList("KEY_HOME_NOTIFICATION");

        // Picks the first unread entry from the passed list; this may be null.
        HomeNotificationInfo notification = HomeNotificationsCacheModel.getNoReadNotificationUrlFirst(notifications);

        if (this.notificationId == null || notification == null) {
            return;
        }
        this.notificationId = notification.id;

        String url = HtmlUtils.toHtml(notification.url).toString();
        mWebView.loadUrl(url);
    }

    /**
     * Told when the user dismisses the notice, after the shown notice has been marked read.
     */
    public interface NotificationListener {
        void onNotificationDismissed();
    }
}
