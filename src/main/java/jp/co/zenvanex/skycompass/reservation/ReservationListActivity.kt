package jp.co.zenvanex.skycompass.reservation

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil.setContentView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import databinding.ReservationListBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import ui.listItemReservation
import ui.listItemReservationLabel
import ui.setupToolbar
import util.formatCalendar
import widget.ToolbarAlphaController

class ReservationListActivity : AppCompatActivity() {
  lateinit var binding: ReservationListBinding
  private val disposables = CompositeDisposable()
  private val adapter = ReservationListAdapter(::selected)

  companion object {
    private val statusSections = listOf(
      ReservationEvent.LotteryStatus.OPENING to "抽選受付中",
      ReservationEvent.LotteryStatus.RESULT to "結果発表中",
      ReservationEvent.LotteryStatus.WAITING to "抽選中",
      ReservationEvent.LotteryStatus.NOT_STARTED to "抽選予定"
    )
  }

  override fun finishAfterTransition() {
    super.finishAfterTransition()
    binding.recyclerView.visibility = View.GONE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = setContentView(this, R.layout.reservation_list)
    setupToolbar(this)
    // The toolbar starts fully transparent. The offset listener changes it as the app bar scrolls.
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
    return super.onOptionsItemSelected(item)
  }

  override fun onStart() {
    super.onStart()
    Api.call(com.google.android.material.textfield.n_2(7))
      .subscribe(
        ReservationListConsumer(this),
        ReservationListErrorConsumer(this))
      .addTo(disposables)
  }

  override fun onStop() {
    super.onStop()
    // Clearing drops the pending request so no result arrives after the screen is hidden. onStart
    // then fetches again each time the screen becomes visible.
    disposables.clear()
  }

  /**
   * Only one branch can match, since status holds a single value. For any other status, nothing is
   * opened.
   */
  private fun selected(event: ReservationEvent) {
    val context = this
    // 抽選開始待ち
    if (event.status == ReservationEvent.LotteryStatus.NOT_STARTED) {
      val intent = Intent(context, ReservationWaitOpenActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
    // 抽選受付中
    if (event.status == ReservationEvent.LotteryStatus.OPENING) {
      val intent = Intent(context, ReservationRegisterActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
    // 抽選中
    if (event.status == ReservationEvent.LotteryStatus.WAITING) {
      val intent = Intent(context, ReservationResultWaitingActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
    // 結果発表中
    if (event.status == ReservationEvent.LotteryStatus.RESULT) {
      val intent = Intent(context, ReservationResultActivity::class.java)
      intent.putExtra("event", event)
      context.startActivity(intent)
    }
  }

  internal class ReservationListAdapter(
    private val clickListener: (ReservationEvent) -> Unit
  ): TypedEpoxyController<List<ReservationEvent>>() {
    override fun buildModels(data: List<ReservationEvent>?) {
      // Null data builds no models and leaves the list empty.
      data ?: return
      // Sections always appear in statusSections order, whatever the order of data. Within a
      // section, events keep their order from data.
      for ((status, _) in statusSections) {
        addSection(data, status)
      }
    }

    /**
     * リストセクションを追加する。
     */
    private fun addSection(data: List<ReservationEvent>, status: ReservationEvent.LotteryStatus) {
      val index = statusSections.indexOfFirst { it.first == status }
      // A status with no events gets neither a label nor rows.
      val events = data.filter { it.status == status }.ifEmpty { null }
      if (events == null) return
      listItemReservationLabel {
        // Label ids are 100000 plus the section position, so 100000 to 100003. Epoxy ids must be
        // unique, so event ids must stay outside this range.
        id(100000L + index)
        text(statusSections[index].second)
      }
      addItems(events)
    }

    /**
     * イベントをリストに追加する。
     */
    private fun addItems(events: List<ReservationEvent>) {
      for (event in events) {
        listItemReservation {
          id(event.id)
          event(event)
          text(getDescription(event))
          // The click listener is set on every bind, so a recycled holder always reports the event
          // it currently shows.
          onBind { _, holder, _ ->
            holder.dataBinding.root.setOnClickListener { clickListener(event) }
          }
        }
      }
    }

    /**
     * イベントの説明文を取得する。
     * イベントのステータスに応じて変える。
     */
    private fun getDescription(event: ReservationEvent) : String {
      val lotteryStart = event.lotteryStart
      val lotteryEnd = event.lotteryEnd
      val resultStart = event.resultStart
      val resultEnd = event.resultEnd
      val eventStart = event.eventStart
      val eventEnd = event.eventEnd
      // trimIndent removes only the 16 leading spaces common to every line. The full-width spaces
      // on the continuation line stay and line it up under the first date.
      return when(event.status) {
        // 抽選開始待ち
        // 抽選受付中
        ReservationEvent.LotteryStatus.NOT_STARTED,
        ReservationEvent.LotteryStatus.OPENING -> {
          """
                開催期間：${eventStart.formatCalendar("M月d日(E)")} ~ ${eventEnd.formatCalendar("M月d日(E)")}
                抽選期間：${lotteryStart.formatCalendar("M月d日(E) H:mm")} ~
                　　　　　${lotteryEnd.formatCalendar("M月d日(E) H:mm")}
            """
        }
        // 結果発表中
        ReservationEvent.LotteryStatus.RESULT -> {
          """
                開催期間：${eventStart.formatCalendar("M月d日(E)")} ~ ${eventEnd.formatCalendar("M月d日(E)")}
                表示期間：${resultStart.formatCalendar("M月d日(E) H:mm")} ~
                　　　　　${resultEnd.formatCalendar("M月d日(E) H:mm")}
            """
        }
        // 抽選中
        ReservationEvent.LotteryStatus.WAITING -> {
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
    override fun shouldDrawDivider(parent: RecyclerView, view: View): Boolean {
      val adapter: RecyclerView.Adapter<*> = parent.adapter ?: return false
      val position = parent.getChildAdapterPosition(view)
      // A view being removed or animated has no adapter position, so it gets no divider.
      if (position == RecyclerView.NO_POSITION) return false
      val viewType = adapter.getItemViewType(position)
      // The last item has a null nextViewType, so a divider is still drawn after the final event.
      val hasNextViewItem = position + 1 < adapter.itemCount
      val nextViewType = if (hasNextViewItem) adapter.getItemViewType(position + 1) else null
      // 現在・次のViewTypeがどちらもラベルでない場合のみ水平線を引く
      return (viewType != R.layout.list_item_reservation_label
          && nextViewType != R.layout.list_item_reservation_label)
    }
  }
}
