/*
 * Represents a failed API call as an exception that carries a category, the HTTP status, the
 * parsed error body, any underlying cause and an API log. Callers build it only through the
 * companion factories. httpError pairs the status with the body's code into an HttpError and
 * classifies the pair through HttpError.getHttpErrorType. After that, the type and body drive what
 * the user sees: message picks text from the body or the type, showSimpleDialog shows that text in
 * a popup, and createErrorIntent or openErrorActivity send transition types to their own screens.
 * The predicate properties let callers branch on token expiry, offline state and specific
 * maintenance or rejection cases.
 */
package jp.co.zenvanex.skycompass.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import jp.co.zenvanex.skycompass.widget.ForceUpdateErrorActivity
import jp.co.zenvanex.skycompass.widget.InvalidateDeviceErrorActivity
import jp.co.zenvanex.skycompass.widget.MaintenanceErrorFunctionActivity
import jp.co.zenvanex.skycompass.widget.OldResourceVersionErrorActivity
import jp.co.zenvanex.skycompass.widget.WebViewActivity

@Keep
class ApiException private constructor(
    private val mType: Type?,
    private val mHttpResponseCode: Int?,
    private val mBody: APIResponseErrorBody?,
    private val mNetworkErrorReason: Throwable?,
    private val mApiLog: Api.ApiLog?
) : Exception() {

    /**
     * Key made of the HTTP status and the server error code; equality needs both fields to match,
     * so a freshly built instance such as HttpError(503, 1002) equals the predefined
     * MAINTENANCE_ALL.
     */
    class HttpError(@JvmField val status: Int, @JvmField val code: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HttpError) {
                return false
            }
            return if (status != other.status || code != other.code) {
                false
            } else true
        }

        override fun hashCode(): Int {
            // Matches equals by hashing both fields, e.g. (503, 1002) gives 503 * 31 + 1002 =
            // 16595.
            return status * 31 + code
        }

        companion object {
            const val HTTP_STATUS_BAN = 403
            const val HTTP_STATUS_FORCE_UPDATE = 405
            const val HTTP_STATUS_INVALIDATE_DEVICE = 401
            const val HTTP_STATUS_OLD_RESOURCE_VERSION = 400
            const val HTTP_STATUS_MAINTENANCE = 503
            const val CODE_FORCE_UPDATE = 8001
            const val CODE_BAN = 8002
            const val CODE_INVALIDATE_DEVICE = 2009
            const val CODE_OLD_RESOURCE_VERSION = 2010
            const val CODE_MAINTENANCE_ALL = 1002
            const val CODE_MAINTENANCE_SCHEDULE = 1005
            const val CODE_MAINTENANCE_GAME = 1007
            const val CODE_MAINTENANCE_CHECK_IN = 1004
            const val CODE_MAINTENANCE_ARCHIVE = 1011
            const val CODE_MAINTENANCE_FESTIVAL_ALL = 1012
            const val CODE_MAINTENANCE_FESTIVAL_GOODS = 1014
            const val CODE_MAINTENANCE_REAL_EVENT_ALL = 1016
            const val CODE_MAINTENANCE_REAL_EVENT_GOODS = 1017
            const val CODE_TOKEN_EXPIRED = 1008
            const val CODE_ANNIVERSARY = 1015
            const val CODE_NO_INFO_FESTIVAL = 20005
            const val CODE_OUT_OF_TERM_ANNIVERSARY = 24001
            const val CODE_LIVE_BAN_OR_NG_WORD = 27001
            const val CODE_INVALID_RESERVATION_ACCOUNT = 28001

            @JvmField
            val FORCE_UPDATE = HttpError(HTTP_STATUS_FORCE_UPDATE, CODE_FORCE_UPDATE)
            @JvmField
            val BAN = HttpError(HTTP_STATUS_BAN, CODE_BAN)
            @JvmField
            val INVALIDATE_DEVICE = HttpError(HTTP_STATUS_INVALIDATE_DEVICE, CODE_INVALIDATE_DEVICE)
            @JvmField
            val MAINTENANCE_ALL = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_ALL)
            @JvmField
            val MAINTENANCE_SCHEDULE = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_SCHEDULE)
            @JvmField
            val MAINTENANCE_GAME = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_GAME)
            @JvmField
            val MAINTENANCE_CHECK_IN = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_CHECK_IN)
            @JvmField
            val MAINTENANCE_ARCHIVE = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_ARCHIVE)
            @JvmField
            val MAINTENANCE_FESTIVAL_ALL = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_FESTIVAL_ALL)
            @JvmField
            val MAINTENANCE_FESTIVAL_GOODS = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_FESTIVAL_GOODS)
            @JvmField
            val MAINTENANCE_ANNIVERSARY = HttpError(HTTP_STATUS_MAINTENANCE, CODE_ANNIVERSARY)
            @JvmField
            val OLD_RESOURCE_VERSION = HttpError(HTTP_STATUS_OLD_RESOURCE_VERSION, CODE_OLD_RESOURCE_VERSION)
            /**
             * Several pairs reuse a status with an unrelated meaning, such as 403 for both BAN and
             * this festival code, so only the code tells them apart.
             */
            @JvmField
            val NO_INFO_FESTIVAL = HttpError(HTTP_STATUS_BAN, CODE_NO_INFO_FESTIVAL)
            @JvmField
            val OUT_OF_TERM_ANNIVERSARY = HttpError(HTTP_STATUS_OLD_RESOURCE_VERSION, CODE_OUT_OF_TERM_ANNIVERSARY)
            @JvmField
            val LIVE_POST_ERROR_BAN_OR_NG_WORD = HttpError(HTTP_STATUS_BAN, CODE_LIVE_BAN_OR_NG_WORD)
            @JvmField
            val RESERVATION_ACCOUNT_NG = HttpError(HTTP_STATUS_INVALIDATE_DEVICE, CODE_INVALID_RESERVATION_ACCOUNT)

            @JvmField
            val MAINTENANCE_REAL_EVENT_ALL = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_REAL_EVENT_ALL)
            @JvmField
            val MAINTENANCE_REAL_EVENT_GOODS = HttpError(HTTP_STATUS_MAINTENANCE, CODE_MAINTENANCE_REAL_EVENT_GOODS)

            @JvmStatic
            fun getHttpErrorType(error: HttpError): Type {
                // Checks run in this order: the maintenance set, then game maintenance, then exact
                // pairs. Any unmatched pair becomes HTTP_STATUS, including code -1 from a
                // body-less httpError; e.g. (405, 8001) gives FORCE_UPDATE, while (405, 9) gives
                // HTTP_STATUS.
                return when {
                    isMaintenance(error) -> Type.MAINTENANCE
                    isGameMaintenance(error) -> Type.GAME_MAINTENANCE
                    FORCE_UPDATE == error -> Type.FORCE_UPDATE
                    BAN == error -> Type.BAN
                    INVALIDATE_DEVICE == error -> Type.INVALIDATE_DEVICE
                    OLD_RESOURCE_VERSION == error -> Type.OLD_RESOURCE_VERSION
                    LIVE_POST_ERROR_BAN_OR_NG_WORD == error -> Type.REJECT_LIVE_COMMENT
                    RESERVATION_ACCOUNT_NG == error -> Type.RESERVATION_NG_ACCOUNT
                    else -> Type.HTTP_STATUS
                }
            }

            @JvmStatic
            fun isMaintenance(error: HttpError): Boolean {
                // Covers the 503 maintenance pairs except game maintenance, plus two pairs with
                // non-503 statuses (400 out-of-term anniversary and 403 no-info festival); game
                // maintenance is left out so that it maps to GAME_MAINTENANCE instead.
                return (MAINTENANCE_ALL == error
                        || MAINTENANCE_SCHEDULE == error
                        || MAINTENANCE_CHECK_IN == error
                        || MAINTENANCE_ARCHIVE == error
                        || MAINTENANCE_FESTIVAL_ALL == error
                        || MAINTENANCE_FESTIVAL_GOODS == error
                        || MAINTENANCE_ANNIVERSARY == error
                        || OUT_OF_TERM_ANNIVERSARY == error
                        || NO_INFO_FESTIVAL == error
                        || MAINTENANCE_REAL_EVENT_ALL == error
                        || MAINTENANCE_REAL_EVENT_GOODS == error)
            }

            @JvmStatic
            fun getMaintenanceUrl(code: Int): String {
                // Only three codes have a page; for any other code the else branch returns an
                // empty string straight from the function before a URL is built, so callers must
                // test for empty.
                val path: String
                path = when (code) {
                    CODE_MAINTENANCE_ALL -> "assets/views/maintenance.html"
                    CODE_MAINTENANCE_SCHEDULE -> "assets/views/maintenance_schedule.html"
                    CODE_MAINTENANCE_CHECK_IN -> "assets/views/maintenance_checkin.html"
                    else -> return ""
                }
                return UrlBuilder.buildWebViewUri(path).toString()
            }

            @JvmStatic
            fun isGameMaintenance(error: HttpError): Boolean {
                return MAINTENANCE_GAME == error
            }

            @JvmStatic
            fun isFunctionalMaintenance(code: Int): Boolean {
                // Works by exclusion: any code other than the three listed returns true, even
                // codes unrelated to maintenance such as token expiry.
                return code != CODE_MAINTENANCE_ALL && code != CODE_MAINTENANCE_FESTIVAL_ALL && code != CODE_NO_INFO_FESTIVAL
            }
        }
    }

    /**
     * The five types flagged true are exactly the ones createErrorIntent turns into an Intent; for
     * all other types it returns null.
     */
    enum class Type(val isNeedTransition: Boolean) {
        OFFLINE(false), // 端末がオフラインの場合
        NETWORK(false), // ネットワークエラー
        HTTP_STATUS(false), // 不明なステータスエラー
        DATA_CONTENT(false), // APIレスポンス内容の異常
        MAINTENANCE(true), // メンテナンス
        GAME_MAINTENANCE(false), // ゲームメンテ
        FORCE_UPDATE(true), // 強制アプデ
        BAN(true), // BANユーザー
        INVALIDATE_DEVICE(true), // 不正デバイス
        OLD_RESOURCE_VERSION(true), // リソースアセットが古い
        REJECT_LIVE_COMMENT(false), // ライブコメントのBANまたは禁止ワード
        RESERVATION_NG_ACCOUNT(false),
        UNKNOWN(false),// 不明
    }

    /**
     * Does nothing when the context or manager is null. Before adding a new dialog it removes any
     * dialog under the shared tag, so at most one error dialog from here is attached.
     * commitAllowingStateLoss lets this run after state is saved, at the risk that the change is
     * lost on restore.
     */
    @JvmOverloads
    fun showSimpleDialog(context: Context?, fragmentManager: FragmentManager?, cancelable: Boolean = true) {
        if (context == null || fragmentManager == null) return

        // 表示中のエラーダイアログがあれば取り除く
        val prev = fragmentManager.findFragmentByTag("error dialog")
        prev?.let {
            val ft = fragmentManager.beginTransaction()
            ft.remove(it)
            ft.commitAllowingStateLoss()
        }

        // Both branches show message, which already falls back to type-based text; the only
        // difference is the code handed to the factory: the body's code, or 0 when there is no
        // body.
        val dialog = mBody?.let {
            val args = PopupArgs(context.applicationContext).apply {
                message = this@ApiException.message
                setButtonTitleRes(0, R.string.label_ok)
            }

            // 通常ダイアログ
            ErrorPopupDialog.Factory.newInstance(args, it.code, cancelable)
        } ?: run {
            val args = PopupArgs(context.applicationContext).apply {
                message = this@ApiException.message
                setButtonTitleRes(0, R.string.label_ok)
            }

            // 通常ダイアログ
            ErrorPopupDialog.Factory.newInstance(args, 0, cancelable)
        }

        val ft = fragmentManager.beginTransaction()
        // Container id 0 adds the dialog without placing it in a view; the tag lets the next call
        // find and remove it.
        ft.add(0, dialog, "error dialog")
        ft.commitAllowingStateLoss()
    }


    /**
     * Does nothing for a null context or for types whose intent is null; a non-Activity context
     * makes createErrorIntent throw.
     */
    fun openErrorActivity(context: Context?) {
        context ?: return

        createErrorIntent(context)?.let {
            context.startActivity(it)
        }
    }

    fun createErrorIntent(context: Context?): Intent? {
        // A non-Activity context such as the application context throws here instead of returning
        // null.
        if (context !is Activity) {
            throw RuntimeException("context isn't Activity! if are you use ApplicationContext ?")
        }
        when (mType) {
            // bodyが無い場合は強制アップデート画面と同じ扱い
            Type.MAINTENANCE -> return mBody?.let {
                Intent(context, MaintenanceErrorFunctionActivity::class.java)
                    .putExtra("KEY_ERROR_CODE", it.code)
                    .putExtra("KEY_ERROR_MESSAGE", message)
            } ?: Intent(context, ForceUpdateErrorActivity::class.java)
            Type.FORCE_UPDATE -> return Intent(context, ForceUpdateErrorActivity::class.java)
            // The ban page URL comes from the media URI builder, not the web-view builder used for
            // maintenance pages.
            Type.BAN -> return Intent(context, WebViewActivity::class.java)
                .putExtra("back_class", 4)
                .putExtra(
                    "url", UrlBuilder.buildMediaUri("assets/views/ban.html").toString()
                )
            Type.INVALIDATE_DEVICE -> return Intent(context, InvalidateDeviceErrorActivity::class.java)
            Type.OLD_RESOURCE_VERSION -> return Intent(context, OldResourceVersionErrorActivity::class.java)
            else -> return null
        }
    }

    override val message: String
        get() {
            // The body's string form wins when it is non-empty. Otherwise the text depends on the
            // type. Types with no specific text, such as UNKNOWN or MAINTENANCE without a body,
            // send the cause and a detail line to CrashLogger on every read, then return the
            // generic text.
            if (mBody != null && !TextUtils.isEmpty(mBody.toString())) {
                return mBody.toString()
            } else {
                return when (mType) {
                    Type.OFFLINE, Type.NETWORK -> "通信エラーが発生しました。"
                    Type.DATA_CONTENT -> "受信したデータに異常があります。"
                    Type.HTTP_STATUS -> "通信エラーが発生しました。"
                    else -> {
                        if (mNetworkErrorReason != null) {
                            CrashLogger.logWithCauses(ApiException::class.java, mNetworkErrorReason)
                        }
                        errorDetailMessage
                        CrashLogger.logMessage(errorDetailMessage, mNetworkErrorReason)
                        "不明なエラーが発生しました。"
                    }
                }
            }
        }

    /**
     * Needs a live MainApplication instance; includes the app user id and every field except the
     * cause.
     */
    private val errorDetailMessage: String
        get() = "AppId=" + MainApplication.requireInstance().applicationData.settings.appUserId + "," + "ApiException{" + "mType=" + mType + ", mHttpResponseCode=" + mHttpResponseCode + ", mBody=" + mBody + ", mApiLog=" + mApiLog + "}"

    val isTokenExpired: Boolean
        get() {
            // Expiry means exactly status 401 with body code 1008; a 401 with code 2009 is an
            // invalid device, not expiry.
            return mHttpResponseCode != null
                    && mHttpResponseCode == 401 && mBody != null
                    && mBody.code == HttpError.CODE_TOKEN_EXPIRED
        }

    /**
     * This, isOffline and inInvalidateDevice use !!; all five factories pass a non-null type, so
     * these throw only if the constructor gets a null type.
     */
    val isNeedTransition: Boolean
        get() = mType!!.isNeedTransition

    /**
     * Rebuilds the pair from status and body code and matches only festival goods maintenance;
     * without a status or body it is false.
     */
    val isFestivalFunctionalMaintenance: Boolean
        get() = if (mHttpResponseCode == null || mBody == null) {
            false
        } else HttpError.MAINTENANCE_FESTIVAL_GOODS == HttpError(mHttpResponseCode, mBody.code)

    val isReservationInvalidAccount: Boolean
        get() = mType == Type.RESERVATION_NG_ACCOUNT

    val isOffline: Boolean
        get() = mType!!.equals(Type.OFFLINE)

    fun inInvalidateDevice(): Boolean {
        return mType!!.equals(Type.INVALIDATE_DEVICE)
    }

    val isLiveCommentRejected: Boolean
        get() {
            return mType == Type.REJECT_LIVE_COMMENT
        }

    companion object {
        @JvmStatic
        fun httpError(status: Int, body: APIResponseErrorBody?): ApiException {
            // A missing body gives code -1, which matches no predefined pair, so e.g.
            // httpError(503, null) becomes HTTP_STATUS, not MAINTENANCE.
            val code = body?.code ?: -1
            val error = HttpError(status, code)
            return ApiException(HttpError.getHttpErrorType(error), status, body, null, null)
        }

        @JvmStatic
        fun networkError(cause: Throwable?): ApiException {
            return ApiException(Type.NETWORK, null, null, cause, null)
        }

        @JvmStatic
        fun offlineError(cause: Throwable?): ApiException {
            return ApiException(Type.OFFLINE, null, null, cause, null)
        }

        @JvmStatic
        fun contentError(): ApiException {
            // Status 200 is recorded because the response arrived but its content was judged
            // abnormal.
            return ApiException(Type.DATA_CONTENT, 200, null, null, null)
        }

        /**
         * Declared to return Throwable, but the object is an ApiException of type UNKNOWN whose
         * log appears in the detail message.
         */
        @JvmStatic
        fun unknownError(cause: Throwable?, apiLog: Api.ApiLog?): Throwable {
            return ApiException(Type.UNKNOWN, null, null, cause, apiLog)
        }
    }
}
