/*
 * Shows the user's lottery reservations as a list grouped by status and opens a status-specific
 * screen when an entry is tapped. onCreate binds the layout, starts the toolbar fully transparent
 * and attaches the Epoxy controller and a divider decoration to the recycler view. Each onStart
 * requests the reservations again and passes the result or error to ReservationListConsumer or
 * ReservationListErrorConsumer. onStop clears the subscription. The controller emits one label
 * plus its events per status section, and a tap on an event calls back into selected.
 */
package jp.co.zenvanex.skycompass.reservation

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil.setContentView
import androidx.recyclerview.widget.RecyclerView
import app.livestream.epoxy.ListItemReservationModel
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import app.databinding.ReservationListBindingBase
import app.livestream.epoxy.ActivityUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import ui.listItemReservation
import ui.listItemReservationLabel
import util.formatCalendar
import toolbar.ToolbarAlphaController

class ReservationListActivity : AppCompatActivity() {
  lateinit var binding: ReservationListBindingBase
  private val disposables = CompositeDisposable()
  /**
   * The bound reference to selected is the path by which a tap on a row reaches this activity.
   */
  internal val adapter = ReservationListAdapter(::selected)

  companion object {
    // The order of these pairs sets both the order of the sections on screen and each label's id.
    // UNKNOWN is absent, so events with that status are never listed.
    private val statusSections = listOf(
      LotteryEvent.LotteryStatus.OPENING to "抽選受付中",
      LotteryEvent.LotteryStatus.RESULT to "結果発表中",
      LotteryEvent.LotteryStatus.WAITING to "抽選中",
      LotteryEvent.LotteryStatus.NOT_STARTED to "抽選予定"
    )
  }

