/*
 * Shows an event's detail page in a web view and runs the check-in flow behind a single button. A
 * tap goes to startCheckIn. If a poster file is already stored, it offers a retry dialog.
 * Otherwise it asks for location permission and a location fix, then sends the coordinates to
 * getEventLocation; on a positive result it hands everything to CheckInListener.onCheckInReady.
 * Choosing retry uploads the stored poster on a new thread and then shows a reward or error
 * dialog. CheckInStateController turns each step into the button's label, enabled flag and
 * progress bar, and pendingActions holds UI work until the next onResume.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import d.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jp.co.zenvanex.skycompass.AppContainer;
import jp.co.zenvanex.skycompass.CrashReporter;
import jp.co.zenvanex.skycompass.HtmlUtils;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.AssetCacheRepository;
import jp.co.zenvanex.skycompass.api.GetEventLocationResponse;
import jp.co.zenvanex.skycompass.checkin.CheckInErrorMapper;
import jp.co.zenvanex.skycompass.checkin.GetEventLocationResponseDeserializer;
import jp.co.zenvanex.skycompass.checkin.LocationFinder;
import jp.co.zenvanex.skycompass.checkin.PermissionHelper;
import jp.co.zenvanex.skycompass.checkin.PosterFileStore;
import jp.co.zenvanex.skycompass.checkin.upload.PosterUploadTask;
import jp.co.zenvanex.skycompass.checkin.exception.PosterUploadErrors;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckInResult;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event;
import jp.co.zenvanex.skycompass.checkin.view.ObservableWebView;
import jp.co.zenvanex.skycompass.system.log.ErrorLogAction;
import app.dialog.PopupArgs;
import jp.co.zenvanex.skycompass.widget.DialogResultListener;
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog;
import jp.co.zenvanex.skycompass.widget.PosterCheckInRewardDialog;
import jp.co.zenvanex.skycompass.widget.PosterErrorDialog;
import jp.co.zenvanex.skycompass.widget.PosterForceRetakeDialog;
import jp.co.zenvanex.skycompass.widget.PosterRetryDialog;
import jp.co.zenvanex.skycompass.widget.PosterWebViewClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * イベントチェックイン画面.
 */
