/*
 * An AssetImageListener that sets the given AssetProgressImageView's progress bar to GONE once its
 * image finishes loading, whether loading succeeded or failed.
 */
package jp.co.zenvanex.skycompass.widget

import android.view.View

/**
 * 画像の読み込みが終わったときにプログレス表示を解除するリスナ。
 */
class AssetProgressHider(
    val progressView: AssetProgressImageView
) : AssetImageView.AssetImageListener {
    /**
     * 画像の読み込みが完了しました。
     *
     * @param imageView 読み込みが完了した画像
     */
    override fun onImageLoaded(imageView: AssetImageView) {
        // The !! throws if progressBar is still null when the callback arrives.
        progressView.progressBar!!.visibility = View.GONE
    }

    /**
     * 画像の読み込みが失敗しました。
     *
     * @param imageView 読み込みが失敗した画像
     */
    override fun onImageLoadFailed(imageView: AssetImageView) {
        progressView.progressBar!!.visibility = View.GONE
    }
}
