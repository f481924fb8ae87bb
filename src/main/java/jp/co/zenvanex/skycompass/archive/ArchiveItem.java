/*
 * Base of archive entries that can be parcelled, shown as thumbnails and opened as dialogs.
 * Subclasses supply the thumbnail URL and the dialog, and may override the defaults for JSON
 * post-processing, the zoom dialog, aspect ratio, title and memo.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;

import app.dialog.ZoomImageFragment;

public abstract class ArchiveItem implements ArchiveContent, Parcelable {
    /**
     * ローカルで表示時に必要な情報を抜き出すためのコールバック。
     * @param main ContentItem（のJson形）
     */
    @Override
    public void accept(final JsonElement main) {

    }


    public abstract String getThumbnailUrl();


    /**
     * 個別表示用ダイアログを作成します.
     *
     * @return 個別表示用ダイアログ
     */
    public abstract DialogFragment createDialog();


    /**
     * 画像表示用ダイアログを作成します.
     *
     * @return 個別表示用ダイアログ
     */
    public ZoomImageFragment createPictureDialogData() {
        // ArchiveDialogClickListener shows nothing when a character item returns null here.
        return null;
    }


    /**
     * アスペクト比を返します.
     *
     * @return アスペクト比
     */
    public float getAspectRatio() {
        return 0;
    }


    public String getTitle() {
        return "";
    }


    public String getMemo() {
        return "";
    }
}
