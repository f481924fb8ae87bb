/*
 * Shows the signed-in game user's account details on the settings screen: the user id from stored
 * settings fills the first row, and a game-user-info request fills the name, rank and two date
 * rows. The first successful response, through NetworkListenerWithReload, also shows and arms the
 * activity's reload button. Each click on that button fades the button, starts
 * AccountInfoColorTask and sends a refresh that NetworkListener handles. All requests go into one
 * CompositeDisposable, which onPause and onDestroyView clear, and onResume resends the first
 * request only while it has not completed. isReloading blocks further reload clicks until the
 * color task clears it.
 */
package app.api.callbacks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import compat.ColorResolver
import app.databinding.GroupedItemsBinding
import app.livestream.epoxy.ActivityUtils
import app.location.ResultCallback
import app.types.AppUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetGameUserInfoResponse
import jp.co.zenvanex.skycompass.setting.SettingActivity
import kotlinx.coroutines.launch

class AccountInfoFragment: Fragment() {

    internal val api = GameUserInfoApi()
    /**
     * clear() disposes everything added so far but leaves the container usable, which onResume
     * relies on when it adds a new request.
     */
    val disposables = CompositeDisposable()
    private val mNetworkListener = NetworkListenerWithReload()
    /**
     * Handles reload-button refreshes. Unlike the first-load listener, it neither clears
     * initialLoadPending nor touches the reload button.
     */
    val refreshListener = NetworkListener()

    var progressBar: View? = null
    /**
     * Set by a reload click and cleared only by AccountInfoColorTask about three seconds later.
     */
    var isReloading = false
    /**
     * True from the moment the first request is sent until either of its callbacks runs.
     */
    private var initialLoadPending = false
    var userId: String? = null
    private var binding: GroupedItemsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = activity as? SettingActivity
        if (activity != null) {
            val title = getString(R.string.setting_menu_account)
            activity.setTitle(title)
        }

        // Null when there is no activity, in which case userId stays null and is still passed to
        // the request.
        val userData = this.activity?.let { ActivityUtils.getMainApplication(it).applicationData.userSettings }
        userId = userData?.gameUserId

        binding =
                DataBindingUtil.inflate<GroupedItemsBinding>(inflater, R.layout.fragment_setting_account_info, container, false).also {
                    it.itemOne.textView.text = userId
                }
        // Added to disposables so onPause and onDestroyView cancel it; it is reissued on resume
        // while still pending.
        initialLoadPending = true
        api.getGameUserInfo(mNetworkListener, userId, false).also {
            disposables.add(it)
        }
        // The progress bar belongs to the activity layout, not to this fragment's binding, so it
        // stays visible until a callback or onDestroyView hides it.
        progressBar = this.activity?.findViewById<View>(R.id.progress_bar)?.also {
            it.visibility = View.VISIBLE
        }
        return binding!!.root
    }

    inner class NetworkListenerWithReload: ResultCallback<GetGameUserInfoResponse> {
        override fun onSuccess(result: GetGameUserInfoResponse?) {
            initialLoadPending = false
            progressBar?.visibility = View.GONE
            binding!!.apply {
                itemTwo.textView.text = result?.userName
                itemThree.textView.text = result?.rank?.toString()
                // A null date, or null from parseDate, shows as "-" because the second let is not
                // null-safe and always runs. A parsed date is formatted with the pattern yyyy.M.d
                // H:mm.
                itemFour.textView.text = result?.gameStartAt?.let { AppUtils.parseDate(it) }.let { if (it != null) AppUtils.formatCalendar(it, "yyyy.M.d H:mm") else "-" }
                itemFive.textView.text = result?.tutorialEndAt?.let { AppUtils.parseDate(it) }.let { if (it != null) AppUtils.formatCalendar(it, "yyyy.M.d H:mm") else "-" }
            }
            val activity = activity as? SettingActivity
            activity?.apply {
                val reloadImageView = mButtonReload
                val listener = View.OnClickListener {

                    if (!isReloading) {
                        isReloading = true

                        //start the fade out (now invisible) animation
                        reloadImageView.animate().alpha(0f).setDuration(3000).withEndAction {
                            reloadImageView.animate().alpha(1f).duration = 3000
                        }.start()

                        val asyncCall = AccountInfoColorTask(reloadImageView, this@AccountInfoFragment)
                        this@AccountInfoFragment.lifecycleScope.launch {
                            asyncCall.run()
                        }
                        // Uses refreshListener, so a refresh only updates the rows. A refresh
                        // cancelled by onPause is not sent again.
                        api.getGameUserInfo(refreshListener, this@AccountInfoFragment.userId, false).also {
                            disposables.add(it)
                        }
                    }
                }
                // The button is shown and armed only after the first success, so a failed first
                // load leaves it hidden.
                this.mButtonReload.run {
                    visibility = View.VISIBLE
                    setColorFilter(ColorResolver.getColor(this@apply, R.color.black_1))
                    setOnClickListener(listener)
                }
            }
        }

        override fun onFailure(error: Throwable) {
            initialLoadPending = false
            progressBar?.visibility = View.GONE
            val e = error as ApiException
            // isNeedTransition decides between opening the error screen and showing a simple
            // dialog.
            if (e.isNeedTransition) {
                e.openErrorActivity(activity)
            } else {
                e.showSimpleDialog(activity, activity?.supportFragmentManager)
            }
        }
    }

    /**
     * Same row updates and error handling as the first-load listener, without the reload-button
     * setup.
     */
    inner class NetworkListener: ResultCallback<GetGameUserInfoResponse> {
        override fun onSuccess(result: GetGameUserInfoResponse?) {
            progressBar?.visibility = View.GONE
            binding!!.run {
                itemTwo.textView.text = result?.userName
                itemThree.textView.text = result?.rank?.toString()
                itemFour.textView.text = result?.gameStartAt?.let { AppUtils.parseDate(it) }.let { if (it != null) AppUtils.formatCalendar(it, "yyyy.M.d H:mm") else "-" }
                itemFive.textView.text = result?.tutorialEndAt?.let { AppUtils.parseDate(it) }.let { if (it != null) AppUtils.formatCalendar(it, "yyyy.M.d H:mm") else "-" }
            }
        }

        override fun onFailure(error: Throwable) {
            progressBar?.visibility = View.GONE
            val e = error as ApiException
            if (e.isNeedTransition) {
                e.openErrorActivity(activity)
            } else {
                e.showSimpleDialog(activity, this@AccountInfoFragment.activity?.supportFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        progressBar?.visibility = View.GONE
        val activity = activity as? SettingActivity
        activity?.apply {
            // Detaching the click listener stops clicks from reaching this fragment once its view
            // and binding are gone.
            mButtonReload.setOnClickListener(null)
            mButtonReload.visibility = View.GONE
        }
        // Any callback after this point would hit binding!!, which is why the disposables are
        // cleared first.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Cancels every outstanding request, refreshes included.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Example: right after onCreateView the first request is in disposables, so size is 1 and
        // the first onResume sends nothing. After onPause clears it, size is 0, and if the request
        // is still pending it is sent again.
        if (initialLoadPending && disposables.size() == 0) {
            api.getGameUserInfo(mNetworkListener, userId, false).also {
                disposables.add(it)
            }
        }
    }
}
