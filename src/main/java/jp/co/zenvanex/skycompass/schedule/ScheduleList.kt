/*
 * Gson-mapped container of schedule lists, one nullable list per JSON key, named by its
 * @SerializedName; a key absent from the JSON leaves its field null.
 */
package jp.co.zenvanex.skycompass.schedule

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class ScheduleList : Serializable {
    @SerializedName("extra-special")
    var extraSpecial: List<ScheduleData>? = null
    @SerializedName("extra-weekday")
    var extraWeekday
            : List<ScheduleData>? = null
    @SerializedName("real")
    var real
            : List<ScheduleData>? = null
    /**
     * The setter is private, so outside this class the list can grow only through addEvent.
     */
    @SerializedName("event")
    var event
            : MutableList<ScheduleData>? = null
        private set
    @SerializedName("event-battle")
    var eventBattle: List<ScheduleData>? = null
        private set
    @SerializedName("event-scenario")
    var eventScenario: List<ScheduleData>? = null
        private set
    @SerializedName("share")
    var share: List<ScheduleData>? = null
    @SerializedName("private")
    @get:JvmName("getPrivate")
    @set:JvmName("setPrivate")
    var privateSchedules
            : List<ScheduleData>? = null
    @SerializedName("campaign")
    var campaign
            : List<ScheduleData>? = null
    @SerializedName("other")
    var other: List<ScheduleData>? = null

    /**
     * Creates the list on first use and appends to it; eventList must be non-null. Example: with
     * event null, adding 3 items gives a list of 3, and adding 2 more gives 5.
     */
    fun addEvent(eventList: List<ScheduleData>?) {
        if (event == null)
        {
            event = ArrayList()
        }
        event!!.addAll(eventList!!)
    }
}
