package repository;

import java.util.List;

import app.api.callbacks.FailureReporter;
import app.api.callbacks.ListResponseConsumer;
import app.location.ResultCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.ApiCallAdapter;
import jp.co.zenvanex.skycompass.archive.ArchiveFilter;

/**
 * Refine categories of one archive list ("character", "gallery", ...), fetched from archives/refines.
 */
public final class RefineRepository {

    public Disposable fetchRefineCategories(String category, ResultCallback<List<ArchiveFilter>> callback) {
        // Mode 1 of ApiCallAdapter is the refine request; ListResponseConsumer kind 1 hands on its list.
        return Api.call(new ApiCallAdapter(category, 1))
                .subscribe(new ListResponseConsumer(1, callback), new FailureReporter(this, callback, 1));
    }
}
