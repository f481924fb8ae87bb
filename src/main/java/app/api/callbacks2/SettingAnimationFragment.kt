/*
 * Drives the animation setting's region choice. onCreateView sends a request whose consumers are
 * given stationsListener. When that request succeeds, the listener shows the current station in
 * the region row and the edit preference, then requests the broadcast station list.
 * StationListListener turns that list into the region preference's entries and selects the current
 * station. Picking a region looks the id up in the loaded list, sends setBroadcastStation and
 * shows the progress bar until EmptyResponseListener hides it through the main-looper handler. All
 * requests go into one CompositeDisposable, which is cleared in onDestroyView.
 */
package app.api.callbacks2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import compat.ColorResolver
import app.location.ResultCallback
import app.festival.StampListRequest
import di.DependencyModule
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo
import jp.co.zenvanex.skycompass.setting.SettingMyListPreference

class SettingAnimationFragment : PreferenceFragmentCompat() {

    /**
     * Created in onCreateView, then passed to the error consumers and used for region changes.
     */
    private lateinit var api: GameUserInfoApi
    private lateinit var regionPreference: SettingMyListPreference
    private var editPreference: Preference? = null
    /**
     * Set by the first station response or by a region change. StationListListener reads it, which
     * works because the list is only requested after that response has set it.
     */
    private lateinit var currentStation: BroadcastStationInfo
    private val disposables = CompositeDisposable()
    /**
     * Main-looper handler that runs hideProgressTask; onDestroyView removes any post still
     * pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until the list arrives, so a region change before then finds no station and sends
     * nothing.
     */
    private var stations: List<BroadcastStationInfo>? = null

    private var progressBar: View? = null

    /**
     * Kept as one shared instance so that removeCallbacks in onDestroyView can find and drop it.
     */
    private val hideProgressTask = HideProgressRunnable()
    private val stationsListener = BroadcastStationListener()
    private val stationListListener = StationListListener()
    private val actionListener = EmptyResponseListener()

    override fun onCreatePreferences(savedInstanceState: Bundle?, s: String?) {
        setPreferencesFromResource(R.xml.setting_animation, s)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity().setTitle(getString(R.string.setting_menu_anim))

        val application = activity!!.application
        val dependency = (application as MainApplication).applicationComponent as DependencyModule
        dependency.configProvider

        api = GameUserInfoApi()
        Api.call(StampListRequest(3))
                .subscribe(BroadcastStationInfoConsumer(stationsListener), BroadcastStationErrorConsumer(api, stationsListener))
                .also {
                    disposables.add(it)
                }

        //config the region preference for this fragment
        regionPreference = (findPreference<Preference>("setting_anim_region") as SettingMyListPreference).apply {
            // The preference has empty entries until the station list arrives.
            val empty = arrayOf<String>()
            entryValues = empty
            entries = empty
        }

        editPreference = findPreference<Preference>("edit")

        regionPreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val id: Int
            // A value that is not an integer becomes -1.
            id = try {
                Integer.parseInt(newValue.toString())
            } catch (e: NumberFormatException) {
                -1
            }
            var station: BroadcastStationInfo? = null
            if (stations != null) {
                // Takes the first station whose id matches.
                for (info in stations!!) {
                    if (info.id == id) {
                        station = info
                        break
                    }
                }
            }
            if (station != null) {
                currentStation = station
                api.setBroadcastStation(actionListener, station).also {
                    disposables.add(it)
                }
                // Stays visible until EmptyResponseListener posts hideProgressTask.
                progressBar!!.visibility = View.VISIBLE
            }
            // Returning true lets the preference accept the new value even when no station
            // matched.
            true
        }

