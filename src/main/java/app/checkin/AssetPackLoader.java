package app.checkin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import app.alravio.callbacks.MainThreadPoster;
import app.archive.ArchiveSummonHandler;
import app.click.ClickDispatcher2;
import app.databinding.CheckinWebBinding;
import app.dialog.BasePopupDialogFragment;
import app.dispatch2.DispatchRunnable2;
import app.dispatch2.ProxyCallback;
import app.location.LocationRequester;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.AssetCacheRepository;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event;
import jp.co.zenvanex.skycompass.checkin.view.ObservableWebView;

/**
 * The event detail that EventCheckInDetailActivity shows: the event's page in a web view and the
 * check-in button. A tap searches the device's location (LocationRequester), has the server check
 * it against the event's area (getEventLocation, see LocationCallback2 and EventLocationAction)
 * and, when it is inside, asks the host to start the camera check-in. Talk-spot events also wait
 * for their asset packs: the download popup's OK (CheckInRunnable) fetches them. Written from its callers.
 */
public class AssetPackLoader extends Fragment implements AssetPackStateUpdateListener, BasePopupDialogFragment.PopupListener {

    public static final int DEFAULT_VALUE = 0;
    public static int flags;
    public static final int REQUEST_LOCATION = 1;

    /**
     * The activity that hosts the detail.
     */
    public interface EventRegistrar {
        boolean isEventOpen();

        boolean isEventChecked();

        void showFullProgress();

        void updateToolbarColor(int scrollY);

        void startCheckInCamera(Event event, Location location, boolean isTalkSpot, boolean isCollaboration);
    }

    public interface WebScrollListener {
        void onScrolled(int scrollY);
    }

    /**
     * Something that may still be busy when the asset packs become ready.
     */
    public interface Delegate {
        boolean isBusy();
    }

    /**
     * The check-in button's states, in the order of their codes (1..13); ResourceHelpers gives
     * each code its label, whether the button takes taps and whether its progress shows.
     */
    public enum ButtonState {
        GO_TO_CHECK_IN, START_TALK_SPOT, TALK_SPOT_CHECKING, TALK_SPOT_NOT_DOWNLOADED, TALK_SPOT_DOWNLOADING,
        NO_COLLABORATION, OUT_OF_SERVICE, REACHED_LIMIT, ALREADY_CHECKED_IN, LOCATION_SEARCHING,
        LOCATION_VALIDATING, WHILE_CHECK_IN, PRECHECK_COMPLETED
    }

    /**
     * Holds the button's state and shows it.
     */
    public final class StateHandler {
        public int code = 1;
        public ButtonState type = ButtonState.GO_TO_CHECK_IN;

        public void setState(int newCode) {
            code = newCode;
            type = ButtonState.values()[newCode - 1];
            if (binding == null) {
                return;
            }
            ((TextView) binding.secondaryView).setText(getString(ResourceHelpers.getPickerSize(newCode)));
            binding.container.setEnabled(ResourceHelpers.eulaProgressBar(newCode));
            binding.container.findViewById(R.id.progress_bar)
                    .setVisibility(ResourceHelpers.contrastBar(newCode) ? View.VISIBLE : View.GONE);
        }

        public void update(int newCode) {
            setState(newCode);
        }

        /**
         * Back to the state the event itself gives.
         */
        public void complete() {
            if (registrar != null && registrar.isEventChecked()) {
                setState(9);
            } else if (registrar != null && !registrar.isEventOpen()) {
                setState(7);
            } else if (isTalkSpot) {
                setState(Boolean.TRUE.equals(packsDownloaded) ? 2 : 4);
            } else {
                setState(1);
            }
        }
    }

    /**
     * Posts the detail's dialogs to the main thread while the fragment is attached.
     */
    public static final class ErrorDialogHost extends MainThreadPoster {
        public final AssetPackLoader fragment;

        public ErrorDialogHost(AssetPackLoader fragment) {
            this.fragment = fragment;
        }

        /**
         * Shows the message in an error dialog; the button goes back to the event's state.
         */
        public static void show(ErrorDialogHost host, String message) {
            host.post2(new DispatchRunnable2(26, host, message));
            host.fragment.stateHandler.complete();
        }

        public static void showMessage(ErrorDialogHost host, String message) {
            show(host, message);
        }
    }

    public static final class ScrollChangedListener implements ObservableWebView.ScrollChangedCallback {
        public final AssetPackLoader loader;

