/*
 * Binds festival lottery items to list rows. Each row shows a title, a summary, the event period
 * and one time line chosen by the lottery's current phase. Status codes set the title colour and
 * whether the row is active and clickable. onItemClick receives the item and the clicked row view.
 * The ViewGroup passed to onCreateViewHolder is kept and used for string formatting while binding.
 */
package app.festival.barcode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LotteryItemBinding
import app.festival.SpanFormatter
import app.types.AppUtils
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse.LotteryResponse

class LotteryListAdapter(
    private val context: Context?,
    private val onItemClick: (LotteryResponse, View) -> Unit
) : RecyclerView.Adapter<LotteryListAdapter.LotteryViewHolder>() {
    inner class LotteryViewHolder(val binding: LotteryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * This is assigned in onCreateViewHolder, which RecyclerView always calls before any bind that
     * uses it.
     */
    private lateinit var parent: ViewGroup
    /**
     * Assigning a new list does not notify the adapter, so a notify call must follow.
     */
    var lotteries: List<LotteryResponse> = emptyList()

    override fun getItemCount(): Int {
        return lotteries.size
    }

    override fun onBindViewHolder(holder: LotteryViewHolder, position: Int) {
        val item = lotteries[position]
        // With a null context nothing is bound, so a recycled holder keeps its previous content.
        if (context != null) {
            // 表示用データを設定
            val active = item.status !in listOf(3, 5, 8, 9, 11, 12)

            holder.binding.apply {
                setLottery(item)
                setSummary(SpanFormatter(holder.itemView.context).formatText(item.statusMessage))

                // Title colour by status: 2, 10 and 11 are blue_1; 4, 6 and 7 are yellow_1; 8 and
                // 9 are white_1_20; any other is white_1. Status 11 is blue yet inactive.
                val color = context.resources.getColor(
                    when (item.status) {
                        2, 10, 11 -> R.color.blue_1
                        4, 6, 7 -> R.color.yellow_1
                        8, 9 -> R.color.white_1_20
                        else -> R.color.white_1
                    },
                    context.theme
                )

                title.setTextColor(color)
                // The listener is replaced on every bind so a recycled row reports its current
                // item.
                holder.itemView.setOnClickListener {
                    onItemClick(item, it)
                }
                // isClickable is set after setOnClickListener because setting a listener makes the
                // view clickable again. Reversed, inactive rows would respond to taps.
                setActive(active)

                // 非活性時(終了時)の場合クリック不可能にする
                holder.itemView.isClickable = active

                // イベント期間の表示の設定
                val eventDuration = parent.context.getString(
                    R.string.event_start_at_format,
                    AppUtils.parseDate(item.eventStartAt),
                    AppUtils.parseDate(item.eventEndAt)
                )
                // The name and the formatted period are joined directly, so any spacing must come
                // from event_start_at_format.
                val eventName = item.eventAtName + eventDuration
                subtitle.text = eventName

                // 現在のタイミングに対応した時間を表示
                val timeDuration = when {
                    // 入手済
                    item.isExchanged -> {
                        // The branches are tested in order. An item that is both exchanged and
                        // exchanging shows this meetingStartAt line.
                        val exchangeStartAt = AppUtils.parseDate(item.meetingStartAt)
                        parent.context.getString(R.string.lottery_entry_term, exchangeStartAt)
                    }
                    item.isExchanging -> {
                        val exchangeStartAt = AppUtils.parseDate(item.exchangeStartAt)
                        val exchangeEndAt = AppUtils.parseDate(item.exchangeEndAt)
                        parent.context.getString(
                            R.string.lottery_exchanging_term,
                            exchangeStartAt,
                            exchangeEndAt
                        )
                    }
                    item.shouldShowReLotteryText() -> {
                        // 再抽選
                        val redrawStartAt = item.redrawStartAt?.let { AppUtils.parseDate(it) }
                        val redrawEndAt = item.redrawEndAt?.let { AppUtils.parseDate(it) }
                        parent.context.getString(
                            R.string.lottery_re_lottery_term,
                            redrawStartAt,
                            redrawEndAt
                        )
                    }
                    // 結果発表待ち
                    item.isWaiting -> {
                        // 抽選結果発表時間
                        val resultAnnouncementAt =
                            item.resultAnnouncementAt?.let { AppUtils.parseDate(it) }
                        parent.context.getString(R.string.lottery_waiting_time, resultAnnouncementAt)
                    }
                    else -> {
                        // 抽選中
                        val drawStartAt = AppUtils.parseDate(item.drawStartAt)
                        val drawEndAt = AppUtils.parseDate(item.drawEndAt)
                        parent.context.getString(
                            R.string.lottery_holding_term,
                            drawStartAt,
                            drawEndAt
                        )
                    }
                }
                detail.apply {
                    text = timeDuration
                    if (item.shouldHideLotteryTimeText()) {
                        // INVISIBLE keeps the row's space, unlike GONE.
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.VISIBLE
                    }
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LotteryViewHolder {
        this.parent = parent
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = LotteryItemBinding.inflate(inflater, parent, false)
        return LotteryViewHolder(binding)
    }
}
