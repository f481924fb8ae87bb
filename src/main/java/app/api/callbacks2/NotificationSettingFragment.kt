/*
 * Fetches the user's notification settings from the server and shows them as two lists of
 * check-box rows. onViewCreated marks the request as pending and starts it.
 * NotificationSettingsSuccessConsumer and NotificationSettingsFailureConsumer route the result
 * into listener, which clears the pending flag, hides the activity's shared progress bar and fills
 * the lists. onPause cancels an in-flight request by clearing the disposables, and onResume
 * reissues it while the flag is still set. onCreateView must run before any callback arrives,
 * because listener uses the lateinit binding and progressBar.
 */
package app.api.callbacks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.livestream.epoxy.DialogActionClickListener
import app.databinding.HomeMenuRowBinding
import app.location.ResultCallback
import app.dispatch2.TaskDispatcher
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetNotificationSettingsResponse
import jp.co.zenvanex.skycompass.setting.NotificationSettingInfo
import jp.co.zenvanex.skycompass.setting.SettingActivity

class NotificationSettingFragment : Fragment() {
    companion object {
        const val defaultFlag = 0
        /**
         * Inflates one row with no parent. It throws a NullPointerException that names the
         * check-box resource if the check box is missing. The setting supplies the check box's
         * view id, text and checked state, and the whole row gets the click listener.
         */
        @JvmStatic fun createSettingRow(
                fragment: NotificationSettingFragment, setting: NotificationSettingInfo): LinearLayout {
            val view = LayoutInflater.from(fragment.context).inflate(R.layout.row_setting_menu_checkbox, null, false)
            // Look up the check box among the children of the inflated row
            val checkBox = ViewBindings.findChildViewById(view, R.id.setting_menu_check_box) as CheckBox?
            if (checkBox == null) {
                val resourceName = view.resources.getResourceName(R.id.setting_menu_check_box)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            val row = view as LinearLayout
            checkBox.id = setting.id
            checkBox.text = setting.name
            checkBox.isChecked = setting.isNotification
            row.setOnClickListener(DialogActionClickListener(8, fragment, checkBox))
            return row
        }
    }

    private lateinit var binding: HomeMenuRowBinding
    lateinit var progressBar: View

    private val gameUserInfoApi = GameUserInfoApi()
    val disposables = CompositeDisposable()
    /**
     * True from onViewCreated until either listener callback runs; onResume reads it to tell
     * whether a response is still owed.
     */
    private var settingsPending = false

    private val listener = object : ResultCallback<Any> {
        override fun onSuccess(result: Any?) {
            // The callback is typed ResultCallback<Any>, so the result is cast to
            // GetNotificationSettingsResponse here.
            val response: GetNotificationSettingsResponse = result as GetNotificationSettingsResponse
            settingsPending = false
            progressBar.visibility = View.GONE
            // If the fragment's view is already gone, no rows are added, though the progress bar
            // is still hidden. This also reveals the root that onCreateView hid.
            view?.let {
                it.visibility = View.VISIBLE
                val responseInfoListSchedules: List<NotificationSettingInfo>? = response.getSettingInfoListSchedules()
                val responseInfoListOthers: List<NotificationSettingInfo>? = response.getSettingInfoListOthers()
                // A null list is skipped, and an empty list adds no rows.
                if (responseInfoListSchedules != null) {
                    for (info in responseInfoListSchedules) {
                        (binding.textView as LinearLayout).addView(createSettingRow(this@NotificationSettingFragment, info))
                    }
                }
                if (responseInfoListOthers != null) {
                    for (info in responseInfoListOthers) {
                        (binding.imageView as LinearLayout).addView(createSettingRow(this@NotificationSettingFragment, info))
                    }
                }
            }
        }

        override fun onFailure(e: Throwable) {
            settingsPending = false
            progressBar.visibility = View.GONE
            val exception: ApiException = e as ApiException
            // isNeedTransition chooses between opening the error activity and showing a simple
            // dialog over the current activity.
            if (exception.isNeedTransition) {
                exception.openErrorActivity(activity)
            } else {
                exception.showSimpleDialog(activity, activity?.supportFragmentManager)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as SettingActivity).setTitle(getString(R.string.setting_menu_push))
        val view = inflater.inflate(R.layout.fragment_setting_notification, container, false)
        // missingId tracks which lookup failed, so the exception names it. For example, if
        // notification_list_other is found but notification_list_schedule is not, the message
        // names notification_list_schedule.
        var missingId = R.id.notification_list_other
        val otherList = ViewBindings.findChildViewById(view, R.id.notification_list_other) as LinearLayout?
        if (otherList != null) {
            missingId = R.id.notification_list_schedule
            val scheduleList = ViewBindings.findChildViewById(view, R.id.notification_list_schedule) as LinearLayout?
            if (scheduleList != null) {
                binding = HomeMenuRowBinding(view as LinearLayout, otherList, scheduleList, 2)

                // Stays hidden until listener.onSuccess makes the root visible.
                binding.contentLayout.visibility = View.GONE

                // The progress bar belongs to the activity, not to this fragment's layout, which
                // is why onDestroyView hides it again.
                progressBar = (activity as SettingActivity).findViewById(R.id.progress_bar)
                progressBar.visibility = View.VISIBLE

                return binding.contentLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        progressBar.visibility = View.GONE
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the request but leaves the composite usable, and settingsPending stays
        // true if no response came, so onResume can restart the request.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Reissues the settings request that onPause cancelled before its response arrived.
        if (settingsPending && disposables.size() == 0) {
            // On the first resume after onViewCreated the composite still holds the original
            // subscription (size 1), so no duplicate request is made. Only after onPause's clear()
            // does the size drop to 0.
            disposables.add(Api.call(TaskDispatcher(29))
                    .subscribe(NotificationSettingsSuccessConsumer(listener), NotificationSettingsFailureConsumer(gameUserInfoApi, listener)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before subscribing, so a callback that runs during subscribe still resets it to
        // false.
        settingsPending = true
        val disposable: Disposable = Api.call(TaskDispatcher(29))
                .subscribe(NotificationSettingsSuccessConsumer(listener), NotificationSettingsFailureConsumer(gameUserInfoApi, listener))
        disposables.add(disposable)
    }
}
