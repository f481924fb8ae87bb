/*
 * Prepares start-up data by fetching meta information from the server and setting up asset
 * manifests for the resource version it reports. getMetaInfoObservable always sets up manifests
 * for that version; initialize first runs the AlraVioRepository preset observable, then that meta
 * flow, and reports to a Listener. startCheck instead compares the server's version with the
 * cached one and sets up manifests only when the server's is newer or either is empty. It then
 * replaces the cached home notifications with those in the meta body before handing the body to a
 * MetaListener.
 */
package jp.co.zenvanex.skycompass.api;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.home.HomeNotificationInfo;
import jp.co.zenvanex.skycompass.home.HomeNotificationsCacheModel;
import jp.co.zenvanex.skycompass.system.api.MetaApiClient;

import rx.a.b.a_2;
import rx.c.g;
import rx.Observable;
import rx.l;
import rx.schedulers.Schedulers;

@Keep
public class InitializeRepository {
    
    /**
     * Work is subscribed on a new thread and results are observed through the scheduler from
     * a_2.a(); each value the manifest setup emits passes straight through.
     */
    public Observable<Boolean> getMetaInfoObservable() {
        return new MetaApiClient().getMeta()
                .flatMap(new g<ApiResponse<GetMetaResponse>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final ApiResponse<GetMetaResponse> response) {
                        // The version is read from the response headers, not the body, and is
                        // passed on without any check.
                        final String resourceVersion = response.getHeaders().getResourceVersion();
                        return new AssetCacheRepository().getSetUpAssetManifests(resourceVersion);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(a_2.a());
    }
    
    /**
     * onSuccess runs once per emitted value and onFailure on an error from either stage;
     * completion alone reports nothing, so a flow that completes without a value never calls the
     * listener.
     */
    public void initialize(final Context context, final Listener listener) {
        new AlraVioRepository().getPresetObservable(context)
                .flatMap(new g<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final Boolean presetExist) {
                        // A fresh repository is used here; getMetaInfoObservable reads no instance
                        // state, so this gives the same result as calling it on this object.
                        final InitializeRepository repository = new InitializeRepository();
                        return repository.getMetaInfoObservable();
                    }
                })
                .subscribe(new l<Boolean>() {
                    @Override
                    public void onNext(final Boolean result) {
                        listener.onSuccess();
                    }
                    
                    @Override
                    public void onCompleted() {
                    
                    }
                    
                    @Override
                    public void onError(final Throwable error) {
                        listener.onFailure(error);
                    }
                });
    }
    
    /** Meta response body, stored when the response arrives and read in onNext. */
    private GetMetaResponse mData;
    
    /**
     * The listener receives the meta body only after the notification cache has been rewritten
     * from it.
     */
    public void startCheck(@NonNull final MetaListener listener) {
        new MetaApiClient().getMeta()
                .flatMap(new g<ApiResponse<GetMetaResponse>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final ApiResponse<GetMetaResponse> response) {
                        // Save response body
                        mData = response.getBody();
                        // Get and compare String
                        final String currentResourceVersion =
                                ((MainApplication) MainApplication.getInstance())
                                        .getComponent()
                                        .repository
                                        .getCachedResourceVersion();
                        // The server's version comes from the response headers, while the cached
                        // one comes from the application's repository.
                        final String newResourceVersion = response.getHeaders().getResourceVersion();
                        
                        // A null version fails the flow and ends in onFailure; an empty version is
                        // not caught here and falls through to the download branch.
                        if (newResourceVersion == null) {
                            return Observable.error(new IllegalStateException("Resource Version is null."));
                        } else if (!TextUtils.isEmpty(newResourceVersion)
                                && !TextUtils.isEmpty(currentResourceVersion)
                                && newResourceVersion.compareTo(currentResourceVersion) <= 0) {
                            // No need download asset bundle
                            return Observable.just(true);
                        } else {
                            // Reached when the server's version sorts after the cached one as
                            // strings, e.g. cached "0002" and server "0003", or when either is
                            // empty; cached "0002" with server "0002" or "0001" emits true
                            // instead.
                            return new AssetCacheRepository()
                                    .getSetUpAssetManifests(newResourceVersion);
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(a_2.a())
                .subscribe(new l<Boolean>() {
                    @Override
                    public void onCompleted() {
                    
                    }
                    
                    @Override
                    public void onError(final Throwable error) {
                        listener.onFailure(error);
                    }
                    
                    @Override
                    public void onNext(final Boolean listAssetsModels) {
                        // Old cached notifications are deleted first, then each notification from
                        // the meta body is written in list order.
                        HomeNotificationsCacheModel.deleteOldData();
                        for (final HomeNotificationInfo info : mData.getHomeNotificationInfoList()) {
                            HomeNotificationsCacheModel.write(info);
                        }
                        // mData is the body saved in the flatMap step, so success hands over the
                        // same response the version came from.
                        listener.onSuccess(mData);
                    }
                });
        
    }
    
    /**
     * Callbacks for initialize; onSuccess carries no data, and the error may come from either the
     * preset or the meta stage.
     */
    public interface Listener {
        void onSuccess();
        
        void onFailure(final Throwable throwable);
    }
    
    /**
     * Callbacks for startCheck; onSuccess receives the meta response body.
     */
    public interface MetaListener {
        void onSuccess(@NonNull final GetMetaResponse data);
        
        void onFailure(final Throwable throwable);
    }
}
