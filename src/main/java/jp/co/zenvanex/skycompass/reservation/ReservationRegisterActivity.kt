/*
 * Runs the reservation registration flow as a series of fragments in one container. The
 * ViewModel's step flow drives openStep, which picks the fragment and passes it to showFragment.
 * onCreate also collects the finish, error and close-dialog flows. The close dialog and this
 * activity get the same CloseConfirmDialogState through activity-scoped view models, so an event
 * from the dialog reaches this activity's collector. Back stack changes call updateMenuState to
 * refresh the close item and the up button.
 */
package jp.co.zenvanex.skycompass.reservation

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.databinding.DataBindingUtil
import app.databinding.ReservationBindingBase
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel.RegistrationStep
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 予約申請アクティビティ
 */
class ReservationRegisterActivity : AppCompatActivity() {

    companion object {
        /**
         * Back stack count the close item must exceed: with 0 entries, the first screen, it stays
         * hidden.
         */
        const val DEFAULT_INDEX = 0
    }

    /** バインディング情報 */
    private lateinit var binding: ReservationBindingBase

    /** メインViewModel */
    val viewModel: ReservationRegisterViewModel by viewModels {
        ReservationRegisterViewModelFactory(this)
    }

    /** 破棄確認ダイアログViewModel */
    private val dialogViewModel: CloseConfirmDialog.CloseConfirmDialogState by viewModels()

    private val disposables = CompositeDisposable()

    /**
     * フラグメント画面遷移
     */
    fun showFragment(fragment: Fragment) {
        // commit runs this block at once, but the replace executes later, so the check sees
        // fragments from before this transaction. The first fragment is never put on the back
        // stack, so back from the first screen leaves the activity instead of an empty container.
        supportFragmentManager.commit {
            replace(R.id.fragment_container, fragment)
            // 既に画面がある場合のみバックスタックに積む
            if (supportFragmentManager.fragments.isNotEmpty()) {
                addToBackStack(fragment::class.java.name)
            }
        }
    }

    /**
     * ステップ遷移
     */
    fun openStep(step: RegistrationStep) {
        val fragment = when (step) {
            RegistrationStep.DETAIL -> ReservationEventDetailFragment()
            // Re-enters openStep with INPUT, then returns so showFragment is not called a second
            // time.
            RegistrationStep.RETURN_TO_INPUT -> {
                // 入力画面へ遷移し直す
                openStep(RegistrationStep.INPUT)
                return
            }
            // The detail screen's account check ends in ACCOUNT_CHECK: it opens the input step.
            RegistrationStep.INPUT, RegistrationStep.ACCOUNT_CHECK -> ReservationInputFragment()
            RegistrationStep.CONFIRM -> ReservationConfirmFragment()
            RegistrationStep.FINISH -> ReservationRegisteredFragment()
            else -> {
                // 遷移処理なし
                return
            }
        }
        showFragment(fragment)
    }

    /**
     * ツールバーメニューの状態更新
     */
    fun updateMenuState() {
        // The last fragment in the manager's list is treated as the one on screen. Example: DETAIL
        // then INPUT gives a count of 1 and the input screen, so close shows. On DETAIL the count
        // is 0, so it is hidden. On the registered screen both close and up are hidden.
        val backStackCount = supportFragmentManager.backStackEntryCount
        val currentFragment: Fragment? = supportFragmentManager.fragments.lastOrNull()
        val isRegistered =
            (currentFragment?.javaClass == ReservationRegisteredFragment::class.java)
        val isShowBackButton = !isRegistered
        // 閉じるボタン表示
        binding.toolbar.menu.findItem(R.id.action_close)?.apply {
            // The item is null until onCreateOptionsMenu inflates the menu, so early calls change
            // nothing here.
            isVisible = ((backStackCount > DEFAULT_INDEX) && (!isRegistered))
        }
        // 戻るボタン表示
        supportActionBar?.setDisplayHomeAsUpEnabled(isShowBackButton)
    }

    /*
     * onCreate
     * 画面起動
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 画面起動
        binding = DataBindingUtil.setContentView<ReservationBindingBase>(
            this,
            R.layout.activity_reservation_registration
        ).apply {
            lifecycleOwner = this@ReservationRegisterActivity
            model = viewModel
        }
        setSupportActionBar(binding.toolbar)

        // ステップ監視
        viewModel.step.onEach { step ->
            if (step != null) {
                // Null steps are skipped, so nothing is opened for them.
                openStep(step)
            }
        }.launchIn(lifecycleScope)
        // 終了状態監視
        viewModel.finish.onEach {
            // Any emission ends the activity, whatever its value.
            finish()
        }.launchIn(lifecycleScope)
        // エラー監視
        viewModel.errors.onEach { error ->
            // The screen's error handler: error screens, the refused account's message, or the text.
            ReservationRegisterErrorHandler(this).handle(error)
        }.launchIn(lifecycleScope)
        // ポップアップ状態監視(閉じるボタン押下時)
        dialogViewModel.eventFlow.onEach {
            // Emitted through the dialog's ViewModel, which is this same activity-scoped instance.
            finish()
        }.launchIn(lifecycleScope)
        // ステップ初回表示(UIを未展開の場合)
        if (supportFragmentManager.fragments.isEmpty()) {
            // Runs only on a fresh start. After recreation the manager restores its fragments, and
            // emitting DETAIL again would stack a duplicate screen.
            viewModel.emitStep(
                RegistrationStep.DETAIL
            )
        }
        // バックスタック 変更通知
        supportFragmentManager.addOnBackStackChangedListener {
            updateMenuState()
        }
        // ToolBarの状態を更新する
        updateMenuState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_close, menu)
        // Runs again now that the menu exists, so the close item gets its visibility.
        updateMenuState()
        return true
    }

    /*
     * onDestroy
     * 画面破棄
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * アクションバー
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // 戻る
                onBackPressed()
                // Returns true, so the up press is not passed to the superclass.
                return true
            }
            R.id.action_close -> {
                // 破棄確認ダイアログ
                CloseConfirmDialog().show(supportFragmentManager, null)
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * 破棄確認ダイアログ
     */
    class CloseConfirmDialog : ReservationPopupDialogFragment(
        R.drawable.icon_caution,
        "RESERVATION機能を閉じます。\nよろしいですか？",
        "OK",
        "キャンセル"
    ) {

        /** アクティビティと共有するダイアログViewModel */
        private val closeViewModel: CloseConfirmDialogState by activityViewModels()

        /**
         * Hands the popup base the activity-scoped state, so its events reach the activity's
         * eventFlow collector.
         */
        override fun popupViewModel(): ReservationPopupDialogFragment.ReservationPopupViewModel {
            return closeViewModel
        }

        /** 閉じる確認ダイアログ ViewModel */
        class CloseConfirmDialogState : ReservationPopupDialogFragment.ReservationPopupViewModel()
    }

}
