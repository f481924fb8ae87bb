/*
 * Wraps a kind number as an API caller that picks which service request to make, and can also be
 * passed where a tab configuration strategy or a listener event is expected.
 */
package app.festival

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.media3.exoplayer.source.MediaSourceEventListener as EventListener
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import androidx.media3.common.util.ListenerSet as CallbackRegistry

class StampListRequest(private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy, Api.Caller<ApiResponseBody>, CallbackRegistry.Event<Any> {

    constructor(entry: EventListener.EventDispatcher, index: Int, kind: Int) : this(kind)

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> {
        // Kind 1 yields service.stamp, 2 yields service.items, and any other value, such as 0,
        // yields broadcastStationSetting; the result is cast without a check.
        return when (kind) {
            1 -> service.stamp
            2 -> service.items
            else -> service.broadcastStationSetting
        } as Observable<Response<ApiResponseBody>>
    }

    override fun invoke(listener: Any) {
        // every case only checks that the listener is an EventListener
        when (kind) {
            // A listener of any other type makes invoke throw ClassCastException.
            0 -> listener as EventListener
            1 -> listener as EventListener
            else -> listener as EventListener
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }
}
