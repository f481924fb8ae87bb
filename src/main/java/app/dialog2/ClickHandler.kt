/*
 * Routes clicks from many screens and dialogs through one listener class: the constructor pairs a
 * target object with an integer action, and onClick casts the target to the type that action
 * expects, then runs that target's handling. Many branches either pass the view on to the target's
 * own click method, or notify the target's listener or emitter and dismiss it. The rest open an
 * activity, start an API call, validate reservation choices or fetch users. The action and target
 * must match when the handler is built, because a wrong pairing only shows up as a
 * ClassCastException when the click happens.
 */
package app.dialog2

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.viewModelScope
import app.dialog.BarcodeInputDialog
import app.dialog.BorderLineDialog
import app.dialog.DialogResultListener
import app.dialog.ErrorDialogFragment
import app.dialog.HomeSaveMenuDialog
import app.dialog.HomeTutorialFragment
import app.dialog.PopupContentsDialog
import app.dialog.PopupSimpleDialog
import app.dialog.PopupSimpleIconDialog
import app.dialog.PosterCheckInRewardDialog
import app.dialog.PosterMatchDialog
import app.dialog.PosterRetryDialog
import app.dialog.YesNoDialog
import app.dialog.YesNoPopupFragment
import app.alravio.callbacks.ResultDispatcher
import app.location.ResultConsumer
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.realevent.RealEventActivity
import jp.co.zenvanex.skycompass.reservation.ApiResponseConsumer
import jp.co.zenvanex.skycompass.reservation.ErrorConsumer2
import jp.co.zenvanex.skycompass.reservation.LoadingStartConsumer
import jp.co.zenvanex.skycompass.reservation.NotificationConsumer
import jp.co.zenvanex.skycompass.reservation.CautionCloseItem
import jp.co.zenvanex.skycompass.reservation.ReservationChoicesCaller
import jp.co.zenvanex.skycompass.reservation.ReservationConfirmFragment
import jp.co.zenvanex.skycompass.reservation.ReservationInputFragment
import jp.co.zenvanex.skycompass.reservation.ReservationPopupDialogFragment
import jp.co.zenvanex.skycompass.reservation.ReservationResultConfirmFragment
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel
import jp.co.zenvanex.skycompass.schedule.FriendUserInfo
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment2
import jp.co.zenvanex.skycompass.schedule.ScheduleEditMemberListFragment
import jp.co.zenvanex.skycompass.schedule.ScheduleSelectArtworkActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailFragment
import jp.co.zenvanex.skycompass.schedule.SharedScheduleMemberListActivity
import jp.co.zenvanex.skycompass.submenu.SubMenuDrawLayout
import kotlinx.coroutines.launch

/**
 * Keeps no state besides target and action; each branch of onClick depends on target being exactly
 * the type it casts to, for example action 14 needs a BorderLineDialog.
 */
