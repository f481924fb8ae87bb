/*
 * Declares one loading operation keyed by a spot id, returning a Disposable that cancels it.
 */
package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import capture.TalkSpotContract.TalkSpotLoadCallback;

/**
 * 読み込み処理を抽象化したインタフェース。
 */
public interface BitmapLoader {
    Disposable loadBitmap(int spotId, TalkSpotLoadCallback callback);
}
