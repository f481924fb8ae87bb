/*
 * Routes a click to one of many screens or dialogs: each instance pairs a target object with an
 * integer kind, and onClick casts the target to the type that kind expects, then runs that type's
 * handler, dismisses it, or notifies its listener. Kind and target must agree, or the cast throws
 * ClassCastException, and any kind outside 0 to 21 is handled as a YesNoIconDialog. Most dialog
 * branches notify their listener before dismissing, while kinds 8 and 19 dismiss first and then
 * report. Dialog kinds 0, 1 and 2 hand the view to the dialog's own method, which picks the action
 * from the view id.
 */
package app.dialog2

import android.text.TextUtils
import android.view.View
import androidx.transition.b0_2
import jp.co.zenvanex.skycompass.alravio.SortDialog
import app.dialog.AgeCheckDialog
import app.dialog.BasePopupDialogFragment
import app.dialog.CheckInOkDialog
import app.dialog.AlraVioMenuDialog
import app.dialog.IconButtonsDialog
import app.dialog.NoConnectionDialog
import app.dialog.PosterForceRetakeDialog
import app.dialog.PosterRetryDialog
import app.dialog.TutorialAssetImageFragment
import app.dialog.YesNoIconDialog
import app.dialog.ZoomImageFragment
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.push.PushListAdapter
import jp.co.zenvanex.skycompass.realevent.RealEventActivity
import jp.co.zenvanex.skycompass.reservation.ReservationEventDetailFragment
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel
import jp.co.zenvanex.skycompass.reservation.ReservationWaitOpenActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment2
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import jp.co.zenvanex.skycompass.widget.WebViewActivity
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.UserSettings.Companion.ZOOM_GUIDE_KEYS

