/*
 * Shows check-in events in a scrolling list whose first row is a blank header half the screen
 * width tall, and reports which event the user taps. onCreateView reads a GetEventsResponse from
 * the arguments. It picks the empty-list message from that response's emptyStatus and hands the
 * response to EventListAdapter. Item taps go to the OnEventSelectedListener found at attach time,
 * and scroll offsets from the observable list view go to a ScrollListener. Both listeners are
 * cleared on detach, and their callbacks do nothing while they are null.
 */
package app.checkin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.livestream.epoxy.findListener
import app.databinding.HomeMenuRowBinding
import app.dialog.ScreenSizes
import app.eventlist.EventListAdapter
import app.location.ScrollListener
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetEventsResponse
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event
import java.lang.ref.WeakReference

class CheckInEventFragment : Fragment() ,ObservableScrollViewCallbacks ,AdapterView.OnItemClickListener {
   /**
    * Set in onCreateView and read by onItemClick to map a tapped row back to its event.
    */
   private var adapter: EventListAdapter? = null
    /**
     * Built in onCreateView; onDestroyView and onViewStateRestored read it, so they rely on
     * onCreateView having run first.
     */
    private lateinit var mBind: HomeMenuRowBinding
    private var listener:OnEventSelectedListener? = null
    private var scrollListener: ScrollListener? = null
    /**
     * Copied from the response in onCreateView and passed unchanged with every selection.
     */
    private var tutorialImages: java.util.ArrayList<String>? = null
    interface OnEventSelectedListener{
        fun onEventSelected(event:Event? ,tutorialImages: java.util.ArrayList<String>?)
    }

    companion object {
        const val DEFAULT_INDEX =0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both listeners are looked up once per attach; while either is null, the matching
        // callback in this fragment does nothing.
        listener = findListener(context ,OnEventSelectedListener::class.java)
        scrollListener = findListener(context ,ScrollListener::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_check_in_event_root, container, false)
        val  foundListView = ViewBindings.findChildViewById<View>(rootView, R.id.checkInListView)
        // A missing list view fails at once, with the resource name in the message, before the
        // cast below is reached.
        if (foundListView == null) {
            val message = "Missing required view with ID: "
            val resourceName = rootView.resources.getResourceName(R.id.checkInListView)
                throw NullPointerException(message + resourceName)
         }
        val checkInListView = foundListView as ObservableListView

        val foundEmptyView = ViewBindings.findChildViewById<View>(rootView, R.id.emptyTextView)
        if (foundEmptyView == null) {
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.emptyTextView))
        }
        val emptyTextView = foundEmptyView as TextView
        val layout = rootView as FrameLayout
        mBind = HomeMenuRowBinding(layout ,checkInListView ,emptyTextView)

        mBind.checkInListView.setScrollViewCallbacks(this)

        val context: Context = requireContext()

        val contextRef: WeakReference<Context?> = WeakReference(context)
        // addHeaderView に渡す View を設定（高さは画面幅の半分）
        val headerContext = contextRef.get()
        // Header height is half the screen width: a 1080-pixel-wide screen gives 540, and if no
        // screen size is returned the height falls to 0.
        val headerView: View?
        if (headerContext != null) {
            headerView = View(headerContext)
            headerView.setLayoutParams(
                AbsListView.LayoutParams(
                    -1,
                    (contextRef.get()?.let { ScreenSizes.getScreenSize(it) }?.getWidth() ?: 0) / 2
                )
            )
            headerView.isClickable = true
        } else {
            headerView = null
        }
        // Added before the adapter is set, so the header sits at list position 0 ahead of every
        // event row.
        mBind.checkInListView.addHeaderView(headerView)
        // The empty text gets the same top padding as the header height, so the message appears
        // below the space the header takes.
        mBind.textView.setPadding(
            0,
            (contextRef.get()?.let { ScreenSizes.getScreenSize(it) }?.getWidth() ?: 0) / 2, 0, 0
        )
        mBind.checkInListView.setEmptyView(mBind.textView)

        val args =  requireArguments()

        // GetEventsResponse の型を渡す
        val events = args.getParcelable<GetEventsResponse>("KEY_EVENTS_RESPONSE")
        this.tutorialImages = events?.tutorialImages
        val emptyStatus = events?.emptyStatus ?: ""
        val emptyText: String
        // Any other status, including an absent response, falls through to the no-event label.
        if (emptyStatus == "checkedIn") {
            emptyText = getString(R.string.label_checked_in)

        } else if (emptyStatus == "outOfPeriod") {
            emptyText = getString(R.string.label_out_of_period);
        } else {
            emptyText = getString(R.string.label_no_event);
        }
        (mBind.textView as TextView).setText(emptyText)
        // The adapter receives the whole response, which is null when the argument is absent.
        adapter = EventListAdapter(requireActivity(),events)
        mBind.checkInListView.adapter = adapter
        mBind.checkInListView.onItemClickListener =this
        return mBind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the list view calling onScrollChanged once the fragment's view is gone.
        mBind.checkInListView.setScrollViewCallbacks(null)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        scrollListener = null

    }

    override fun onDownMotionEvent() {
        // 未使用。抽象メソッドの実装のため記述
    }

    override fun onItemClick(parent: AdapterView<*> ?, view:View ,position: Int, id: Long) {
        val listener = listener
        if (listener != null) {
            var event: Event? = null
            val adapter = adapter
            if (adapter != null) {
                // ヘッダーが間に入っているので、指定位置(data)のオブジェクトを取得する
                val itemPosition = position - 1
                // If the item at that position is not a ListItem, event stays null and the
                // listener is still called with null.
                if (adapter.getItem(itemPosition) is EventListAdapter.ListItem) {
                    event = (adapter.getItem(itemPosition) as EventListAdapter.ListItem).event
                }
            }

            listener.onEventSelected(event, tutorialImages)
        }
    }

    override fun  onScrollChanged(scrollY: Int ,firstScroll: Boolean ,dragging: Boolean) {
        if (scrollListener != null) {
            scrollListener!!.onScrollChanged(scrollY ,firstScroll ,dragging)
        }
    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {

    }

    private val HomeMenuRowBinding.checkInListView get() = rootGroup as ObservableListView

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Re-sends the current scroll offset with both flags false, so the ScrollListener can
        // match the list's position after a restore.
        val scrollY = mBind.checkInListView.currentScrollY
        onScrollChanged(scrollY, false ,false)
    }
}