        // The progress bar belongs to the activity layout. The list response, any failure or
        // onDestroyView hides it.
        progressBar = activity!!.findViewById<View>(R.id.progress_bar).apply {
            visibility = View.VISIBLE
        }
        // Inflate the layout for this fragment
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setDivider(ColorDrawable(ColorResolver.getColor(requireContext(), R.color.divider_black)))
        setDividerHeight(resources.getDimensionPixelSize(R.dimen.divider_height))
        return view
    }

    /**
     * Response Listeners subclasses
     */
    inner class BroadcastStationListener : ResultCallback<BroadcastStationInfo> {

        override fun onSuccess(result: BroadcastStationInfo?) {
            regionPreference.rowText?.text = result!!.name
            editPreference!!.apply {
                val currentTitle = result!!.name
                // The title is reassigned only when the text differs.
                if (!TextUtils.equals(currentTitle, title)) {
                    title = currentTitle
                }
                summary = result!!.airInfo
            }
            currentStation = result!!
            // The list request is chained here, so it starts only after the current station has
            // loaded.
            Api.call { it.broadcastStations }
                    .subscribe(BroadcastStationListConsumer(stationListListener), BroadcastStationListErrorConsumer(api, stationListListener))
                    .also {
                        disposables.add(it)
                    }
        }

        override fun onFailure(error: Throwable) {
            progressBar!!.visibility = View.GONE
            val e: ApiException = error as ApiException
            if (e.isNeedTransition) {
                e.openErrorActivity(activity)
            } else {
                e.showSimpleDialog(activity, activity!!.supportFragmentManager)
            }
        }
    }

    inner class EmptyResponseListener : ResultCallback<EmptyResponse> {

        /**
         * Hides the progress bar; the response carries no data.
         */
        override fun onSuccess(result: EmptyResponse?) { handler.post(hideProgressTask) }

        override fun onFailure(error: Throwable) {
            // Posting puts the hide on the main looper, whatever thread the callback runs on.
            handler.post(hideProgressTask)
            val e = error as ApiException
            if (e.isNeedTransition) {
                e.openErrorActivity(activity)
            } else {
                e.showSimpleDialog(activity, activity!!.supportFragmentManager)
            }
        }
    }

    /**
     * Posted through the handler rather than called directly, so it can be cancelled in
     * onDestroyView.
     */
    private inner class HideProgressRunnable : Runnable {
        override fun run() {
            progressBar?.visibility = View.GONE
        }
    }

    inner class StationListListener: ResultCallback<MutableList<BroadcastStationInfo>> {

        override fun onSuccess(result: MutableList<BroadcastStationInfo>?) {
            progressBar!!.visibility = View.GONE
            val names: Array<CharSequence?>
            val values: Array<CharSequence?>
            // names and values are parallel arrays: index i holds a station's name and its id as
            // text.
            names = arrayOfNulls(result!!.size)
            values = arrayOfNulls(result.size)

            var count = 0
            var currentIndex = 0
            for (info in result) {
                names[count] = info.name
                values[count] = info.id.toString()
                // If no id matches, currentIndex stays 0 and the first station is shown. With
                // station ids 5, 8 and 12 and a current id of 8, it becomes 1.
                if (info.id == currentStation.id) {
                    currentIndex = count
                }
                count++
            }
            regionPreference.apply {
                entries = names
                entryValues = values
            }
            val station = result[currentIndex]
            regionPreference.displayValue = station.name
            if (regionPreference.entryValues != null) {
                // The value is the id string at that index, so the selected value and the
                // displayed name refer to the same station.
                regionPreference.value = regionPreference.entryValues[currentIndex].toString()
            }
            // Stored last, so region changes resolve only once the entries exist.
            stations = result
        }

        override fun onFailure(error: Throwable) {
            progressBar!!.visibility = View.GONE
            val e = error as ApiException
            if(e.isNeedTransition) {
                e.openErrorActivity(activity)
            } else {
                e.showSimpleDialog(activity, activity!!.supportFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        progressBar?.visibility = View.GONE
        // Drops a hide still queued from an earlier response before the view goes away.
        handler.removeCallbacks(hideProgressTask)
        // Pending requests are cancelled when the view is destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        // Adds nothing beyond super, so requests keep running while the fragment is paused.
        super.onPause()
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }

}
