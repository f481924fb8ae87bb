/*
 * Pairs each dialog case with a tag string and a string resource id for its message text. Several
 * cases share a message resource (FAILED_GET_POSTER with FAILED_SET_UP, INVALID_PICTURE with
 * INVALID_BURGER), so only the tag tells them apart.
 */
package app.location;

import jp.co.zenvanex.skycompass.R;

public enum ErrorDialogType {
    FAILED_SAVE_PICTURE("ERROR_DIALOG_TAG_FAILED_SAVE_PICTURE", R.string.error_message_failed_save_picture),
    DENIED_CAMERA_PERMISSION("ERROR_DIALOG_TAG_DENIED_CAMERA_PERMISSION", R.string.access_denied_camera),
    FAILED_GET_POSTER("ERROR_DIALOG_TAG_FAILED_GET_POSTER", R.string.message_failed_loading),
    FAILED_SET_UP("ERROR_DIALOG_TAG_FAILED_SET_UP", R.string.message_failed_loading),
    OTHER("ERROR_DIALOG_TAG_OTHER", R.string.message_auth_failed),
    BAN("ERROR_DIALOG_TAG_BAN", R.string.message_poster_default_ban),
    INVALID_PICTURE("ERROR_DIALOG_TAG_INVALID_PICTURE", R.string.message_poster_default_invalid_picture),
    INVALID_BURGER("ERROR_DIALOG_TAG_INVALID_BURGER", R.string.message_poster_default_invalid_picture),
    INVALID_TERM("ERROR_DIALOG_TAG_INVALID_TERM", R.string.message_poster_default_invalid_term),
    ALREADY_CHECK_IN("ERROR_DIALOG_TAG_ALREADY_CHECK_IN", R.string.message_poster_default_already_check_in),
    /**
     * This tag has no ERROR_ prefix, unlike every other constant here.
     */
    GUIDE("DIALOG_TAG_GUIDE", R.string.message_poster_default_guide),
    TIME_UP("ERROR_DIALOG_TAG_TIME_UP", R.string.message_poster_default_time_up),
    RETRY_FIRST("ERROR_DIALOG_RETRY_FIRST", R.string.message_poster_resend_title),
    RETRY_RETAKE("ERROR_DIALOG_RETRY_RETAKE", R.string.message_poster_send_failed),
    DENIED_STORAGE_PERMISSION("ERROR_DIALOG_TAG_DENIED_STORAGE_PERMISSION", R.string.access_denied_photo_storage);
    
    /**
     * String resource id that callers resolve to get the dialog's message text.
     */
    public final int messageResId;
    /**
     * Distinct for each constant, so it identifies which case a dialog belongs to.
     */
    public final String tag;

    ErrorDialogType(String tag, int messageResId) {
        this.tag = tag;
        this.messageResId = messageResId;
    }
}
