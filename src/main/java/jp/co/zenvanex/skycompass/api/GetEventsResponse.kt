/*
 * Carries the event list response parsed from JSON by Gson and lets it travel between Android
 * components as a Parcelable. The outer object writes its nullable empty status, a group count,
 * each EventGroup flattened in place, then the tutorial image list. Its Creator reads them back in
 * exactly that order, so writer and reader must always change together. Each EventGroup writes its
 * name, a 0/1 presence flag for its event list, then the count and each Event through
 * writeParcelable.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import jp.co.zenvanex.skycompass.checkin.entitity.event.Event

@Keep
class GetEventsResponse(
        @SerializedName("empty_status")
        var emptyStatus: String?,
        @SerializedName("event_groups")
        var eventGroups: List<EventGroup>,
        @SerializedName("tutorial_images")
        var tutorialImages: ArrayList<String>?
) : Parcelable, ApiResponseBody {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GetEventsResponse> = Creator()
    }

    override fun isValid(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(emptyStatus)
        // Size followed by each group written in place, without null markers
        dest.writeInt(eventGroups.size)
        for (group in eventGroups) {
            // Calling the group's writer directly means no class name is written, so the reader
            // must call EventGroup.CREATOR directly rather than readParcelable.
            group.writeToParcel(dest, flags)
        }
        dest.writeStringList(tutorialImages)
    }

    class Creator : Parcelable.Creator<GetEventsResponse> {
        override fun createFromParcel(parcel: Parcel): GetEventsResponse {
            val emptyStatus = parcel.readString()
            val size = parcel.readInt()
            // A count of 3 pre-sizes the list and the loop reads exactly three groups; a negative
            // count would make the ArrayList constructor throw.
            val eventGroups = ArrayList<EventGroup>(size)
            for (i in 0 until size) {
                eventGroups.add(EventGroup.CREATOR.createFromParcel(parcel))
            }
            // createStringArrayList returns null when writeStringList was given null, so a missing
            // tutorial image list stays null after the round trip.
            val tutorialImages = parcel.createStringArrayList()
            return GetEventsResponse(emptyStatus, eventGroups, tutorialImages)
        }

        override fun newArray(size: Int): Array<GetEventsResponse?> {
            return arrayOfNulls(size)
        }
    }

    data class EventGroup(
            @SerializedName("group_name")
            val name: String,
            @SerializedName("events")
            val itemList: List<Event>?
    ) : Parcelable {


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EventGroup> = Creator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                // Presence flag, then size and items
                if (itemList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(itemList.size)
                    for (item in itemList) {
                        // writeParcelable prefixes each Event with its class name, which is why
                        // the reader needs a class loader.
                        writeParcelable(item, flags)
                    }
                }
            }
        }

        class Creator : Parcelable.Creator<EventGroup> {
            override fun createFromParcel(source: Parcel): EventGroup {
                // The assertion throws if the parcel carries a null name, keeping the non-null
                // property honest.
                val name = source.readString()!!
                // Flag 0 restores a null list, distinct from an empty one, which is written as
                // flag 1 with size 0.
                val itemList = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val items = ArrayList<Event>(size)
                    for (i in 0 until size) {
                        // This class's loader resolves the Event class name written by
                        // writeParcelable; a null item fails the assertion.
                        items.add(source.readParcelable<Event>(EventGroup::class.java.classLoader)!!)
                    }
                    items
                }
                return EventGroup(name, itemList)
            }

            override fun newArray(size: Int): Array<EventGroup?> = arrayOfNulls(size)
        }

    }
}