public class EventCheckInDetailFragment extends Fragment
        implements PosterForceRetakeDialog.RetakeListener,
        PosterRetryDialog.PosterRetryListener,
        DialogResultListener, ErrorPopupDialog.Listener {

    /**
     * チェックイン状態.
     */
    @SuppressWarnings("WeakerAccess")
    public enum CheckInState {
        /**
         * 通常(チェックイン可能).
         */
        NORMAL(R.string.label_go_to_media_check_in, true, true, false),

        /**
         * コラボレーションしていない.
         */
        NO_COLLABORATION(R.string.account_collaboration, false, true, false),

        /**
         * サービス利用不可.
         */
        UNAVAILABLE(R.string.out_of_service, false, true, false),

        /**
         * チェックイン済み.
         */
        ALREADY_CHECKED_IN(R.string.already_checkin, false, true, false),

        /**
         * 位置情報取得中.
         */
        LOCATION_SEARCHING(R.string.location_searching, false, true, true),

        /**
         * 位置情報チェック中.
         */
        LOCATION_VALIDATING(R.string.location_validating, false, true, true),

        /**
         * チェックイン中.
         */
        WHILE_CHECK_IN(R.string.while_check_in, false, false, true),

        /**
         * 事前チェック完了.
         */
        PRECHECK_COMPLETED(R.string.checkin_precheck_completed, false, false, false);

        /**
         * String resource that setState writes into mTextView.
         */
        @StringRes
        final int labelRes;
        /**
         * Whether the check-in button accepts taps; only NORMAL sets it true.
         */
        final boolean enabled;

        /**
         * False only for WHILE_CHECK_IN and PRECHECK_COMPLETED; setState does not read it.
         */
        public final boolean visible;

        /**
         * Shows progress_bar inside the button; true for LOCATION_SEARCHING, LOCATION_VALIDATING
         * and WHILE_CHECK_IN.
         */
        final boolean showProgress;

        CheckInState(@StringRes int labelRes, boolean enabled, boolean visible, boolean showProgress) {
            this.labelRes = labelRes;
            this.enabled = enabled;
            this.visible = visible;
            this.showProgress = showProgress;
        }

    }

    /**
     * findFragmentByTag checks this tag so a second retry dialog is not stacked on an open one.
     */
    private static final String DIALOG_TAG_RETRY = "DIALOG_TAG_RETRY";
    /**
     * When the dialog with this tag reports a result, onDialogResult closes the check-in through
     * cancelCheckIn.
     */
    private static final String DIALOG_TAG_REWARD = "DIALOG_TAG_REWARD";
    /**
     * Tags the generic upload error dialog; its result reopens the retry dialog in RETAKE mode.
     */
    private static final String ERROR_DIALOG_TAG_OTHER = "ERROR_DIALOG_TAG_OTHER";

    /**
     * Bundle key for the Event parcel that newInstance stores and onCreateView reads back.
     */
    private static final String KEY_EVENTS = "KEY_EVENTS";

    /**
     * The three views are set by EventCheckInDetailFragment_ViewBinding and are null after
     * onDestroyView unbinds them.
     */
    @BindView(R.id.webView)ObservableWebView mWebView;
    @BindView(R.id.check_in_button) RelativeLayout mCheckInButton;
    @BindView(R.id.textView) TextView mTextView;

    /**
     * Released in onDestroyView so the view fields do not outlive the view.
     */
    private Unbinder viewUnbinder;

    /**
     * Copied from the Event argument in onCreateView; eventId is the path value for
     * getEventLocation and is also passed to onCheckInReady.
     */
    private int eventId;
    private String shortName;
    /**
     * Poster fields come from the first poster only; if the event has no posters they keep null, 0
     * and 0f.
     */
    private Uri posterUri;
    private int posterId;
    private float posterAspect;

    /**
     * 位置情報取得・判定クラス.
     */
    @Nullable private LocationFinder locationFinder;

    /**
     * Looked up in onAttach and cleared in onDetach, so every use checks it for null.
     */
    @Nullable private CheckInListener listener;

    /**
     * UI work that has to wait until the fragment is resumed; onResume posts and clears the list.
     * It is created in onAttach and set to null in onDetach.
     */
    private ArrayList<Runnable> pendingActions;

    /**
     * 画面インスタンス生成.
     * @param event イベント情報
     * @return 生成インスタンス
     */
    public static EventCheckInDetailFragment newInstance(Event event) {
        // Putting the Event in the arguments lets the framework restore it when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putParcelable(KEY_EVENTS, event);
        EventCheckInDetailFragment fragment = new EventCheckInDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = ServiceLocator.get(context, CheckInListener.class);
        locationFinder = new LocationFinder(context);
        // Created here because onCreateView calls state.refresh(), and onAttach always runs before
        // onCreateView.
        state = new CheckInStateController();
        pendingActions = new ArrayList<>();
    }

    @OnClick(R.id.check_in_button)
    public void onClick(View view) {
        // Ignores clicks from other views and clicks after detach.
        if (view.getId() != R.id.check_in_button || listener == null) {
            return;
        }
        startCheckIn();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_check_in_detail, container, false);
        viewUnbinder = ButterKnife.bind(this, v);

        // Needed so that onOptionsItemSelected receives action_reload.
        setHasOptionsMenu(true);

        // WebView初期設定
        final PosterWebViewClient webViewClient =
                (PosterWebViewClient) PosterWebViewClient.getInstance(getContext());
        // The web client's reload request is passed to the host as onReloadRequested.
        webViewClient.reloadListener = new PosterWebViewClient.OnReloadListener() {
            @Override public void onReload() {
                if (listener != null) {
                    listener.onReloadRequested();
                }
            }
        };
        mWebView.setWebViewClient(webViewClient);
        // イベント詳細画面のスクロール時のコールバック
        mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChanged() {
                // The scroll offset is cut to an int before it goes to the listener.
                float yPos = mWebView.getScrollY(); // 現在のY座標位置を取得
                if (listener != null) {
                    listener.onScrollChanged((int) yPos);
                }
            }
        });

        // A null event leaves the fields at their defaults and loads nothing; in every case the
        // state is then refreshed so the button matches the current session.
        final Event event = getArguments().getParcelable(KEY_EVENTS);
        if (event != null) {
            eventId = event.getId();
            shortName = event.getShortName();
            // Reads the poster fields only when the list exists and is not empty, so get(0) cannot
            // go out of range.
            if (event.getPosters() != null && !event.getPosters().isEmpty()) {
                posterUri = new AssetCacheRepository().getAssetUrl(event.getPosters().get(0).imageUrl);
                posterId = event.getPosters().get(0).id;
                posterAspect = event.getPosters().get(0).aspect;
            }
            // With no detail URL, the host is asked to reload the data instead of leaving the page
            // blank.
            final String detailUrl = HtmlUtils.toUrl(event.getDetailHtml()).toString();
            // イベントの詳細表示HTMLがある場合
            if (detailUrl != null && !detailUrl.isEmpty()) {
                mWebView.loadUrl(detailUrl);
            } else { // イベントの詳細表示HTMLがない場合
                if (listener != null) {
                    listener.onReloadRequested();
                }
            }
        }
        // チェックイン状態を反映
        state.refresh();
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields become null here; later setState calls only update the state field,
        // because setState returns early when mTextView is null.
        viewUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // stopLocation runs before locationFinder is dropped so the callback is removed from the
        // finder that still holds it.
        listener = null;
        stopLocation();
        locationFinder = null;
        pendingActions.clear();
        pendingActions = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the reload item was handled and otherwise defers to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            // Webの再読み込みボタン
            case R.id.action_reload:
                // Webページの再読み込み
                mWebView.reload();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * パーミッション要求コールバック.
     * @param requestCode パーミッション要求時に指定した値
     * @param permissions 要求したパーミッション
     * @param grantResults それぞれに対するパーミッション要求はキャンセルされたか、もしくは許可が与えられたかどうかを伝える
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When location permission is granted, the flow restarts from startCheckIn, which checks
        // the stored poster and the permission again.
        if (PermissionHelper.isGranted(PermissionHelper.PermissionType.LOCATION, permissions, grantResults)) {
            // 許可:チェックイン開始
            startCheckIn();
            return;
        }

        // 不許可: エラー表示
        pendingActions.add(new Runnable() {
            @Override
            public void run() {
                showErrorDialog(0, getString(R.string.access_denied_position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Handler is created in onResume on the main thread, so each action runs after
        // onResume returns. The list is cleared so each action runs only once.
        final Handler handler = new Handler();
        for (Runnable action : pendingActions) {
            handler.post(action);
        }
        pendingActions.clear();
    }


    /**
     * チェックイン開始.
     */
    private void startCheckIn() {
        // The poster store lives in the app's private files directory.
        final PosterFileStore store = new PosterFileStore(getActivity().getFilesDir());

        // 既に海報があるなら投稿・撮り直しの選択をさせる
        if (store.hasPoster()) {
            showRetryDialog(PosterSendMode.FIRST);
            return;
        }

        // 位置情報取得
        requestLocation();
    }

    /**
     * エラー表示.
     * @param requestCode リクエストコード
     * @param message メッセージ
     */
    private void showErrorDialog(int requestCode, @NonNull String message) {
        // Returns without showing anything when the fragment is no longer attached.
        if (!isAdded()) {
            return;
        }
        final FragmentManager manager = getChildFragmentManager();
        // Only one error dialog shows at a time; a message that arrives while one is open is
        // dropped.
        final Fragment f = manager.findFragmentByTag("error dialog");
        if (f == null) {
            // The popup has one OK button with id 0. The requestCode given here comes back in
            // onPopupResult.
            final PopupArgs db = new PopupArgs(getActivity().getApplicationContext());
            db.setMessage(message);
            // requestCode comes back in onPopupResult: 1 closes the check-in, any other
            // value refreshes the state.
            ErrorPopupDialog.Factory.newInstance(db.addButton(0, R.string.label_ok), requestCode, false).show(manager, "error dialog");
        }
    }

    /**
     * 海報再送確認ダイアログ表示.
     * @param sendMode 海報再送モード
     */
    private void showRetryDialog(@NonNull PosterSendMode sendMode) {
        final PosterFileStore store = new PosterFileStore(getActivity().getFilesDir());
        final FragmentManager manager = getChildFragmentManager();
        // A retry dialog that is already showing is not duplicated.
        final Fragment f = manager.findFragmentByTag(DIALOG_TAG_RETRY);
        if (f == null) {
            // The dialog receives a fresh key and the store path as a Uri.
            final String key = PosterFileStore.generateKey();
            final Uri uri = Uri.parse(store.path);
            PosterRetryDialog.newInstance(sendMode.getTitle(getContext()), key, uri).show(manager, DIALOG_TAG_RETRY);
        }
    }

    /**
     * 海報を送信が失敗した場合のエラーメッセージ表示.
     * @param kind エラー種別
     * @param message exceptionからのメッセージ内容
     */
    private void showErrorMessage(@NonNull CheckInErrorMapper.CheckInErrorKind kind, @NonNull String message) {
        if (!isAdded()) {
            return;
        }
        // An empty message falls back to the kind's text; for example, BAN with "" shows the BAN
        // message.
        message = TextUtils.isEmpty(message) ? kind.getMessage(getContext()) : message;
        showErrorDialog(0, message);
    }

    /**
     * 位置情報取得.
     */
    private void requestLocation() {
        // A false result stops the flow here; onRequestPermissionsResult restarts it when the user
        // grants permission.
        if (!PermissionHelper.ensurePermission(this, PermissionHelper.PermissionType.LOCATION)) {
            return;
        }
        // The callback is registered before the search starts. The label switches to
        // LOCATION_SEARCHING only when a finder exists.
        if (locationFinder != null) {
            locationFinder.addListener(locationCallback);
            locationFinder.startSearch();
            state.setState(CheckInState.LOCATION_SEARCHING);
        }
    }


    /**
     * One shared instance, so stopLocation can remove exactly the listener that requestLocation
     * added.
     */
    private final LocationFinder.LocationListener locationCallback = new LocationFinder.LocationListener() {
        @Override
        public final void onLocationFound(@NonNull final Location location) {
            // The listener is removed first so that later fixes cannot start a second validation
            // request.
            stopLocation();
            state.setState(CheckInState.LOCATION_VALIDATING);

            // Coordinates use five decimals with Locale.US, so the separator is always '.'; for
            // example, 35.6812362 becomes "35.68124".
            final HashMap<String, String> params = new HashMap<>();
            params.put("lat", String.format(Locale.US, "%.5f", location.getLatitude()));
            params.put("lng", String.format(Locale.US, "%.5f", location.getLongitude()));

            // Requests a location check for eventId with lat and lng, decoded by
            // GetEventLocationResponseDeserializer.
            Api.call(new Api.Caller<GetEventLocationResponse>() {
                @Override
                public final Observable<m<GetEventLocationResponse>> call(@NonNull Api.Service service) {
                    return service.getEventLocation(eventId, params);
                }
            }, GetEventLocationResponse.class, new GetEventLocationResponseDeserializer())
            .subscribe(new Subscriber<ApiResponse<GetEventLocationResponse>>() {
                // Holds the body from onNext; onCompleted decides the outcome from it.
                GetEventLocationResponse response;

                @Override public final void onCompleted() {
                    // Without a body no dialog is shown and the state stays LOCATION_VALIDATING.
                    if (response == null) {
                        return;
                    }
                    // If the result is true but listener is null (detached), this falls through to
                    // the error path, which then returns early because isAdded() is false.
                    if (response.getResult() == true && listener != null) {
                        // PRECHECK_COMPLETED disables and hides the button while the host takes
                        // over with the location, hint and timeout.
                        state.setState(CheckInState.PRECHECK_COMPLETED);
                        listener.onCheckInReady(eventId, shortName, posterId, posterUri, posterAspect, location, response.getHint(), response.getTimeout());

                        // 画面に戻ったときに状態を再反映する
                        pendingActions.add(new Runnable() {
                            @Override
                            public void run() {
                                state.refresh();
                            }
                        });
                        return;
                    }

                    if (!isAdded()) {
                        return;
                    }
                    // Uses the server's reason, or the default out-of-location text when the
                    // reason is empty.
                    String message = response.getReason();
                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.message_poster_default_out_of_location);
                    }
                    showErrorDialog(0, message);
                }

                @Override public final void onError(Throwable e) {
                    // The error is reported even when detached. An ApiException's message is shown
                    // as is; any other failure gets the generic connection message.
                    CrashReporter.report(getClass(), e);
                    if (!isAdded()) {
                        return;
                    }
                    if (e instanceof ApiException) {
                        showErrorDialog(0, e.getMessage());
                    } else {
                        showErrorDialog(0, getString(R.string.message_failed_connection));
                    }
                }

                @Override public final void onNext(ApiResponse<GetEventLocationResponse> response) {
                    // Keeps only the body; the wrapper is not used further.
                    this.response = response.getBody();
                }
            });
        }

        @Override
        public final void onLocationError(LocationFinder.LocationError error) {
            // Stops listening on any location error before reacting to it.
            stopLocation();

            // エラー
            switch (error) {
                // No location feature, disabled location and timeout share one failure message.
                case NO_FEATURE:
                case DISABLED:
                case TIMEOUT:
                    showErrorDialog(0, getString(R.string.message_poster_failed_location));
                    break;

                case PERMISSION_DENIED:
                    showErrorDialog(0, getString(R.string.access_denied_position));
                    break;

                case DETECT_MOCK_LOCATION:
                    showErrorDialog(0, getString(R.string.message_detect_fake_location));
                    break;

                // A cancelled search shows no dialog; it only restores the resting state.
                case CANCELED:
                    state.refresh();
                    break;

                // Any other error value shows its enum name as the message.
                default:
                    showErrorDialog(0, error.name());
                    break;
            }
        }
    };

    /**
     * 位置情報の取得打ち止め.
     */
    private void stopLocation() {
        if (locationFinder != null) {
            locationFinder.removeListener(locationCallback);
        }
    }

    /**
     * チェックイン画面クローズ(キャンセル扱いで閉じる).
     */
    private void cancelCheckIn() {
        // Does nothing after detach, because the listener is then null.
        if (listener != null) {
            listener.onCheckInCancelled();
        }
    }


    @Override
    public final void onPopupResult(int requestCode) {
        // Only an upload that returns success false passes 1; every other error dialog passes 0
        // and leads back to the resting state.
        switch (requestCode) {
            case 1:
                cancelCheckIn();
                break;

            default:
                state.refresh();
                break;
        }
    }

    @Override
    public final void onDialogResult(String tag, DialogResult result) {
        // Tags other than the reward and generic-error tags are ignored.
        switch (tag) {
            case DIALOG_TAG_REWARD:
                cancelCheckIn();
                break;

            case ERROR_DIALOG_TAG_OTHER:
                showRetryDialog(PosterSendMode.RETAKE);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRetryClicked() {
        // WHILE_CHECK_IN disables the button and shows progress during the upload.
        state.setState(CheckInState.WHILE_CHECK_IN);

        final PosterFileStore store = new PosterFileStore(getActivity().getFilesDir());
        final PosterFileStore uploadStore = store;
        // A fresh key is passed to the reward dialog when the upload succeeds.
        final String posterKey = PosterFileStore.generateKey();
        // The upload source runs on a new thread and its results arrive on the main thread;
        // doOnError logs the error before the subscriber sees it.
        Observable.unsafeCreate(new PosterUploadTask.PosterUploadSource(store.path))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new ErrorLogAction())
                .subscribe(new Subscriber<CheckInResult>() {
                    @Override public final void onCompleted() {}

                    // Picture, ban and term errors delete the poster, so the next check-in goes
                    // through location again. Other errors keep the file and show the generic
                    // dialog, whose result reopens the retry dialog.
                    @Override public final void onError(Throwable e) {
                        CrashReporter.report(EventCheckInDetailFragment.this.getClass(), e);
                        final PosterFileStore store = uploadStore;
                        if (e instanceof PosterUploadErrors.InvalidPictureError) {
                            showErrorMessage(CheckInErrorMapper.CheckInErrorKind.INVALID_PICTURE, e.getMessage());
                            store.delete();
                        } else if (e instanceof PosterUploadErrors.BanError) {
                            showErrorMessage(CheckInErrorMapper.CheckInErrorKind.BAN, e.getMessage());
                            store.delete();
                        } else if (e instanceof PosterUploadErrors.InvalidTermError) {
                            showErrorMessage(CheckInErrorMapper.CheckInErrorKind.INVALID_TERM, e.getMessage());
                            store.delete();
                        } else {
                            CrashReporter.report(e);
                            if (!isAdded()) {
                                return;
                            }
                            PosterErrorDialog.newInstance(CheckInErrorMapper.CheckInErrorKind.OTHER.getMessage(getContext()))
                                    .show(getChildFragmentManager(), ERROR_DIALOG_TAG_OTHER);
                        }
                    }

                    @Override public final void onNext(CheckInResult response) {
                        // チェックイン完了: 海報を削除してから報酬ダイアログを表示する。
                        final PosterFileStore store = uploadStore;
                        // The file is deleted before the isAdded check, so it is removed even if
                        // the fragment has detached.
                        store.delete();
                        if (!isAdded()) {
                            return;
                        }
                        // On success the reward dialog's result closes the check-in. On failure an
                        // error dialog with code 1 does the same after showing the server message
                        // or the already-checked-in text.
                        if (response.success) {
                            PosterCheckInRewardDialog.newInstance(posterKey, response.reward)
                                    .show(getChildFragmentManager(), DIALOG_TAG_REWARD);
                        } else {
                            String message = response.message;
                            if (TextUtils.isEmpty(message)) {
                                message = CheckInErrorMapper.CheckInErrorKind.ALREADY_CHECK_IN.getMessage(getContext());
                            }
                            showErrorDialog(1, message);
                        }
                    }
                });
    }

    @Override
    public final void onNoOperationClicked() {
        // Choosing no action leaves the poster in place and restores the resting state.
        state.refresh();
    }

    @Override
    public final void onDeleteImageClicked() {
        // The forced-retake dialog reports back through onRetakeClicked or onRetakeCancelled.
        PosterForceRetakeDialog.newInstance().show(getChildFragmentManager(), "");
    }

    @Override
    public final void onRetakeClicked() {
        // ファイル削除・撮り直しを選択したのでファイルを削除し、チェックインを行う
        final PosterFileStore store = new PosterFileStore(getActivity().getFilesDir());
        // The poster is deleted first so that startCheckIn finds no poster and goes on to
        // location.
        store.delete();

        startCheckIn();
    }

    @Override
    public final void onRetakeCancelled() {
        // キャンセルにつき何もせずシーケンスに戻る
        state.refresh();
    }


    /**
     * Set in onAttach; public so other code can read or drive the current state.
     */
    public CheckInStateController state;

    /**
     * チェックイン状態管理.
     */
    public final class CheckInStateController {

        /**
         * The state last passed to setState, kept even while no view is bound.
         */
        public CheckInState state;

        private CheckInStateController() {}

        /**
         * Collaboration is checked before availability; for example, an account that is not
         * collaborating on an unavailable service gets NO_COLLABORATION. With no listener the
         * availability check is skipped and the result is NORMAL.
         */
        private CheckInState resolveState() {
            if (!AppContainer.get(getActivity()).getSession().account.isCollaborating()) {
                return CheckInState.NO_COLLABORATION;
            }
            if (listener != null && !listener.isAvailable()) {
                return CheckInState.UNAVAILABLE;
            }
            return CheckInState.NORMAL;
        }

        /**
         * Returns the button to its resting state after dialogs, cancellations and resume.
         */
        final void refresh() {
            setState(resolveState());
        }

        /**
         * The state is stored first; the views are touched only while they are bound.
         */
        final void setState(@NonNull CheckInState newState) {
            state = newState;
            if (mTextView == null) {
                return;
            }
            mTextView.setText(getString(newState.labelRes));
            mCheckInButton.setEnabled(newState.enabled);
            (newState.showProgress ? mCheckInButton.findViewById(R.id.progress_bar)
                    : mCheckInButton.findViewById(R.id.progress_bar)).setVisibility(newState.showProgress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * チェックイン・ダイアログ要求コールバック.
     */
    public interface CheckInListener {

        /**
         * サービス利用状態の取得.
         * @return サービス利用可能な場合true
         */
        boolean isAvailable();

        /**
         * チェックイン要求.
         * @param eventId イベントのID
         * @param shortName イベント略称
         * @param posterId 海報ID
         * @param posterUri 海報テクスチャキャッシュURI
         * @param posterAspect 縦横比
         * @param location チェックイン対象の位置
         * @param hint ヒント
         * @param timeout タイムアウト
         */
        void onCheckInReady(int eventId, String shortName, int posterId, Uri posterUri, float posterAspect, Location location, String hint, String timeout);

        /**
         * チェックインキャンセル.
         */
        void onCheckInCancelled();

        /**
         * 本体データの再取得が必要であることを通知.
         */
        void onReloadRequested();

        /**
         * スクロールが発生した時の通知.
         * @param yPos スクロール後のY座標
         */
        void onScrollChanged(int yPos);
    }

    /**
     * 海報再送モード.
     */
    enum PosterSendMode {
        /**
         * FIRST is used when a stored poster is found at check-in start; RETAKE is used after a
         * generic upload error.
         */
        FIRST,
        RETAKE;

        @NonNull
        final String getTitle(Context context) {
            // Both modes start from the resend title; only RETAKE switches to the send-failed
            // title.
            int titleRes = R.string.message_poster_resend_title;
            switch (this) {
                case RETAKE:
                    titleRes = R.string.message_poster_send_failed;
                    break;
                case FIRST:
                default:
                    break;
            }
            return context.getString(titleRes);
        }
    }
}
