package app.festival

import androidx.preference.Preference
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.reservation.ReservationResultWaitingActivity
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse
import jp.co.zenvanex.skycompass.api.PostUserCreateRequest
import jp.co.zenvanex.skycompass.api.PutNotificationSettingRequest
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView
import jp.co.zenvanex.skycompass.schedule.SchedulePrivateDetailActivity
import jp.co.zenvanex.skycompass.api.PostBackgroundRequest
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoFragment
import retrofit2.Response
import java.util.EnumSet

/**
 * One API request chosen by [kind], made with [arg]. Kind 2 creates the app user: [arg] is the
 * Base64 of the new uiid. Kind 1 gives back the seats of a won lottery ([arg] is its
 * GetLotteriesResultResponse); kind 28 fetches the reservations of the festival shown by [arg], a
 * ReservedListFragment. Kind 3 is the customise pickers' list: backgrounds for a
 * [PostBackgroundRequest], otherwise the characters matching the picker's filter. Kind 10 fetches
 * the private schedule shown by [arg]; kind 11 puts the notification setting [arg]. As a preference click listener, kind 12 opens the help page
 * from the app info screen ([arg] is that SubMenuAppInfoFragment). As a list's button detector
 * (kinds 6 and 7), [arg] is the screen whose buttons the list lets through. Kinds used by other
 * screens come with those screens.
 */
class BackgroundRequestCall<T : ApiResponseBody>(val arg: Any?, val kind: Int) : Api.Caller<T>,
    Preference.OnPreferenceClickListener, HeaderObservableRecyclerView.ButtonDetector {
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<T>> = when (kind) {
        1 -> service.postLotteriesReset((arg as GetLotteriesResultResponse).lotteryId) as Observable<Response<T>>
        2 -> service.postUser(PostUserCreateRequest(arg as String)) as Observable<Response<T>>
        11 -> service.putNotificationSettings(arg as PutNotificationSettingRequest) as Observable<Response<T>>
        9 -> service.getReservationRegisteredRequest((arg as ReservationResultWaitingActivity).event.id) as Observable<Response<T>>
        10 -> service.getPrivateScheduleData((arg as SchedulePrivateDetailActivity).scheduleId) as Observable<Response<T>>
        28 -> service.getFestivalReservations((arg as ReservedListFragment).viewModel.festivalId) as Observable<Response<T>>
        3 -> when (arg) {
            is PostBackgroundRequest -> service.getBackground(arg)
            else -> service.getChara3((arg as AlraVioSelectCharaActivity).filterRequest)
        } as Observable<Response<T>>
        else -> throw IllegalArgumentException("No request of kind $kind")
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = arg as SubMenuAppInfoFragment
        val flags = EnumSet.of(UrlBuilder.WebViewUrlFlag.VERSION, UrlBuilder.WebViewUrlFlag.OS_TYPE, UrlBuilder.WebViewUrlFlag.API)
        fragment.openWebPage(
            fragment.getString(R.string.sub_menu_help),
            UrlBuilder.buildWebViewUriWithFlags("assets/views/faq.html", flags).toString()
        )
        return true
    }
}