class ClickHandler(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    /**
     * Only the branches that pass the view on, or read view.id (13 and 15), use the view; the
     * others act only on the target.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> { (target as (PlaylistOptionsDialog)).handleClick(view) }
            1 -> {
                // Dismisses before notifying, then reports OK together with the dialog's tag; with
                // no listener the tap only dismisses.
                val dialog = target as (ConfirmDialogFragment)
                dialog.dismiss()
                val listener = dialog.listener
                if (listener != null) {
                    listener.onResult(dialog.tag, DialogResultListener.DialogResult.OK)
                }
            }
            2 -> { (target as (PlaylistDialog)).onClick(view) }
            3 -> { (target as (TrackDialog)).onClick(view) }
            4 -> {
                val activity = target as (RealEventActivity)
                val response = activity.contentBinding.goods
                // If the goods response or its url is null, the tap does nothing at all.
                if (response != null) {
                    val url = response.url
                    if (url != null) {
                        activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                    }
                }
            }
            5 -> {
                val fragment = target as (ReservationConfirmFragment)
                val viewModel: ReservationRegisterViewModel = fragment.viewModel
                val requestBody = viewModel.registrationResult.value
                if (requestBody != null) {
                    // The subscribe hook starts the view model's loading state, every notification
                    // is passed to the view model, and success or error each go to their own
                    // consumer. The subscription is added to viewModel.disposables so it can be
                    // disposed with the others held there.
                    Api.call(ReservationChoicesCaller(viewModel, requestBody))
                        .doOnSubscribe(LoadingStartConsumer(viewModel))
                        .doOnEach(NotificationConsumer(viewModel))
                        .subscribe(ApiResponseConsumer(viewModel), ErrorConsumer2(viewModel))
                        .addTo(viewModel.disposables)
                }
            }
            6 -> {
                val fragment = target as (ReservationInputFragment)
                val requestBody = fragment.viewModel.registrationResult.value
                if (requestBody != null) {
                    // every requested choice has to be different from the others
                    val counts = requestBody.choiceSets.groupingBy { it }.eachCount()
                    var unique = true
                    for (entry in counts) {
                        if (entry.value >= 2) {
                            unique = false
                            break
                        }
                    }
                    if (unique) {
                        fragment.viewModel.emitStep(ReservationRegisterViewModel.RegistrationStep.CONFIRM)
                    } else {
                        // Shows a caution dialog with a fixed message in the fragment's child
                        // fragment manager and leaves the step unchanged.
                        CautionCloseItem("\u5e0c\u671b\u5185\u5bb9\u306b\u91cd\u8907\u304c\u3042\u308a\u307e\u3059\u3002\n\u5e0c\u671b\u5185\u5bb9\u306f\u5168\u3066\u5225\u306e\u3082\u306e\u3092\n\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002")
                            .show(fragment.childFragmentManager, null)
                    }
                }
            }
            7 -> {
                val fragment = target as (ReservationResultConfirmFragment)
                // The result view model has no submit step (its buttons are bound by the fragment
                // itself), and nothing builds kind 7.
                throw UnsupportedOperationException("kind 7")
            }
            8 -> {
                val dialog = target as (ReservationPopupDialogFragment)
                val viewModel = dialog.popupViewModel()
                if (viewModel != null) {
                    // The dialog is dismissed right after the launch, not after onPrimaryClick
                    // finishes. With no view model, the button only dismisses.
                    viewModel.viewModelScope.launch { viewModel.onPrimaryClick() }
                }
                dialog.dismiss()
            }
            9 -> {
                val fragment = target as (ScheduleEditFragment)
                // activity!! throws if the fragment is no longer attached to an activity when the
                // tap arrives.
                val intent = Intent(
                    fragment.activity!!.applicationContext,
                    ScheduleSelectArtworkActivity::class.java
                )
                intent.putExtra("ArtworkItem", fragment.schedule.image)
                // Request code 1 is what the fragment's result handling receives when the artwork
                // picker returns.
                fragment.startActivityForResult(intent, 1)
            }
            10 -> {
                val fragment = target as (ScheduleShareDetailFragment)
                // Starts as an empty array, so the member list activity gets the extra even when
                // shareUsers is null.
                var infos: Array<FriendUserInfo> = arrayOf()
                if (fragment.scheduleData!!.shareUsers != null) {
                    val list = ArrayList<FriendUserInfo>()
                    // Friend users come first, then guild users, in list order.
                    for (user in fragment.scheduleData!!.shareUsers!!.friendUsers) {
                        list.add(FriendUserInfo(user))
                    }
                    for (user in fragment.scheduleData!!.shareUsers!!.guildUsers) {
                        list.add(FriendUserInfo(user))
                    }
                    // For example, 2 friend users and 1 guild user give a 3-entry array.
                    infos = list.toTypedArray()
                }
                val intent = Intent(fragment.context, SharedScheduleMemberListActivity::class.java)
                intent.putExtra("SharedMemberList", infos)
                fragment.startActivity(intent)
            }
            // Forwards to the button so the same handler runs as for a direct tap on it.
            // The edit screen has no button field to forward to (its retry goes through
            // ScheduleLoadClickListener), and nothing builds kind 11.
            11 -> throw UnsupportedOperationException("kind 11")
            12 -> {
                val fragment = target as (ScheduleEditMemberListFragment)
                // Requests the relative users. Success and error go to two objects built with the
                // fragment and code 11, and the disposable is kept in fragment.disposables.
                fragment.disposables.add(
                    Api.call { it.relativeUsers }.subscribe(ResultDispatcher(fragment, 11), ResultConsumer(fragment, 11))
                )
            }
            13 -> {
                val layout = target as (SubMenuDrawLayout)
                // Passes the tapped view's id so the listener can pick the menu item; listener!!
                // throws if no listener is set.
                layout.listener!!.onItemSelected(view.id)
            }
            14 -> {
                val dialog = target as (BorderLineDialog)
                // Notifies before dismissing, unlike actions 1 and 18; a null emitter means the
                // tap only dismisses.
                dialog.emitter?.onNext(0)
                dialog.dismiss()
            }
            15 -> {
                val dialog = target as (HomeSaveMenuDialog)
                // Like action 13, the selection is identified by the tapped view's id.
                dialog.listener3?.onItemSelected(view.id)
                dialog.dismiss()
            }
            16 -> {
                val dialog = target as (PopupContentsDialog)
                dialog.listener?.onButtonClick(1)
                dialog.dismiss()
            }
            17 -> {
                val dialog = target as (BarcodeInputDialog)
                dialog.emitter?.onNext(1)
                dialog.dismiss()
            }
            18 -> {
                val dialog = target as (PosterCheckInRewardDialog)
                dialog.dismiss()
                val listener = dialog.checkInListener
                if (listener != null) {
                    listener.onResult(dialog.tag, DialogResultListener.DialogResult.OK)
                }
            }
            19 -> { (target as (PosterMatchDialog)).onClick(view) }
            20 -> { (target as (PosterRetryDialog)).onClick(view) }
            21 -> {
                val dialog = target as (PopupSimpleDialog)
                val listener = dialog.listener
                if (listener != null) {
                    listener.onButtonClick(1)
                    // The second callback fires only when the dialog has a non-empty tag, and only
                    // after onButtonClick(1) has run.
                    if (!TextUtils.isEmpty(dialog.tag)) {
                        dialog.listener!!.onButtonClickWithText(1, dialog.tag)
                    }
                }
                // Dismisses whether or not a listener was set.
                dialog.dismiss()
            }
            22 -> {
                val dialog = target as (PopupSimpleIconDialog)
                dialog.listener?.onButtonClick(0)
                dialog.dismiss()
            }
            23 -> { (target as (HomeTutorialFragment)).onClick(view) }
            24 -> {
                val dialog = target as (YesNoPopupFragment)
                dialog.listener?.onButtonClick(1)
                dialog.dismiss()
            }
            25 -> {
                val dialog = target as (YesNoDialog)
                dialog.listener?.onButtonClick(1)
                dialog.dismiss()
            }
            else -> {
                // Every action not listed above, including negatives and values over 25, lands
                // here, so the target must then be an ErrorDialogFragment.
                val dialog = target as (ErrorDialogFragment)
                dialog.emitter?.onNext(1)
                dialog.dismiss()
            }
        }
    }
}
