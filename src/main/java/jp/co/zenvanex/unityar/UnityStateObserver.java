package jp.co.zenvanex.unityar;

/**
 * Callbacks that UnityState delivers to each registered observer, one per notify method.
 */
public interface UnityStateObserver {
    void onExperienceEnd();

    void onUnityInitialized();

    // キャラデータの読み込み完了を通知
    void onCharacterDataLoaded();

    // フォトモード状態を通知
    void onPhotoMode();

    // フォトモード終了時に状態を通知
    void onPhotoModeEnd();

}
