/*
 * Routes a click to one of many dialogs, fragments and an activity, based on an integer chosen
 * when the listener is built. Each branch casts the stored target to the type it expects, then
 * either forwards the clicked view, dismisses the target, notifies its listener or emitter, or
 * starts work in a view-model or view-lifecycle coroutine scope. The target and the kind must
 * agree, because a mismatched pair fails the cast. Any kind without its own branch is handled as a
 * yes-only dialog.
 */
package app.dialog2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import app.api.callbacks2.AccountInfoColorTask
import app.api.callbacks2.AccountInfoFragment
import app.dialog.AgeCheckDialog
import app.dialog.BarcodeInputDialog
import app.dialog.DialogResultListener
import app.dialog.HomeSaveMenuDialog
import app.dialog.HomeTutorialFragment
import app.dialog.IconButtonsDialog
import app.dialog.PopupErrorCloseFragment
import app.dialog.PosterErrorDialog
import app.dialog.PosterMatchDialog
import app.dialog.TutorialAssetImageFragment
import app.dialog.YesNoIconDialog
import app.dialog.YesOnlyDialog
import app.dialog.ZoomImageFragment
import app.schedule.ArtworkPreviewFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.push.PushPopupDialogFragment
import jp.co.zenvanex.skycompass.reservation.FinishRegistrationCoroutine
import jp.co.zenvanex.skycompass.reservation.FinishRequestEmitter
import jp.co.zenvanex.skycompass.reservation.ReservationPopupDialogFragment
import jp.co.zenvanex.skycompass.reservation.ReservationRegisteredFragment
import jp.co.zenvanex.skycompass.reservation.ReservationResultLoseFragment
import jp.co.zenvanex.skycompass.reservation.ReservationResultWinFragment
import jp.co.zenvanex.skycompass.reservation.ShowInformationEmitter
import jp.co.zenvanex.skycompass.schedule.ScheduleActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleRefineDialogFragment
import jp.co.zenvanex.skycompass.submenu.SubMenuDrawLayout
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.TimeZone