  override fun finishAfterTransition() {
    super.finishAfterTransition()
    binding.recyclerView.visibility = View.GONE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = setContentView(this, R.layout.reservation_list)
    ActivityUtils.setupToolbar(this)
    ToolbarAlphaController(binding.toolbar).setAlpha(0f)
    binding.appBar.addOnOffsetChangedListener(ToolbarOffsetListener(this))
    binding.recyclerView.setController(adapter)
    binding.recyclerView.addItemDecoration(
      EventSpacingDecoration(
        ContextCompat.getColor(this, R.color.dialog_divider_gray),
        resources.getDimension(R.dimen.border_width))
    )
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> onBackPressed()
    }
    // Home triggers back navigation, but the method still returns the superclass result rather
    // than true.
    return super.onOptionsItemSelected(item)
  }

  override fun onStart() {
    super.onStart()
    // Because this runs on every start, returning from a detail screen requests the list again.
    Api.call { it.getReservations() }
      .subscribe(
        ReservationListConsumer(this),
        ReservationListErrorConsumer(this))
      .addTo(disposables)
  }

  override fun onStop() {
    super.onStop()
    // clear rather than dispose keeps the composite usable for the subscription added in the next
    // onStart.
    disposables.clear()
  }

  /**
   * Each handled status starts exactly one screen and passes the event under the "event" extra. An
   * UNKNOWN event does nothing.
   */
  private fun selected(event: LotteryEvent) {
    val context = this
    // 抽選開始待ち
    if (event.status == LotteryEvent.LotteryStatus.NOT_STARTED) {
      val intent = Intent(context, ReservationWaitOpenActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
    // 抽選受付中
    if (event.status == LotteryEvent.LotteryStatus.OPENING) {
      val intent = Intent(context, ReservationRegisterActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
    // 抽選中
    if (event.status == LotteryEvent.LotteryStatus.WAITING) {
      val intent = Intent(context, ReservationResultWaitingActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
    // 結果発表中
    if (event.status == LotteryEvent.LotteryStatus.RESULT) {
      val intent = Intent(context, ReservationResultActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
  }

  internal class ReservationListAdapter(
    private val clickListener: (LotteryEvent) -> Unit
  ): TypedEpoxyController<List<LotteryEvent>>() {
    companion object {
      /** Bound item: a tap opens the screen for [event]. */
      @JvmStatic
      fun bindEventModel(adapter: ReservationListAdapter, event: LotteryEvent, model: ListItemReservationModel,
                         holder: DataBindingEpoxyModel.DataBindingHolder, position: Int) {
        // The listener is replaced on every bind, so a recycled row reports the event it is
        // currently showing.
        holder.dataBinding.root.setOnClickListener { adapter.clickListener(event) }
      }
    }

    override fun buildModels(data: List<LotteryEvent>?) {
      // Null data builds no models, which leaves the list empty.
      data ?: return
      for ((status, _) in statusSections) {
        addSection(data, status)
      }
    }

    /**
     * リストセクションを追加する。
     */
    private fun addSection(data: List<LotteryEvent>, status: LotteryEvent.LotteryStatus) {
      // A match is always found because buildModels only passes statuses taken from
      // statusSections.
      val index = statusSections.indexOfFirst { it.first == status }
      // An empty section returns here, so no label is shown for a status that has no events.
      val events = data.filter { it.status == status }.ifEmpty { null }
      if (events == null) return
      listItemReservationLabel {
        // Label ids are offset from the event ids. For example, the RESULT label has index 1 and
        // gets id 100001.
        id(100000L + index)
        text = statusSections[index].second
      }
      addItems(events)
    }

    /**
     * イベントをリストに追加する。
     */
    private fun addItems(events: List<LotteryEvent>) {
      for (event in events) {
        listItemReservation {
          id(event.id)
          this.event = event
          text = getDescription(event)
          // The click listener is set on every bind (bindEventModel), so a recycled holder always
          // reports the event it currently shows.
          listener = ReservationEpoxyBinder(this@ReservationListAdapter, event)
        }
      }
    }

    /**
     * イベントの説明文を取得する。
     * イベントのステータスに応じて変える。
     */
    private fun getDescription(event: LotteryEvent) : String {
      val lotteryStart = event.lotteryStart
      val lotteryEnd = event.lotteryEnd
      val resultStart = event.resultStart
      val resultEnd = event.resultEnd
      val eventStart = event.eventStart
      val eventEnd = event.eventEnd
      // trimIndent removes the blank first and last lines and the common indent, which leaves
      // three lines. The ideographic spaces on the third line align the end time under the start
      // time.
      return when(event.status) {
        // 抽選開始待ち
        // 抽選受付中
        LotteryEvent.LotteryStatus.NOT_STARTED,
        LotteryEvent.LotteryStatus.OPENING -> {
          """
                開催期間：${eventStart.formatCalendar("M月d日(E)")} ~ ${eventEnd.formatCalendar("M月d日(E)")}
                抽選期間：${lotteryStart.formatCalendar("M月d日(E) H:mm")} ~
                　　　　　${lotteryEnd.formatCalendar("M月d日(E) H:mm")}
            """
        }
        // 結果発表中
        LotteryEvent.LotteryStatus.RESULT -> {
          """
                開催期間：${eventStart.formatCalendar("M月d日(E)")} ~ ${eventEnd.formatCalendar("M月d日(E)")}
                表示期間：${resultStart.formatCalendar("M月d日(E) H:mm")} ~
                　　　　　${resultEnd.formatCalendar("M月d日(E) H:mm")}
            """
        }
        // 抽選中
        LotteryEvent.LotteryStatus.UNKNOWN -> ""
        // WAITING shows the result dates, as RESULT does, but under an announcement-period
        // heading.
        LotteryEvent.LotteryStatus.WAITING -> {
          """
                開催期間：${eventStart.formatCalendar("M月d日(E)")} ~ ${eventEnd.formatCalendar("M月d日(E)")}
                発表期間：${resultStart.formatCalendar("M月d日(E) H:mm")} ~
                　　　　　${resultEnd.formatCalendar("M月d日(E) H:mm")}
            """
        }
      }.trimIndent()
    }
  }

  /**
   * 抽選申込一覧用のレイアウトDecoration。
   * ラベルの前後には区切り線を引かない。
   */
  internal class EventSpacingDecoration(color: Int, space: Float): ColorDividerDecoration(color, space) {
    /**
     * The code compares view types with the label layout id. A divider is drawn only when neither
     * this row nor the next is a label. For example, in label, A, B, label, C, dividers go under A
     * and under C. C is last, so its next type is null, which is not a label.
     */
    override fun shouldDrawDivider(parent: RecyclerView, view: View): Boolean {
      val adapter: RecyclerView.Adapter<*> = parent.adapter ?: return false
      val position = parent.getChildAdapterPosition(view)
      // A view that is not tied to an adapter position, for example while it is being removed,
      // gets no divider.
      if (position == RecyclerView.NO_POSITION) return false
      val viewType = adapter.getItemViewType(position)
      val hasNextViewItem = position + 1 < adapter.itemCount
      val nextViewType = if (hasNextViewItem) adapter.getItemViewType(position + 1) else null
      // 現在・次のViewTypeがどちらもラベルでない場合のみ水平線を引く
      return (viewType != R.layout.list_item_reservation_label
          && nextViewType != R.layout.list_item_reservation_label)
    }
  }
}
