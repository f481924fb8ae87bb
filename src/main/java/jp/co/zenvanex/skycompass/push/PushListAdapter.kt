/*
 * Shows a list of push entries in a RecyclerView, picking a row layout and view holder from each
 * entry's integer type and passing row actions to an optional OnPushActionListener.
 * getItemViewType gives the type to onCreateViewHolder, which inflates an image, section or
 * message row, and onBindViewHolder then fills that holder from the same position. Image rows
 * start unclickable and become clickable through the image load callbacks. The shared
 * isImageLoaded flag gates every selection-change callback, and each forwarding helper does
 * nothing when the listener is null.
 */
package jp.co.zenvanex.skycompass.push

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView
import ui.assetlist.AssetImageViewHolder
import viewholder.MessageViewHolder
import viewholder.SectionViewHolder

internal class PushListAdapter(
    private val context: Context,
    items: ArrayList<PushData>,
    val listener: OnPushActionListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Holds the list object passed to the constructor, exposed as a read-only List, and every
     * position in the binding code indexes straight into it.
     */
    val items: List<PushData> = items

    /**
     * Only an image load error sets this to true, and until then onSelectionChanged drops every
     * selection event; one flag serves all rows.
     */
    var isImageLoaded = false

    /**
     * Starts loading the row image and makes the row clickable when either callback fires. On
     * error it also sets isImageLoaded and replaces the row's click and long-click handlers, so
     * both report onSelectionChanged(false) instead of opening the item.
     */
    private fun onBindImage(holder: AssetImageViewHolder, time: PushData) {
        holder.image.setImagePath(time.imageUrl)
        val loadListener = object :
            ProgressAssetImageView.LoadListener {
            override fun onSuccess() {
                holder.itemView.isClickable = true
            }

            override fun onError() {
                isImageLoaded = true
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener {
                    onSelectionChanged(false)
                }
                holder.itemView.setOnLongClickListener {
                    onSelectionChanged(false)
                    true
                }
            }
        }
        holder.itemView.findViewById<ProgressAssetImageView>(R.id.image)
                .setListener(loadListener)
    }

    private fun onBindMessage(holder: MessageViewHolder, item: PushData) {
        val view: View = holder.view

        val messageView = view.findViewById<View>(R.id.message) as CustomFontTextView
        val buttonContainer = view.findViewById<View>(R.id.button_container) as LinearLayout

        var visibility = View.VISIBLE
        // Type 11 shows the unsupported-characters text and hides the button row; any other type
        // shows the unused-characters text with the buttons visible.
        if (item.type == 11) {
            messageView.setText(context.resources.getString(R.string.message_push_characters_not_support))
            visibility = View.GONE
        } else {
            messageView.setText(context.resources.getString(R.string.message_push_characters_not_used))
        }

        buttonContainer.visibility = visibility
        holder.itemView.findViewById<Button>(R.id.lunch_app).setOnClickListener {
            onMessageDismissed()
        }
        holder.itemView.findViewById<Button>(R.id.lunch_web).setOnClickListener {
            onLinkClicked(context.resources.getString(R.string.play_store_url))
        }
    }

    /**
     * A negative position yields -1, which onCreateViewHolder treats as an image type and maps to
     * the left-aligned image layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= 0) {
            return items[position].type
        }
        return -1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> {
                val time: PushData = items[position]

                (holder.view.findViewById<View>(R.id.section_title) as TextView).text = time.section
            }

            is AssetImageViewHolder -> {
                val time: PushData = items[position]
                onBindImage(holder, time)

                // These handlers are set after onBindImage, so if the error callback runs later,
                // its handlers replace them. The row stays unclickable until a load callback
                // fires.
                holder.itemView.setOnClickListener {
                    onItemClicked(position, items[position].imageUrl)
                }
                holder.itemView.setOnLongClickListener {
                    onSelectionChanged(true)
                    true
                }
                holder.itemView.setClickable(false)
            }

            is MessageViewHolder -> {
                val item: PushData = items[position]

                onBindMessage(holder, item)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View
        when {
            // Ranges are checked in order: up to 8 gives an image row, 9 a section, 10 and 11 a
            // message, and anything above 11 falls back to a section. For example, type 5 gives
            // the large image layout and type 3 the left one.
            viewType <= 8 -> {
                val layoutId = when (viewType) {
                    1, 4, 7 -> R.layout.row_push_image_right
                    2, 5, 8 -> R.layout.row_push_image_large
                    else -> R.layout.row_push_image_left
                }
                view = inflater.inflate(layoutId, viewGroup, false)
                return AssetImageViewHolder(view, context, viewType)
            }
            viewType <= 9 -> {
                view = inflater.inflate(R.layout.row_push_section, viewGroup, false)
                return SectionViewHolder(view)
            }
            viewType <= 11 -> {
                view = inflater.inflate(R.layout.row_push_message, viewGroup, false)
                return MessageViewHolder(view)
            }
            else -> {
                view = inflater.inflate(R.layout.row_push_section, viewGroup, false)
                return SectionViewHolder(view)
            }
        }
    }

    private fun onItemClicked(index: Int, contentUrl: String) {
        listener?.onItemClicked(index, contentUrl)
    }

    /**
     * Forwards only once isImageLoaded is true, so long presses on image rows do nothing before
     * that.
     */
    private fun onSelectionChanged(dragging: Boolean) {
        if (isImageLoaded) {
            listener?.onSelectionChanged(dragging)
        }
    }

    private fun onLinkClicked(link: String) {
        listener?.onLinkClicked(link)
    }

    private fun onMessageDismissed() {
        listener?.onMessageDismissed()
    }

    data class PushData(
        val type: Int,
        val section: String = "",
        val imageUrl: String = ""
    )

    interface OnPushActionListener {
        fun onItemClicked(index: Int, contentUrl: String)

        fun onLinkClicked(link: String)

        fun onSelectionChanged(dragging: Boolean)

        fun onMessageDismissed()
    }
}
