/*
 * Lists the festival screen's tabs. Each entry ties together a Fragment class, a tag string, a
 * header title resource, a toolbar flag and a menu entry. Entries written with four arguments go
 * through the secondary constructor, which sets showsToolbar to false, and nine entries pass true
 * explicitly. The ViewModel's tabSubject carries these tags, as with "lottery" from
 * selectLotteryTab. The menu entry stays private and is exposed only as the SizeProvider size.
 */
package app.festival

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.festival.barcode.LotteryListFragment
import app.festival.capture.TalkSpotFragment
import festival.reading.ReadingFragment
import app.festival2.RankingFragment
import jp.co.zenvanex.skycompass.R
import kotlin.reflect.KClass

/**
 * Declaration order fixes ordinal and values() order, so reordering entries changes the results of
 * any code that relies on them.
 */
enum class FestivalTab(
        val fragment: KClass<out Fragment>,
        val tag: String,
        @StringRes val title: Int,
        val showsToolbar: Boolean,
        private val menuItem: MenuItemInfo
) : SizeProvider {
    /**
     * Uses the four-argument constructor, so it has no toolbar. MAP, CHECKIN, RESERVED, TALKSPOT,
     * READING and STAMP are built this way.
     */
    MAP(FestivalMapFragment::class, "map",
            R.string.label_header_map,
            MenuItemInfo(R.string.label_menu_map, R.drawable.icon_fes_map)
    ),
    CHECKIN(FestivalCheckinFragment::class, "checkin",
            R.string.label_header_checkin,
            MenuItemInfo(R.string.label_menu_checkin, R.drawable.icon_fes_checkin)
    ),
    RESERVED(ReservedListFragment::class, "reserved",
            R.string.label_header_reserved,
            MenuItemInfo(R.string.label_menu_reserved, R.drawable.icon_fes_reservation)
    ),
    /**
     * Passes showsToolbar as true through the primary constructor.
     */
    LOTTERY(LotteryListFragment::class, "lottery",
            R.string.label_header_lottery,
            true,
            MenuItemInfo(R.string.label_menu_lottery, R.drawable.icon_fes_lottery)
    ),
    TALKSPOT(TalkSpotFragment::class, "talkspot",
            R.string.label_header_talkspot,
            MenuItemInfo(R.string.label_menu_talkspot, R.drawable.icon_talkspot)
    ),
    READING(ReadingFragment::class, "reading",
            R.string.label_reading,
            MenuItemInfo(R.string.label_menu_reading, R.drawable.icon_reading)
    ),
    STAMP(FestivalStampFragment::class, "stamp",
            R.string.label_header_stamp,
            MenuItemInfo(R.string.label_menu_stamp, R.drawable.icon_gacha)
    ),
    RANKING(RankingFragment::class, "ranking",
            R.string.label_header_ranking,
            true,
            MenuItemInfo(R.string.label_menu_ranking, R.drawable.icon_ranking)
    ),
    GOODS(FestivalGoodsFragment::class, "goods",
            R.string.label_header_goods,
            true,
            MenuItemInfo(R.string.label_menu_goods, R.drawable.icon_fes_goods)
    ),
    STAGE(FestivalStageWebFragment::class, "stage",
            R.string.label_header_stage,
            true,
            MenuItemInfo(R.string.label_menu_stage, R.drawable.icon_fes_stage)
    ),
    ATTRACTION(AttractionLinkPage::class, "attraction",
            R.string.label_header_attraction,
            true,
            MenuItemInfo(R.string.label_menu_attraction, R.drawable.icon_fes_attraction)
    ),
    PRESENT(FestivalPresentFragment::class, "present",
            R.string.label_header_present,
            true,
            MenuItemInfo(R.string.label_menu_present, R.drawable.icon_fes_present)
    ),
    /**
     * EVENT and OFFICIAL share the same menu icon and differ only in their labels and screens.
     */
    EVENT(FestivalEventUrl::class, "event",
            R.string.label_header_event,
            true,
            MenuItemInfo(R.string.label_menu_event, R.drawable.icon_event)
    ),
    OFFICIAL(FestivalOfficialWebFragment::class, "official",
            R.string.label_header_official,
            true,
            MenuItemInfo(R.string.label_menu_official, R.drawable.icon_event)
    ),
    NOTES(FestivalNotesUrl::class, "notes",
            R.string.label_header_notes,
            true,
            MenuItemInfo(R.string.label_menu_notes, R.drawable.icon_caution)
    )
    /**
     * The semicolon ends the entry list so that the constructor and members can follow.
     */
    ;
    /**
     * Delegates to the primary constructor with showsToolbar set to false.
     */
    constructor(
            screenClass: KClass<out Fragment>,
            tag: String,
            @StringRes titleRes: Int,
            menuItem: MenuItemInfo) : this(screenClass, tag, titleRes, false, menuItem)

    /**
     * Satisfies SizeProvider's size by returning this entry's MenuItemInfo.
     */
    override fun getSize() = menuItem
}

/** A menu entry: its label and icon resources. */
typealias MenuItemInfo = Size2
