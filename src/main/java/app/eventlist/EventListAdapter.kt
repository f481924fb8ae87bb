/*
 * Flattens an events response into one ListView sequence of section headers and event rows, and
 * draws each with its own layout. The init block walks every event group, adding a ListSection for
 * the group name and a ListItem for each event. getItemViewType maps these to types 0 and 1,
 * viewInit inflates the matching layout and stores a holder in the view's tag, and getView binds
 * the data through that tag.
 */
package app.eventlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetEventsResponse
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * 表示用ListAdapterクラス
 */
internal class EventListAdapter(context: FragmentActivity, response: GetEventsResponse?) : BaseAdapter() {

	/**
	 * Marker type shared by headers and rows so both fit in one list.
	 */
	interface ListContents

	internal class ListSection(val title: String) : ListContents
	internal class ListItem(val event: Event) : ListContents

	private val items: MutableList<ListContents>
	private val inflater: LayoutInflater

	init {
		val list: MutableList<ListContents> = ArrayList()
		val items = response?.eventGroups
		// A null response or no groups leaves the list empty, so getCount returns 0.
		if(items!=null && !items.isEmpty()){
			for(group: GetEventsResponse.EventGroup in items){
				list.add(ListSection(group.name))
				val itemList: List<Event>? = group.itemList
				// A group with a null itemList still gets its header, with no rows under it.
				if (itemList != null) {
					for(event: Event in itemList){
						list.add(ListItem(event))
					}
				}
			}
		}
		this.items = list
		inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	}

	override fun getCount(): Int {
		return items.size
	}

	override fun getItem(position: Int): Any {
		return items[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	/**
	 * Row types must lie in 0 until getViewTypeCount (2) so ListView can recycle views per type.
	 */
	override fun getItemViewType(position: Int): Int {
		val item = getItem(position) as ListContents
		return  if(item is ListItem){
			0
		}else if(item is ListSection){
			1
		}else{
			-1
		}
	}

	override fun getViewTypeCount(): Int {
		return 2
	}

	/**
	 * Headers are disabled so they can't be selected or clicked.
	 */
	override fun isEnabled(position: Int): Boolean {
		return getItem(position) !is ListSection
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		var v: View? = convertView
		var viewHolder: Any? = null
		if(v == null){
			v = viewInit(position, parent)
			viewHolder = v?.tag
		}else{
			viewHolder = v.tag
		}
		// The holder in the tag picks the branch; ListView only hands back a convertView of the
		// same view type, so the cast to ListItem or ListSection matches the holder.
		when(viewHolder){
			is EventRowHolder -> {
				val contents = getItem(position) as ListItem
				val event = contents.event
				viewHolder.titleText.text = event.name
				viewHolder.thumbnail.imagePath = event.thumbImage
				viewHolder.termText.text = event.periodDescription
			}
			is SectionHolder -> {
				val contents = getItem(position) as ListSection

				viewHolder.sectionTitle.text = contents.title
				viewHolder.sectionTitle.typeface = MainApplication.instance.typeface

				if (v != null) {
					v.setOnClickListener(null)
					v.isClickable = false
				}
			}
		}
		return v!!
	}

	// Inflates the row for the item's view type and attaches its holder as the tag.
	private fun viewInit(position: Int, parent: ViewGroup): View? {
		var v: View? = null
		var tag: Any? = null
		val itemViewType = getItemViewType(position)
		if(itemViewType==0){
			v = inflater.inflate(R.layout.event_list_row, parent, false)
			tag = EventRowHolder(v)
		}else if(getItemViewType(position)==1){
			v = inflater.inflate(R.layout.row_event_section, parent, false)
			tag = SectionHolder(v)
		}
		v?.tag = tag
		return v
	}

	private class SectionHolder(v: View) {
		var sectionTitle: TextView = v.findViewById(R.id.sectionTitle)

	}

	private class EventRowHolder(v: View) {
		var thumbnail: AssetImageView = v.findViewById(R.id.imageThumbnail)
		var titleText: TextView = v.findViewById(R.id.eventTitleText)
		var termText: TextView = v.findViewById(R.id.termText)
	}
}