        public ScrollChangedListener(AssetPackLoader loader) {
            this.loader = loader;
        }
    }

    public CheckinWebBinding binding;
    public Event event;
    public boolean isTalkSpot;
    public boolean isCollaboration;
    public EventRegistrar registrar;
    public WebScrollListener scrollListener;
    public Delegate delegate;
    public Boolean packsDownloaded;
    public AssetPackManager assetPackManager;
    public final ArrayList<String> pendingPacks = new ArrayList<>();
    public final ArrayList<Runnable> pendingEvents = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    // One state and one dialog poster, read under the names their callers use.
    public final StateHandler stateHandler = new StateHandler();
    public final StateHandler state = stateHandler;
    public final StateHandler checkInState = stateHandler;
    public final StateHandler downloadState = stateHandler;
    public final ErrorDialogHost poster = new ErrorDialogHost(this);
    public final ErrorDialogHost errorHost = poster;
    public final ErrorDialogHost checkInHelper = poster;

    public LocationRequester locationRequester;
    public final LocationCallback2 locationCallback = new LocationCallback2(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EventRegistrar) {
            registrar = (EventRegistrar) context;
            scrollListener = registrar::updateToolbarColor;
        }
        locationRequester = new LocationRequester(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in_detail, container, false);
        RelativeLayout checkInButton = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.check_in_button);
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView);
        ObservableWebView webView = (ObservableWebView) ViewBindings.findChildViewById(view, R.id.webView);
        binding = new CheckinWebBinding((RelativeLayout) view, checkInButton, (RelativeLayout) view, textView, webView);

        Bundle args = requireArguments();
        event = args.getParcelable("KEY_EVENTS");
        isTalkSpot = args.getBoolean("KEY_IS_TALK_SPOT", false);
        isCollaboration = args.getBoolean("KEY_IS_COLLABORATION", false);

        webView.setWebViewClient(new WebViewClient());
        webView.setOnScrollChangedCallback(new ScrollChangedListener(this));
        if (event != null && event.getDetailHtml() != null && !event.getDetailHtml().isEmpty()) {
            webView.loadUrl(new AssetCacheRepository().getAssetUrl(event.getDetailHtml()).toString());
        }
        checkInButton.setOnClickListener(new ClickDispatcher2(this, 10));
        stateHandler.complete();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work queued while the camera screen was on top runs once the detail is back.
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable action : pendingEvents) {
            handler.post(action);
        }
        pendingEvents.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resetState();
        disposables.clear();
        if (assetPackManager != null) {
            assetPackManager.unregisterListener(this);
        }
        registrar = null;
        scrollListener = null;
    }

    /**
     * Starts the check-in: location permission, then the location search.
     */
    public void retry() {
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        locationRequester.getListeners().add(locationCallback);
        stateHandler.setState(10);
        locationRequester.requestSingleLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                retry();
                return;
            }
        }
        ErrorDialogHost.show(errorHost, getString(R.string.access_denied_position));
    }

    /**
     * Ends the location search.
     */
    public void resetState() {
        if (locationRequester != null) {
            locationRequester.getListeners().remove(locationCallback);
            locationRequester.stopUpdates();
        }
    }

    /**
     * The download popup's buttons: OK asks the talk spot's packs (none named in the code) of the
     * store; ArchiveSummonHandler fetches those not yet there, ProxyCallback tells a failure.
     */
    @Override
    public void onButtonClick(int id) {
        if (id != 1) {
            return;
        }
        downloadState.update(5);
        assetPackManager = AssetPackManagerFactory.getInstance(requireContext());
        ArchiveSummonHandler ready = new ArchiveSummonHandler(this, 1);
        ProxyCallback failed = new ProxyCallback(this, 1);
        assetPackManager.getPackStates(new ArrayList<>()).addOnSuccessListener(ready::onSuccess).addOnFailureListener(failed::onFailure);
    }

    public void onAllPacksReady() {
        packsDownloaded = Boolean.TRUE;
        stateHandler.complete();
    }

    @Override
    public void onStateUpdate(AssetPackState packState) {
        if (packState.status() == AssetPackStatus.COMPLETED) {
            pendingPacks.remove(packState.name());
            if (pendingPacks.isEmpty()) {
                onAllPacksReady();
            }
        } else if (packState.status() == AssetPackStatus.FAILED || packState.status() == AssetPackStatus.CANCELED) {
            downloadState.update(4);
        } else {
            downloadState.update(5);
        }
    }
}
