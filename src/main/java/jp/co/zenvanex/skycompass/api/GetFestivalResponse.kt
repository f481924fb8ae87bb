/*
 * Models the festival payload that an API returns as a tree of Kotlin data classes, mapping JSON
 * keys to properties through Gson's @SerializedName, and lets the whole tree cross Android
 * Parcels. Each class writes its fields in a fixed order in writeToParcel, and its CREATOR reads
 * them back in exactly that order, so the two methods in each class must change together. Nullable
 * child objects, nullable Int and Boolean values, and nullable lists of parcelables are each
 * prefixed with a 0/1 presence int; nullable strings and string lists rely on Parcel's own null
 * markers. The map section nests further, from attraction groups to attractions to related tabs,
 * and from rooms to contents. Helpers on the attraction classes turn raw status strings into
 * ATTRACTION_STATUS and derive display decisions such as wait time, ticket type, live state and
 * trend icon.
 */
package jp.co.zenvanex.skycompass.api

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.zenvanex.skycompass.R

/**
 * Root of the festival payload. Only festivalDate is required, and all other properties are
 * nullable. The parcel layout is festivalDate, then displayTabs, then one presence flag plus body
 * for each of the sixteen sections in declaration order.
 */
data class GetFestivalResponse(
        @SerializedName("date") val festivalDate: String,
        @SerializedName("display_tabs") val displayTabs: List<String>?,
        @SerializedName("map") val map: MapResponse?,
        @SerializedName("checkin") val checkin: CheckIn?,
        @SerializedName("goods") val goods: Goods?,
        @SerializedName("stamp") val stamp: Stamp?,
        @SerializedName("reserved") val reserved: Reserved?,
        @SerializedName("stage") val stage: Url?,
        @SerializedName("attraction") val attraction: Url?,
        @SerializedName("present") val present: Url?,
        @SerializedName("event") val event: Url?,
        @SerializedName("official") val official: Url?,
        @SerializedName("food") val food: Url?,
        @SerializedName("notes") val notes: Url?,
        @SerializedName("reading") val reading: Reading?,
        @SerializedName("ranking") val ranking: Ranking?,
        @SerializedName("lottery") val lottery: Lottery?,
        @SerializedName("talkspot") val talkSpot: TalkSpot?
) : Parcelable, ApiResponseBody {

    /**
     * Accepts the response unconditionally and inspects no field, so a body whose sections are all
     * null still reports valid.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * False only when the reserved section exists and has_mycode is explicitly true. Reserved null
     * gives true, hasMyCode null gives true, false gives true and true gives false. Comparing with
     * != true is what folds the null case into maintenance.
     */
    val isMyCodeMaintenance: Boolean
        get() = reserved?.hasMyCode != true

    /**
     * Only strings, ints and floats are written anywhere in the tree, so no special content flags
     * are reported.
     */
    override fun describeContents() = 0

    /**
     * Writes the tree depth-first. The write order is the contract with CREATOR.createFromParcel
     * at the bottom: adding, removing or reordering a field means changing both the same way, or
     * every later value is read from the wrong offset.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(festivalDate)
        // writeStringList accepts a null list, and createStringArrayList gives null back for it,
        // so this list needs no presence flag, unlike the sections below.
        out.writeStringList(displayTabs)
        // Each nullable child is prefixed with a presence flag (0 = null, 1 = present)
        if (map == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The child writes its own fields inline into the same parcel with no length prefix,
            // so the reader must consume exactly what the child wrote before moving to the next
            // flag.
            map.writeToParcel(out, flags)
        }
        if (checkin == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            checkin.writeToParcel(out, flags)
        }
        if (goods == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            goods.writeToParcel(out, flags)
        }
        if (stamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            stamp.writeToParcel(out, flags)
        }
        if (reserved == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            reserved.writeToParcel(out, flags)
        }
        // The stage through notes properties are seven Url sections with identical encodings; on
        // the way back they are told apart only by their position in the stream.
        if (stage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            stage.writeToParcel(out, flags)
        }
        if (attraction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            attraction.writeToParcel(out, flags)
        }
        if (present == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            present.writeToParcel(out, flags)
        }
        if (event == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            event.writeToParcel(out, flags)
        }
        if (official == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            official.writeToParcel(out, flags)
        }
        if (food == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            food.writeToParcel(out, flags)
        }
        if (notes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            notes.writeToParcel(out, flags)
        }
        if (reading == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Reading has only required fields, so after a flag of 1 the reader expects five
            // strings and a Polling with no further flags.
            reading.writeToParcel(out, flags)
        }
        if (ranking == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ranking.writeToParcel(out, flags)
        }
        if (lottery == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            lottery.writeToParcel(out, flags)
        }
        if (talkSpot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            talkSpot.writeToParcel(out, flags)
        }
    }

    /**
     * Map section of the payload. Its parcel form starts with six required scalars. Next come the
     * nullable lists of groups and rooms, each written as flag, count and elements. Last come the
     * optional strings, the string list, the lottery icon and the on-air flag.
     */
    data class MapResponse(
            @SerializedName("base_url") val baseUrl: String,

            @SerializedName("center_x") val centerX: Float,
            @SerializedName("center_y") val centerY: Float,
            @SerializedName("width_rate") val widthRate: Float,

            @SerializedName("all_url") val allMapUrl: String,
            @SerializedName("bg_url") val backgroundMapUrl: String,

            @SerializedName("attraction_groups") val attractionGroups: List<AttractionGroupResponse>?,
            @SerializedName("rooms") val rooms: List<RoomsResponse>?,

            @SerializedName("beacon_id") val beaconId: String?,
            @SerializedName("current_icon_url") val currentIconUrl: String?,

            @SerializedName("tutorial_images") val tutorialImages: List<String>?,
            @SerializedName("lottery_icon") val lotteryIcon: LotteryIconResponse?,
            @SerializedName("is_on_air") val isOnAir: Boolean?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(baseUrl)
            out.writeFloat(centerX)
            out.writeFloat(centerY)
            out.writeFloat(widthRate)
            out.writeString(allMapUrl)
            out.writeString(backgroundMapUrl)
            // Lists of parcelables use a manual layout: a 0 flag for null, or a 1 flag, the
            // element count, then each element inline. An empty list writes 1 and then 0, and it
            // comes back as an empty list rather than null.
            if (attractionGroups == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(attractionGroups.size)
                for (group in attractionGroups) {
                    group.writeToParcel(out, flags)
                }
            }
            if (rooms == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(rooms.size)
                for (room in rooms) {
                    room.writeToParcel(out, flags)
                }
            }
            // Nullable strings need no flag, because writeString stores null and readString
            // returns it.
            out.writeString(beaconId)
            out.writeString(currentIconUrl)
            out.writeStringList(tutorialImages)
            if (lotteryIcon == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                lotteryIcon.writeToParcel(out, flags)
            }
            // A Boolean? takes one or two ints: a presence flag, then 1 or 0 only when present.
            // null writes [0], true writes [1, 1] and false writes [1, 0].
            out.writeInt(if (isOnAir == null) 0 else 1)
            if (isOnAir != null) out.writeInt(if (isOnAir) 1 else 0)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<MapResponse> {
                // Reads in write order. The !! on baseUrl, allMapUrl and backgroundMapUrl throws
                // if the parcel held null for any of them.
                override fun createFromParcel(parcel: Parcel) = MapResponse(
                        parcel.readString()!!,
                        parcel.readFloat(), parcel.readFloat(), parcel.readFloat(),
                        parcel.readString()!!, parcel.readString()!!,
                        if (parcel.readInt() == 0) null else {
                            // The count written ahead of the elements sizes the list, and repeat
                            // consumes exactly that many group records, each of variable length.
                            val size = parcel.readInt()
                            ArrayList<AttractionGroupResponse>(size).apply {
                                repeat(size) { add(AttractionGroupResponse.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        if (parcel.readInt() == 0) null else {
                            // Same count-then-elements layout as the groups list, read only after
                            // the groups have been fully consumed.
                            val size = parcel.readInt()
                            ArrayList<RoomsResponse>(size).apply {
                                repeat(size) { add(RoomsResponse.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString(), parcel.readString(),
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else LotteryIconResponse.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)

                // Array factory required by Parcelable.Creator; every slot starts out null.
                override fun newArray(size: Int): Array<MapResponse?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Check-in section. The two colour strings are the only required fields and the only ones read
     * back with !!.
     */
    data class CheckIn(
            @SerializedName("tutorial_images") val tutorialImages: List<String>?,
            @SerializedName("value") val value: String?,
            @SerializedName("image") val image: String?,
            @SerializedName("image_bg_color") val image_bg_color: String,
            @SerializedName("bg_color") val bg_color: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Five values with no presence flags, since the string list and the strings carry their
         * own null markers.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(tutorialImages)
            out.writeString(value)
            out.writeString(image)
            out.writeString(image_bg_color)
            out.writeString(bg_color)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<CheckIn> {
                // createStringArrayList returns null for a list that was written as null, so
                // tutorialImages round-trips null unchanged.
                override fun createFromParcel(parcel: Parcel) = CheckIn(
                        parcel.createStringArrayList(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!)

                override fun newArray(size: Int): Array<CheckIn?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Goods section with an optional tutorial image list and an optional value; both round-trip
     * null through Parcel's own markers.
     */
    data class Goods(
            @SerializedName("tutorial_images") val tutorialImages: List<String>?,
            @SerializedName("value") val value: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(tutorialImages)
            out.writeString(value)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Goods> {
                override fun createFromParcel(parcel: Parcel) = Goods(
                        parcel.createStringArrayList(),
                        parcel.readString())

                override fun newArray(size: Int): Array<Goods?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Stamp section. url is required, so a parcel holding null in that slot fails at
     * readString()!!.
     */
    data class Stamp(
            @SerializedName("tutorial_images") val tutorialImages: List<String>?,
            @SerializedName("url") val url: String
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(tutorialImages)
            out.writeString(url)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Stamp> {
                // Reads the list, then the required url, in write order.
                override fun createFromParcel(parcel: Parcel) = Stamp(
                        parcel.createStringArrayList(),
                        parcel.readString()!!)

                override fun newArray(size: Int): Array<Stamp?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Reserved section. hasMyCode feeds GetFestivalResponse.isMyCodeMaintenance and is stored as a
     * Boolean? with the flag-then-value encoding.
     */
    data class Reserved(
            @SerializedName("tutorial_images") val tutorialImages: List<String>?,
            @SerializedName("status") val status: String?,
            @SerializedName("mycode_tutorial_images") val myCodeTutorialImages: List<String>?,
            @SerializedName("has_mycode") val hasMyCode: Boolean?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(tutorialImages)
            out.writeString(status)
            out.writeStringList(myCodeTutorialImages)
            out.writeInt(if (hasMyCode == null) 0 else 1)
            // The value int is written only when hasMyCode is present, so null costs one int and
            // true or false cost two.
            if (hasMyCode != null) out.writeInt(if (hasMyCode) 1 else 0)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Reserved> {
                // The last argument reads the flag, and only when it is 1 reads the Boolean value,
                // so the reader consumes the same one or two ints.
                override fun createFromParcel(parcel: Parcel) = Reserved(
                        parcel.createStringArrayList(),
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)

                override fun newArray(size: Int): Array<Reserved?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Single-URL section shared by stage, attraction, present, event, official, food and notes;
     * its parcel form is just the url string.
     */
    data class Url(
            @SerializedName("url") val url: String
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Url> {
                override fun createFromParcel(parcel: Parcel): Url {
                    // url is required, so a null string in the parcel throws here.
                    return Url(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Url?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Reading section made only of required fields: five strings and a Polling window, written
     * with no presence flags.
     */
    data class Reading(
            @SerializedName("url") val url: String,
            @SerializedName("most_fight_character_id") val mostFightCharacterId: String,
            @SerializedName("pushed_character_id") val pushedCharacterId: String,
            @SerializedName("first_event_id") val firstEventId: String,
            @SerializedName("most_defeated_boss_id") val mostDefeatedBossId: String,
            @SerializedName("polling") val polling: Polling
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeString(mostFightCharacterId)
            out.writeString(pushedCharacterId)
            out.writeString(firstEventId)
            out.writeString(mostDefeatedBossId)
            // Polling is non-null, so it is written inline with no flag; the reader calls
            // Polling.CREATOR at the same point in the stream.
            polling.writeToParcel(out, flags)
        }

        /**
         * Start and end of a polling period, kept as the raw strings from the server; nothing here
         * parses or compares them.
         */
        data class Polling(
                @SerializedName("start_at") val startAt: String,
                @SerializedName("end_at") val endAt: String
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(startAt)
                out.writeString(endAt)
            }

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<Polling> {
                    override fun createFromParcel(parcel: Parcel) = Polling(
                            parcel.readString()!!,
                            parcel.readString()!!)

                    override fun newArray(size: Int): Array<Polling?> = arrayOfNulls(size)
                }
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Reading> {
                // Reads the five required strings and then the nested Polling, matching the write
                // order exactly.
                override fun createFromParcel(parcel: Parcel): Reading {
                    return Reading(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            Polling.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<Reading?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Ranking section with an optional tutorial image list and an optional value.
     */
    data class Ranking(
            @SerializedName("tutorial_images") val tutorialImages: List<String>?,
            @SerializedName("value") val value: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(tutorialImages)
            out.writeString(value)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Ranking> {
                override fun createFromParcel(parcel: Parcel) = Ranking(
                        parcel.createStringArrayList(),
                        parcel.readString())

                override fun newArray(size: Int): Array<Ranking?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Lottery section with a single optional value string, which round-trips null through
     * writeString and readString.
     */
    data class Lottery(
            @SerializedName("value") val value: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Lottery> {
                override fun createFromParcel(parcel: Parcel) = Lottery(
                        parcel.readString())

                override fun newArray(size: Int): Array<Lottery?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Talk spot section holding only an optional tutorial image list.
     */
    data class TalkSpot(
            @SerializedName("tutorial_images") val tutorialImages: List<String>?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(tutorialImages)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<TalkSpot> {
                override fun createFromParcel(parcel: Parcel) = TalkSpot(
                        parcel.createStringArrayList())

                override fun newArray(size: Int): Array<TalkSpot?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * An entry of the map's attraction groups, placed at (xPos, yPos) with an icon, a label URL
     * and a label alignment. Whether it acts as a group or as a single attraction depends only on
     * the size of attractionList, and the helpers below read nothing else.
     */
    data class AttractionGroupResponse(
            @SerializedName("group_id") val id: Int,
            @SerializedName("group_name") val name: String,
            @SerializedName("icon_url") val iconUrl: String,
            @SerializedName("label_url") val labelUrl: String,
            @SerializedName("label_alignment") val labelAlignment: String,
            @SerializedName("x") val xPos: Float,
            @SerializedName("y") val yPos: Float,
            @SerializedName("attractions") val attractionList: List<AttractionResponse>
    ) : Parcelable {

        /**
         * Status of the only attraction when the list has exactly one element; otherwise null. For
         * example, one attraction with status "reserve" gives RESERVE, two attractions give null,
         * and one attraction with an unrecognised status gives null.
         */
        val singleStatus: AttractionResponse.ATTRACTION_STATUS?
            get() = if (attractionList.size == 1) AttractionResponse.ATTRACTION_STATUS.getValue(attractionList.first().status) else null

        /**
         * Two or more attractions count as a group; an empty list is neither a group nor a single
         * attraction.
         */
        fun isGroup(): Boolean {
            return attractionList.size > 1
        }

        /**
         * Looks only at the first attraction's first related tab. An empty list, a null
         * relatedTabs or an empty tab list each give false through the safe calls.
         */
        fun isLive(): Boolean {
            return attractionList.firstOrNull()?.relatedTabs?.firstOrNull()?.go == "live"
        }

        fun isTicketType(): Boolean {
            // singleStatus already returns null unless there is exactly one attraction, and the
            // explicit size check below repeats that condition. For example, one attraction with
            // "digital_reserve" maps to NUMBER and gives true, while "waiting" gives false.
            val typeValue = singleStatus
            return attractionList.size == 1 && (
                    typeValue == AttractionResponse.ATTRACTION_STATUS.RESERVE ||
                            typeValue == AttractionResponse.ATTRACTION_STATUS.NUMBER ||
                            typeValue == AttractionResponse.ATTRACTION_STATUS.FREE)
        }

        /**
         * @return conditions of having information of group.
         * inside of boolean expression,
         * isGroup(): contains two or more attractions,
         * isTicketType(): contains one attraction that has reserve, number or free status.
         * isLive(): the first related tab of the first attraction has "live" as go parameter.
         * hasWaitTime() of the first attraction: it has wait time.
         */
        fun hasInfo(): Boolean {
            // || short-circuits left to right, so later checks run only when earlier ones fail.
            // The elvis operator binds tighter than ||, so an empty list turns the last term into
            // false instead of null.
            return isGroup() ||
                    isTicketType() ||
                    isLive() ||
                    attractionList.firstOrNull()?.hasWaitTime() ?: false
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * attractionList is non-null, so only its size precedes the elements and there is no
         * presence flag; the reader assumes the same layout.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(name)
            out.writeString(iconUrl)
            out.writeString(labelUrl)
            out.writeString(labelAlignment)
            out.writeFloat(xPos)
            out.writeFloat(yPos)
            out.writeInt(attractionList.size)
            for (attraction in attractionList) {
                attraction.writeToParcel(out, flags)
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<AttractionGroupResponse> {
                // Reads the seven scalar fields, then the count, and builds the attraction list
                // from exactly that many records.
                override fun createFromParcel(parcel: Parcel): AttractionGroupResponse {
                    return AttractionGroupResponse(
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readInt().let { size ->
                                ArrayList<AttractionResponse>(size).apply {
                                    // Each AttractionResponse reads its own variable-length
                                    // record, so the elements must be read strictly in sequence.
                                    repeat(size) { add(AttractionResponse.CREATOR.createFromParcel(parcel)) }
                                }
                            })
                }

                override fun newArray(size: Int): Array<AttractionGroupResponse?> {
                    return arrayOfNulls(size)
                }
            }

            const val TEXT_ALIGNMENT_NONE = "none"
            const val TEXT_ALIGNMENT_TOP = "top"
            const val TEXT_ALIGNMENT_LEFT = "left"
            const val TEXT_ALIGNMENT_RIGHT = "right"
            const val TEXT_ALIGNMENT_BOTTOM = "bottom"
        }
    }

    /**
     * One attraction with its wait time, trend, status, message, thumbnails, prize and stamp
     * flags, and optional related tabs. status stays a raw string and is converted to
     * ATTRACTION_STATUS on each check, so an unrecognised status matches no case.
     */
    data class AttractionResponse(
            @SerializedName("name") val name: String,
            @SerializedName("description") val description: String?,
            @SerializedName("wait_minutes") val waitMinutes: Int?,
            @SerializedName("trend") val trend: String?,
            @SerializedName("status") val status: String?,
            @SerializedName("status_message") val message: String?,
            @SerializedName("icon_url") val iconUrl: String?,
            @SerializedName("information_url") val informationUrl: String?,
            @SerializedName("thumbnails") val thumbnails: List<String>,
            @SerializedName("has_prize") val hasPrize: Boolean,
            @SerializedName("has_stamp") val hasStamp: Boolean,
            @SerializedName("related_tabs") val relatedTabs: List<RelatedTabsResponse>?
    ) : Parcelable {

        /**
         * Maps the trend string to an arrow drawable: "increase" gives R.drawable.icon_up,
         * "decrease" gives R.drawable.icon_down, and anything else, null included, gives null. The
         * comparison is exact and case-sensitive.
         */
        fun getTrendIcon(context: Context): Drawable? {
            return if (trend == "increase") {
                context.resources.getDrawable(R.drawable.icon_up)
            } else if (trend == "decrease") {
                context.resources.getDrawable(R.drawable.icon_down)
            } else {
                null
            }
        }

        /**
         * Needs both a wait value and a waiting or full status. For example, 15 minutes with
         * "full" gives true, 15 minutes with "working" gives false, and "waiting" with waitMinutes
         * null gives false.
         */
        fun hasWaitTime(): Boolean {
            return waitMinutes != null &&
                    (ATTRACTION_STATUS.getValue(status) == ATTRACTION_STATUS.WAITING ||
                            ATTRACTION_STATUS.getValue(status) == ATTRACTION_STATUS.FULL)
        }

        /**
         * True only for the "end" and "suspend" statuses; a null or unrecognised status does not
         * count as stopping.
         */
        fun isStopping(): Boolean {
            return ATTRACTION_STATUS.getValue(status) == ATTRACTION_STATUS.END ||
                    ATTRACTION_STATUS.getValue(status) == ATTRACTION_STATUS.SUSPEND
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(description)
            // waitMinutes uses the flag-then-value layout: null writes [0], and 20 writes [1, 20].
            out.writeInt(if (waitMinutes == null) 0 else 1)
            if (waitMinutes != null) {
                out.writeInt(waitMinutes)
            }
            out.writeString(trend)
            out.writeString(status)
            out.writeString(message)
            out.writeString(iconUrl)
            out.writeString(informationUrl)
            // thumbnails is required; the reader uses createStringArrayList()!!, so a null list in
            // its slot throws.
            out.writeStringList(thumbnails)
            // Plain Booleans take one int each, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            out.writeInt(if (hasPrize) 1 else 0)
            out.writeInt(if (hasStamp) 1 else 0)
            // relatedTabs uses the same flag, count and elements layout as the map's lists.
            if (relatedTabs == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(relatedTabs.size)
                for (tab in relatedTabs) {
                    tab.writeToParcel(out, flags)
                }
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<AttractionResponse> {
                // Field order matches writeToParcel. The let on the third argument reads the flag
                // and only then the minutes, consuming one or two ints.
                override fun createFromParcel(parcel: Parcel): AttractionResponse {
                    return AttractionResponse(
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.createStringArrayList()!!,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            if (parcel.readInt() == 0) null else {
                                val size = parcel.readInt()
                                ArrayList<RelatedTabsResponse>(size).apply {
                                    repeat(size) { add(RelatedTabsResponse.CREATOR.createFromParcel(parcel)) }
                                }
                            })
                }

                override fun newArray(size: Int): Array<AttractionResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Known server status keys. The constant name does not always equal its key: NUMBER
         * corresponds to "digital_reserve".
         */
        enum class ATTRACTION_STATUS(val key: String) {
            CLOSE("close"),
            WORKING("working"),
            WAITING("waiting"),
            RESERVE("reserve"),
            NUMBER("digital_reserve"),
            FREE("free"),
            END("end"),
            SUSPEND("suspend"),
            FULL("full"),
            STAGE("stage");

            companion object {
                /**
                 * Scans values() in declaration order and returns the first constant whose key
                 * equals value exactly. null and any unrecognised or differently cased string give
                 * null, which every helper above treats as matching no status.
                 */
                fun getValue(value: String?): ATTRACTION_STATUS? {
                    for (it in ATTRACTION_STATUS.values()) {
                        if (it.key == value) {
                            return it
                        }
                    }
                    return null
                }
            }
        }
    }

    /**
     * A related tab with a title and a go value; AttractionGroupResponse.isLive compares go with
     * "live". Both strings are required in the parcel.
     */
    data class RelatedTabsResponse(
            @SerializedName("title") val title: String,
            @SerializedName("go") val go: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(go)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<RelatedTabsResponse> {
                // Reads title then go, and the !! on each throws if the parcel held null.
                override fun createFromParcel(parcel: Parcel): RelatedTabsResponse {
                    return RelatedTabsResponse(
                            parcel.readString()!!,
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<RelatedTabsResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Lottery icon state for the map: an active flag stored as 1 or 0, and a required message.
     */
    data class LotteryIconResponse(
            @SerializedName("is_active") val isActive: Boolean,
            @SerializedName("message") val message: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isActive) 1 else 0)
            out.writeString(message)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<LotteryIconResponse> {
                // Reads the active int first; any non-zero value means active. The message follows
                // and must be non-null.
                override fun createFromParcel(parcel: Parcel): LotteryIconResponse {
                    return LotteryIconResponse(
                            parcel.readInt() != 0,
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<LotteryIconResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A room entry on the map with an id, name, required contents list, position, size, expulsion
     * settings and two pairs of coordinates. Only expulsionSeconds is optional, and it uses the
     * flag-then-value int pair.
     */
    data class RoomsResponse(
            @SerializedName("id") val id: Int,
            @SerializedName("name") val name: String,
            @SerializedName("contents") val contents: List<Contents>,
            @SerializedName("center_x") val centerX: Float,
            @SerializedName("center_y") val centerY: Float,
            @SerializedName("width") val width: Float,
            @SerializedName("height") val height: Float,
            @SerializedName("expulsion_flavor") val expulsionFlavor: String,
            @SerializedName("expulsion_seconds") val expulsionSeconds: Int?,
            @SerializedName("expulsion_flavor_bubble_x") val expulsionFlavorBubbleX: Float,
            @SerializedName("expulsion_flavor_bubble_y") val expulsionFlavorBubbleY: Float,
            @SerializedName("current_x") val currentX: Float,
            @SerializedName("current_y") val currentY: Float
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(name)
            // The count and then each Contents record inline; the reader must rebuild the whole
            // list before the four floats that follow.
            out.writeInt(contents.size)
            for (content in contents) {
                content.writeToParcel(out, flags)
            }
            out.writeFloat(centerX)
            out.writeFloat(centerY)
            out.writeFloat(width)
            out.writeFloat(height)
            out.writeString(expulsionFlavor)
            // null writes [0] and 60 writes [1, 60]; the reader consumes one or two ints before
            // the bubble coordinates.
            out.writeInt(if (expulsionSeconds == null) 0 else 1)
            if (expulsionSeconds != null) {
                out.writeInt(expulsionSeconds)
            }
            out.writeFloat(expulsionFlavorBubbleX)
            out.writeFloat(expulsionFlavorBubbleY)
            out.writeFloat(currentX)
            out.writeFloat(currentY)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<RoomsResponse> {
                // Reads in write order: id, name, contents list, four floats, flavour string,
                // optional seconds, then four more floats.
                override fun createFromParcel(parcel: Parcel): RoomsResponse {
                    return RoomsResponse(
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readInt().let { size ->
                                ArrayList<Contents>(size).apply {
                                    // Reads exactly size Contents records in sequence; each
                                    // consumes its own fields before the next begins.
                                    repeat(size) { add(Contents.CREATOR.createFromParcel(parcel)) }
                                }
                            },
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readString()!!,
                            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readFloat())
                }

                override fun newArray(size: Int): Array<RoomsResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One item inside a room, with position, descriptive strings, thumbnails and an emphasis icon
     * URL. Every field is required, so each string and the thumbnail list are read back with !!.
     */
    data class Contents(
            @SerializedName("id") val id: Int,
            @SerializedName("icon_url") val iconUrl: String,
            @SerializedName("center_x") val centerX: Float,
            @SerializedName("center_y") val centerY: Float,
            @SerializedName("area_name") val areaName: String,
            @SerializedName("name") val name: String,
            @SerializedName("flavor") val flavor: String,
            @SerializedName("theme") val theme: String,
            @SerializedName("thumbnails") val thumbnails: List<String>,
            @SerializedName("emphasis_icon_url") val emphasisIconUrl: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(iconUrl)
            out.writeFloat(centerX)
            out.writeFloat(centerY)
            out.writeString(areaName)
            out.writeString(name)
            out.writeString(flavor)
            out.writeString(theme)
            out.writeStringList(thumbnails)
            out.writeString(emphasisIconUrl)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Contents> {
                // Field order matches writeToParcel: id, icon URL, two floats, four strings, the
                // thumbnail list and then the emphasis icon URL.
                override fun createFromParcel(parcel: Parcel): Contents {
                    return Contents(
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readFloat(),
                            parcel.readFloat(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.createStringArrayList()!!,
                            parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Contents?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GetFestivalResponse> {
            // Kotlin evaluates arguments left to right, so each section's flag and body are read
            // in the order writeToParcel wrote them. Moving any argument here without moving the
            // matching write shifts every later read.
            override fun createFromParcel(parcel: Parcel) = GetFestivalResponse(
                    parcel.readString()!!,
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else MapResponse.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else CheckIn.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Goods.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Stamp.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Reserved.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Url.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Reading.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Ranking.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Lottery.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else TalkSpot.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<GetFestivalResponse?> = arrayOfNulls(size)
        }
    }
}