// Shared click listener; kind selects which target type and action to run.
class ClickHandler2(private val target: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ConfirmDialog).handleButtonClick(view)
            1 -> (target as PlaylistDialog).onClick(view)
            2 -> (target as TrackDialog).onClick(view)
            3 -> {
                val pushListAdapter = target as PushListAdapter
                // The adapter's listener is told the selection changed with false; with no
                // listener nothing happens.
                pushListAdapter.listener?.onSelectionChanged(false)
                return
            }
            4 -> (target as RealEventActivity).refresh()
            5 -> {
                val reservationEventDetailFragment = target as ReservationEventDetailFragment
                val application =
                    ActivityUtils.getMainApplication(reservationEventDetailFragment.requireActivity())
                // Whether a game user id is stored picks the branch: with one, registration moves
                // on; without one, a dialog is shown instead.
                val bool: Boolean = application.applicationData.settings.hasGameUserId()

                if (bool) {
                    // The register view model has no account check call: the linked account
                    // passes the check and goes on to the input step.
                    reservationEventDetailFragment.registerViewModel.emitStep(
                        ReservationRegisterViewModel.RegistrationStep.ACCOUNT_CHECK)
                } else {
                    // Shown in the fragment's child fragment manager with no tag, so it cannot
                    // later be found by tag.
                    ReservationEventDetailFragment.NoGameAccountDialogFragment(view.context)
                        .show(reservationEventDetailFragment.childFragmentManager, null)
                }
            }
            6 -> {
                val reservationWaitOpenActivity = target as ReservationWaitOpenActivity
                reservationWaitOpenActivity.finish()
            }
            7 -> {
                val scheduleEditFragment = target as ScheduleEditFragment2

                val visibility: Int
                val startTimeLayout: View
                // Toggles the all-day state: checked becomes unchecked and the time rows are
                // shown, unchecked becomes checked and they are hidden with GONE, so they take no
                // layout space.
                if (scheduleEditFragment.allDayCheckBox.isChecked) {
                    scheduleEditFragment.allDayCheckBox.isChecked = false
                    startTimeLayout = scheduleEditFragment.startTimeLayout
                    visibility = View.VISIBLE
                } else {
                    scheduleEditFragment.allDayCheckBox.isChecked = true
                    startTimeLayout = scheduleEditFragment.startTimeLayout
                    visibility = View.GONE
                }
                startTimeLayout.visibility = visibility
                scheduleEditFragment.endTimeLayout.visibility = visibility
                // Read back after the toggle, so the data holds the new state; it is saved through
                // the callback before submitIfValid runs.
                scheduleEditFragment.scheduleData.setAllday(scheduleEditFragment.allDayCheckBox.isChecked)
                scheduleEditFragment.callback.saveSchedule(scheduleEditFragment.scheduleData)
                scheduleEditFragment.submitIfValid()
            }
            8 -> {
                val sortDialog = target as SortDialog
                // The dialog is dismissed before the listener hears the OK button (1). A null
                // listener throws NullPointerException here.
                sortDialog.dismiss()

                val sortListener = sortDialog.listener

                sortListener!!.onButtonClick(1)
            }
            9 -> {
                val ageCheckDialog = target as AgeCheckDialog

                ageCheckDialog.dismiss()
            }
            10 -> {
                val alraVioMenuDialog = target as AlraVioMenuDialog

                // The clicked view's id is passed as the selected item, so each menu row's id
                // identifies its item; with no listener only the dismiss happens.
                val listener: AlraVioMenuDialog.MenuItemListener? =
                    alraVioMenuDialog.listener2
                listener?.onItemSelected(view.id)

                alraVioMenuDialog.dismiss()
            }
            11 -> {
                val connectWebViewActivity = target as ConnectWebViewActivity
                connectWebViewActivity.onClick(view)
            }
            12 -> {
                val contactDialogFragment = target as ContactDialogFragment
                contactDialogFragment.dismiss()
            }
            13 -> {
                val checkInOkDialog = target as CheckInOkDialog

                val listener = checkInOkDialog.listener
                // Button code 6 is reported whatever view was clicked, then the dialog closes.
                listener?.onButtonClick(6)

                checkInOkDialog.dismiss()
            }

            14 -> {
                val zoomImageFragment = target as ZoomImageFragment
                // The clicked guide view hides itself at once, and a flag is stored so the guide
                // can be recognised as dismissed.
                view.visibility = View.INVISIBLE
                val preferenceMigrator =
                    ActivityUtils.getMainApplication(zoomImageFragment.requireActivity()).applicationData
                val guideIndex: Int = zoomImageFragment.zoomGuideType
                // Guide types 0 to 2 use the matching entry of ZOOM_GUIDE_KEYS; any other type
                // builds its key from the index, e.g. type 5 gives "hide_zoom_guide_5".
                val string: String = if (guideIndex < 3) {
                    ZOOM_GUIDE_KEYS[guideIndex]
                } else {
                    "hide_zoom_guide_$guideIndex"
                }

                // The flag is stored as true under the chosen key.
                preferenceMigrator.settings.store.putBoolean2(string, true)
            }
            15 -> {
                val noConnectionDialog = target as NoConnectionDialog

                noConnectionDialog.dismiss()
            }
            16 -> {
                val posterForceRetakeDialog = target as PosterForceRetakeDialog
                posterForceRetakeDialog.onClick(view)
            }
            17 -> {
                val posterRetryDialog = target as PosterRetryDialog
                posterRetryDialog.onClick(view)
            }
            18 -> {
                val errorPopupDialog = target as ErrorPopupDialog

                val listener: ErrorPopupDialog.Listener? = errorPopupDialog.listener
                // The popup's request code is handed back so the listener can tell which popup
                // answered.
                listener?.onPopupResult(errorPopupDialog.requestCode)

                errorPopupDialog.dismiss()
            }
            19 -> {
                val tutorialAssetImageFragment = target as TutorialAssetImageFragment

                // The fragment is dismissed first and only then is the view model asked to finish.
                tutorialAssetImageFragment.dismiss()
                val tutorialViewModel: TutorialAssetImageFragment.TutorialViewModel =
                    tutorialAssetImageFragment.viewModel
                tutorialViewModel.finishRequest()
            }
            20 -> {
                val webViewActivity = target as WebViewActivity
                val fragmentManager = webViewActivity.supportFragmentManager
                val tag = "ContactDialogFragment"
                // A new contact dialog is created only when no fragment with this tag is present,
                // so repeated clicks while it shows do not stack copies.
                val contactDialogFragment: ContactDialogFragment? =
                    fragmentManager.findFragmentByTag(tag) as ContactDialogFragment?

                if (contactDialogFragment == null) {
                    val fragment: ContactDialogFragment = ContactDialogFragment.Factory.newInstance()
                    val manager = webViewActivity.supportFragmentManager
                    fragment.showSingle(manager)
                }
            }
            21 -> {
                val iconButtonsDialog = target as IconButtonsDialog
                val listener: BasePopupDialogFragment.PopupListener? =
                    iconButtonsDialog.listener
                // With a listener, button 1 is always reported; when the dialog's tag is non-empty
                // the tag is also sent as text through onButtonClickWithText.
                if (listener != null) {
                    listener.onButtonClick(1)

                    if (!TextUtils.isEmpty(iconButtonsDialog.tag)) {
                        iconButtonsDialog.listener!!.onButtonClickWithText(
                            1,
                            iconButtonsDialog.tag
                        )
                    }
                }
                // Dismissal happens whether or not a listener was set.
                iconButtonsDialog.dismiss()
            }
            else -> {
                // Fallback for every kind not listed above: emits 0 to the emitter if one exists,
                // then closes.
                val yesNoIconDialog = target as YesNoIconDialog

                val emitter = yesNoIconDialog.emitter
                emitter?.onNext(0)

                yesNoIconDialog.dismiss()
            }
        }
    }
}
