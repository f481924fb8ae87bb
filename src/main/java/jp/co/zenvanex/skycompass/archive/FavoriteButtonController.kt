/*
 * Keeps two favorite buttons in step with a favorite state: primaryView is shown when the item is
 * a favorite, secondaryView when it is not. A click calls setFavorite with isForce, which opens or
 * reuses the "FAVORITE" dialog and, 500 ms later, posts ArchiveRefreshRunnable with this
 * controller, the dialog and the wanted state. FavoriteRequestCallback then applies the outcome to
 * the dialog, the listener and the buttons, or dismisses the dialog and offers a retry. Without
 * isForce, only the listener and the buttons change.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.location.ResultCallback
import jp.co.zenvanex.skycompass.api.EmptyResponse
import app.api.callbacks.FavoriteApi
import app.dialog.FavoriteDialog

class FavoriteButtonController(
    context: Context,
    primaryView: View,
    secondaryView: View,
    isFavorite: Boolean,
    target: FavoriteApi,
    tag: String,
) {

    val context: Context
    val secondaryView: View
    val primaryView: View
    val target: FavoriteApi
    val tag: String

    // リスナ
    var listener: FavoriteListener? = null

    // ダイアログ表示用
    private var fragmentManager: FragmentManager? = null

    /**
     * With an Int tag, the tag is stored as its decimal string and the initial state is not
     * favorite.
     */
    constructor(
        context: Context, primaryView: View, secondaryView: View,
        target: FavoriteApi, tag: Int,
    ) : this(
        context,
        primaryView,
        secondaryView,
        false,
        target,
        tag.toString()
    )

    init {
        this.context = context
        this.primaryView = primaryView
        this.secondaryView = secondaryView
        this.target = target
        this.tag = tag

        // イベントの登録
        primaryView.setOnClickListener {
            // primaryView is the button visible while the item is a favorite, so clicking it
            // requests the non-favorite state; clicking secondaryView does the reverse.
            setFavorite(
                false,
                true
            )
        }
        secondaryView.setOnClickListener {
            setFavorite(
                true,
                true
            )
        }
        // Applies the initial state without the dialog; listener is still null here, so only the
        // buttons change.
        setFavorite(isFavorite, false)
    }

    /**
     * ダイアログをきりかえる
     * @param favorite
     */
    fun showFavoriteDialog(favorite: Boolean) {
        // ダイアログ表示用フラグメントマネージャを取得する
        if (fragmentManager == null) {

            // FragmentActivityの場合は画面と関連あるフラグメントマネージャを取得する
            var context: Context = primaryView.context
            // Unwraps ContextWrapper layers until a FragmentActivity is found. If none is found,
            // fragmentManager stays null and the method returns without showing anything; after
            // the first success the manager is cached.
            while (context !is FragmentActivity && context is ContextWrapper) {
                context = context.baseContext
            }
            if (context is FragmentActivity) {
                fragmentManager = context.getSupportFragmentManager()
            }
        }

        // ダイアログの表示または更新を行う
        val fm = fragmentManager ?: return
        val favoriteDialog: FavoriteDialog
        val dialog = fm.findFragmentByTag("FAVORITE")
        // Reusing an existing "FAVORITE" dialog keeps a second one from being stacked when the
        // user clicks while one is shown.
        if (dialog == null) {
            val arguments = Bundle()
            favoriteDialog = FavoriteDialog()
            favoriteDialog.setArguments(arguments)
            favoriteDialog.show(fm, "FAVORITE")
        } else {
            favoriteDialog = fm.findFragmentByTag("FAVORITE") as FavoriteDialog
        }
        // Looper.myLooper()!! throws on a thread without a Looper, so this must run on a Looper
        // thread such as the main thread; the runnable fires 500 ms later on that same thread.
        Handler(Looper.myLooper()!!).postDelayed(
            ArchiveRefreshRunnable(
                this, favoriteDialog, favorite
            ), 500
        )
    }

    /**
     * お気に入り状態を切り替える。
     * @param favorite
     * @param isForce
     */
    fun setFavorite(favorite: Boolean, isForce: Boolean) {
        if (listener != null) {
            listener!!.onFavoriteRequested(favorite)
        }
        // On the forced path the buttons are not changed here; FavoriteRequestCallback.onSuccess
        // switches them.
        if (isForce) {
            // 強制的に同期をとる
            showFavoriteDialog(favorite)
        } else {
            // ローカルのみの更新なのでボタンの状態のみ更新する
            if (listener != null) {
                listener!!.onFavoriteChanged(favorite)
            }
            if (favorite) {
                primaryView.visibility = View.VISIBLE
                secondaryView.visibility = View.INVISIBLE
            } else {
                primaryView.visibility = View.INVISIBLE
                secondaryView.visibility = View.VISIBLE
            }
        }
    }

    interface FavoriteListener {
        /**
         * お気に入り登録リクエスト
         * @param favorite
         */
        fun onFavoriteRequested(favorite: Boolean)

        /**
         * お気に入り登録成功
         * @param favorite
         */
        fun onFavoriteChanged(favorite: Boolean)
        fun onFailure(e: Throwable)
    }

    class FavoriteRequestCallback(
        controller: FavoriteButtonController, dialog: FavoriteDialog,
        favorite: Boolean,
    ) : ResultCallback<EmptyResponse> {
        private val controller: FavoriteButtonController
        private val dialog: FavoriteDialog
        private val favorite: Boolean

        init {
            this.controller = controller
            this.dialog = dialog
            this.favorite = favorite
        }

        override fun onSuccess(result: EmptyResponse) {
            // Success mirrors the local path of setFavorite and also updates the dialog's state.
            dialog.setFavorite(favorite)
            if (controller.listener != null) {
                controller.listener!!.onFavoriteChanged(favorite)
            }
            val primaryView = controller.primaryView
            val secondaryView = controller.secondaryView
            if (favorite) {
                primaryView.visibility = View.VISIBLE
                secondaryView.visibility = View.INVISIBLE
            } else {
                primaryView.visibility = View.INVISIBLE
                secondaryView.visibility = View.VISIBLE
            }
        }

        override fun onFailure(e: Throwable) {
            if (controller.listener != null) {
                controller.listener!!.onFailure(e)
            }
            // dismissAllowingStateLoss avoids an exception if the activity has already saved its
            // state.
            dialog.dismissAllowingStateLoss()
            // controller.context must be a FragmentActivity or this cast throws. The retry
            // Runnable reopens the dialog with the same requested state.
            ArchiveErrorHandler.showArchiveError(
                controller.context as FragmentActivity,
                e,
                Runnable { controller.showFavoriteDialog(favorite) })
        }
    }
}