/**
 * One instance serves one view; the kind picks the branch, and any value above 25 or below 0 falls
 * to the final branch. A kind whose target is not the expected type throws ClassCastException when
 * clicked.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as ConfirmDialog
                dialog.handleButtonClick(view)
            }
            1 -> {
                val playlistDialog = target as PlaylistDialog
                playlistDialog.onClick(view)
            }
            2 -> {
                val trackDialog = target as TrackDialog
                trackDialog.onClick(view)
            }
            3 -> {
                // The push list adapter holds no such switch (its rows set their own listeners),
                // and nothing builds kind 3.
                throw UnsupportedOperationException("kind 3")
            }
            4 -> {
                val pushFragment = target as PushPopupDialogFragment
                // The listener is told about button 0 before the fragment is dismissed; with no
                // listener, the click only dismisses.
                pushFragment.listener?.onButtonClick(0)
                pushFragment.dismiss()
            }
            5 -> {
                val registered = target as ReservationRegisteredFragment
                val vm = registered.viewModel
                // The registration-finish object is invoked at once on the click, with the
                // fragment's view model.
                FinishRegistrationCoroutine(vm)()
            }
            6 -> {
                val lose = target as ReservationResultLoseFragment
                val lvm = lose.viewModel
                // Launching in viewModelScope lets the emission finish after the click returns,
                // and it is cancelled when the view model is cleared.
                lvm.viewModelScope.launch { FinishRequestEmitter(lvm).emit() }
            }
            7 -> {
                val win = target as ReservationResultWinFragment
                val wvm = win.viewModel
                wvm.viewModelScope.launch { ShowInformationEmitter(wvm).emit() }
            }
            8 -> {
                val repositionDialog = target as ReservationPopupDialogFragment
                if (repositionDialog.dialog != null) {
                    // Cancels rather than dismisses, and only when the fragment currently holds a
                    // dialog.
                    repositionDialog.dialog?.cancel()
                }
            }
            9 -> {
                val preview = target as ArtworkPreviewFragment
                preview.dismiss()
            }
            10 -> {
                val schedule = target as ScheduleActivity
                val mViewPager = schedule.mViewPager
                // On any other pager page the click only switches to page 11. A second click there
                // then acts on the current week.
                if (mViewPager.getCurrentItem() == 11) {
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                    // Calendar.WEEK_OF_MONTH
                    var current = calendar.get(4)
                    // The week-of-month is 1-based and the list is 0-based, so the third week maps
                    // to row 2.
                    val weekIndex = current - 1
                    // Throws if the activity has no fragment to return.
                    val fragment = schedule.getFragment()!!
                    val firstVisible = fragment.firstVisibleItem
                    val target2 = fragment.lastVisibleItem
                    // If the week's row is already on screen, the schedule is reset to the current
                    // time and redrawn. Otherwise the list only scrolls to that row.
                    if (firstVisible <= weekIndex && weekIndex <= target2) {
                        val weekCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                        schedule.nowTime = weekCalendar.getTimeInMillis()
                        schedule.showSelectedSchedule()
                    } else {
                        fragment.listView.setSelection(weekIndex)
                    }
                } else {
                    mViewPager.setCurrentItem(11)
                }
            }
            11 -> {
                val refineActivity = target as ScheduleRefineDialogFragment
                refineActivity.animateDismiss()
            }
            12 -> {
                val accountInfo = target as AccountInfoFragment
                // The flag blocks repeated reloads while one is in flight. It is set below after
                // the request is queued.
                if (accountInfo.isReloading) return
                val loadingListener = accountInfo.progressBar
                if (loadingListener != null) {
                    loadingListener.visibility = View.VISIBLE
                }
                val userId = accountInfo.userId
                val disposable = accountInfo.api.getGameUserInfo(accountInfo.refreshListener, userId, true)
                // Keeping the disposable in the fragment's set ties the request to that fragment's
                // disposal.
                accountInfo.disposables.add(disposable)
                // Assumes the clicked view is the reload ImageView. It is tinted grey while the
                // reload runs.
                val reloadButton = view as ImageView
                reloadButton.setColorFilter(
                    androidx.core.content.ContextCompat.getColor(
                        accountInfo.requireContext(),
                        R.color.grey_2
                    )
                )
                accountInfo.isReloading = true

                // Uses the view lifecycle scope, so this task is cancelled when the fragment's
                // view is destroyed.
                accountInfo.viewLifecycleOwner.lifecycleScope.launch {
                    AccountInfoColorTask(reloadButton, accountInfo).run()
                }

            }
            13 -> {
                val sideMenu = target as SubMenuDrawLayout
                // Throws if no listener is set. The clicked view's id tells the listener which
                // item was chosen.
                val listener = sideMenu.listener!!
                listener.onItemSelected(view.id)
            }
            14 -> {
                val ageCheck = target as AgeCheckDialog
                // The dialog is dismissed first, then the listener gets the result; with no
                // listener the answer is dropped.
                ageCheck.dismiss()
                val ageCheckListener = ageCheck.listener
                if (ageCheckListener != null) {
                    // DatePicker months are 0-based, hence the +1. The check passes only once 13
                    // full years have elapsed, so a date whose 13th birthday is tomorrow gives 12
                    // years and reports false.
                    ageCheckListener.onAgeChecked(
                        Period.between(
                            LocalDate.of(
                                (ageCheck.binding.pageContainer as DatePicker).year,
                                (ageCheck.binding.pageContainer as DatePicker).month + 1,
                                (ageCheck.binding.pageContainer as DatePicker).dayOfMonth
                            ), LocalDate.now()
                        ).years >= 13
                    )
                }
            }
            15 -> {
                val saveMenu = target as HomeSaveMenuDialog
                val menuListener = saveMenu.listener
                if (menuListener != null) {
                    menuListener.onButtonClick(0)
                }
                saveMenu.dismiss()
            }
            16 -> {
                val contact = target as ContactDialogFragment
                contact.dismiss()
            }
            17 -> {
                val zoomImage = target as ZoomImageFragment
                zoomImage.dismiss()
            }
            18 -> {
                val barcodeInput = target as BarcodeInputDialog
                val subscriber = barcodeInput.emitter
                // Pushes 0 to the emitter, if one is attached, before dismissing.
                subscriber?.onNext(0)
                barcodeInput.dismiss()
            }
            19 -> {
                val error = target as PosterErrorDialog
                // Unlike most branches, this one dismisses before notifying. The result is
                // reported as OK under the dialog's tag.
                error.dismiss()
                val resultListener = error.errorListener
                if (resultListener != null) {
                    resultListener.onResult(error.tag, DialogResultListener.DialogResult.OK)
                }
            }
            20 -> {
                val poster = target as PosterMatchDialog
                poster.onClick(view)
            }
            21 -> {
                val closeFragment = target as PopupErrorCloseFragment
                val closeListener = closeFragment.listener
                if (closeListener != null) {
                    closeListener.onPopupClosed()
                }
                closeFragment.dismiss()
            }
            22 -> {
                val assetFragment = target as TutorialAssetImageFragment
                val pageIndex = assetFragment.pageIndex
                val v = pageIndex.value
                // A missing page value counts as page 0. The index advances by one but stops at
                // the last image, so with 3 images a value of 2 stays 2.
                val vInt = (v ?: 0) + 1
                if (vInt < assetFragment.images.size) {
                    pageIndex.value = vInt
                }
            }
            23 -> {
                val tutorialFragment = target as HomeTutorialFragment
                tutorialFragment.onClick(view)
            }
            24 -> {
                val buttonsDialog = target as IconButtonsDialog
                val buttonListener = buttonsDialog.listener
                if (buttonListener != null) {
                    // Every click reports button 0. The text variant is sent as well only when the
                    // dialog's tag is non-empty, with the tag as the text.
                    buttonListener.onButtonClick(0)
                    if (!TextUtils.isEmpty(buttonsDialog.tag)) {
                        buttonsDialog.listener!!.onButtonClickWithText(0, buttonsDialog.tag)
                    }
                }
                buttonsDialog.dismiss()
            }
            25 -> {
                val yesNoDialog = target as YesNoIconDialog
                val yesNoEmitter = yesNoDialog.emitter
                // Emits 1 rather than the 0 used by the barcode branch, then dismisses.
                yesNoEmitter?.onNext(1)
                yesNoDialog.dismiss()
            }
            else -> {
                val yesOnlyDialog = target as YesOnlyDialog
                val yesOnlyEmitter = yesOnlyDialog.emitter
                // Every kind without its own branch lands here. It emits 1 if an emitter is
                // attached, then dismisses.
                yesOnlyEmitter?.onNext(1)
                yesOnlyDialog.dismiss()
            }
        }
    }
}
