/*
 * Binds SummonItem gallery entries into a RecyclerView and picks one of three item layouts from
 * mode and position. onCreateViewHolder stores the view type in the holder's position field, and
 * onBindViewHolder reads it back to choose the image scaling and layout adjustments. Each bind
 * creates a new FavoriteButtonController for the item, sets the new and video icons, and sends
 * item clicks through ActionClickListener with this adapter.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.api.callbacks.ArchiveGalleryServiceImpl
import jp.co.zenvanex.skycompass.R
import app.player.click.ActionClickListener

class GalleryAdapter(
    private val context: Context,
    galleryList: ArrayList<SummonItem>,
    var mode: Int,
    val listener: OnGalleryItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ArchiveIndexListener {

    var items: List<SummonItem> = ArrayList()
    private val inflater: LayoutInflater

    interface OnGalleryItemClickListener {
        fun onItemClick(view: View, item: SummonItem, flags: Int)
    }   /* interface OnGalleryItemClickListener */

    init {
        this.inflater = LayoutInflater.from(context)
        items = galleryList
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id.toLong()

    /**
     * mode 1 gives the first row type 1 and every later row type 2, so positions 0, 1, 2 give 1,
     * 2, 2. Any other mode gives type 3 to all rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (mode == 1) {
            return if (position == 0) 1 else 2
        }
        return 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ArchiveVideoViewHolder, so this cast holds for holders
        // that come from this adapter.
        val videoViewHolder = holder as ArchiveVideoViewHolder
        val item = items[position]

        val favoriteController = FavoriteButtonController(
            videoViewHolder.context,
            videoViewHolder.favoriteOnIcon,
            videoViewHolder.favoriteOffIcon,
            ArchiveGalleryServiceImpl(),
            item.id
        )
        // The holder's favoriteController field receives the item itself; the reads of isVideo,
        // images, name and isFavorite below go through it.
        videoViewHolder.favoriteController = item

        // The new badge shows only when the item is flagged new and no "gallery" record exists for
        // its id.
        val isNew = item.isNew && !ArchiveItemIsNotNewRecord.hasRecord("gallery", item.id)
        videoViewHolder.newIcon.visibility = if (isNew) View.VISIBLE else View.INVISIBLE

        if (videoViewHolder.favoriteController.isVideo) {
            videoViewHolder.videoIcon.visibility = View.VISIBLE
            val displayMetrics = videoViewHolder.context.resources.displayMetrics
            val params = videoViewHolder.videoIcon.layoutParams
            val DISPLAY_WIDTH = displayMetrics.widthPixels
            // The icon starts at 40 dp and grows by 60 percent of that for each 320 dp of screen
            // width beyond 320 dp. For example, at density 2 and 720 px wide the screen is 360 dp,
            // so (360/320 − 1) × 80 × 0.6 + 80 = 86 px square.
            val defaultWidth = (40 * displayMetrics.density).toInt()
            val result = (((DISPLAY_WIDTH.toDouble() / displayMetrics.density.toDouble())
                / 320.0 - 1.0) * defaultWidth * 0.6 + defaultWidth).toInt()
            params.width = result
            params.height = result
            videoViewHolder.videoIcon.layoutParams = params
            videoViewHolder.videoIcon.requestLayout()
        } else {
            videoViewHolder.videoIcon.visibility = View.INVISIBLE
        }

        val path = videoViewHolder.favoriteController.images.smallUrl
        // position holds the view type, so only the type 3 linear layout stretches its thumbnail
        // with FIT_XY.
        if (videoViewHolder.position == 3) {
            videoViewHolder.thumbnail.imageView!!.scaleType = ImageView.ScaleType.FIT_XY
        }
        // The path is set only when it changed, so rebinding a holder to the same item does not
        // reload the image.
        if (videoViewHolder.thumbnail.imageView!!.imagePath != path) {
            videoViewHolder.thumbnail.setImagePath(path)
        }

        val title = videoViewHolder.favoriteController.name
        videoViewHolder.title?.text = title

        favoriteController.setFavorite(
            videoViewHolder.favoriteController.isFavorite, false
        )
        favoriteController.listener =
            ArchiveWorldFavoriteListener(videoViewHolder)

        videoViewHolder.itemView.setOnClickListener(
            ActionClickListener(this, 1, item, videoViewHolder)
        )

        if (mode == 1) {
            // Even positions get margin_s on the left and margin_xl on the right, and odd
            // positions the reverse. Only type 2 holders change, so position 0 (type 1) keeps its
            // layout margins.
            val index = position % 2
            val leftDimenId: Int
            val rightDimenId: Int
            if (index == 0) {
                leftDimenId = R.dimen.margin_s
                rightDimenId = R.dimen.margin_xl
            } else {
                leftDimenId = R.dimen.margin_xl
                rightDimenId = R.dimen.margin_s
            }
            val left = context.resources.getDimension(leftDimenId)
            val right = context.resources.getDimension(rightDimenId)
            val top = videoViewHolder.topLayout
            if (top != null && videoViewHolder.position == 2) {
                val params = top.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(left.toInt(), params.topMargin, right.toInt(), params.bottomMargin)
                top.layoutParams = params
            }
        }

        if (mode == 2) {
            val top = videoViewHolder.topLayout
            if (top != null && videoViewHolder.position == 3) {
                val params = top.layoutParams as ViewGroup.MarginLayoutParams
                // Because mode 2 is not 1, all its rows are type 3. The height follows screen
                // width less the side margins: 1080 px with 40 px of margins gives 1040 ×
                // 0.2328125 = 242 px.
                val adjustedWidth =
                    Resources.getSystem().displayMetrics.widthPixels - (params.leftMargin + params.rightMargin)
                val heightParams = top.layoutParams
                heightParams.height = (adjustedWidth.toFloat() * 0.2328125).toInt()
                top.layoutParams = heightParams
            }
        }
    }   /* fun onBindViewHolder */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            1 -> inflater.inflate(R.layout.archive_gallery_new_list_item, null)
            3 -> inflater.inflate(R.layout.archive_gallery_linear_list_item, null)
            else -> inflater.inflate(R.layout.archive_gallery_grid_list_item, null)
        }
        val holder = ArchiveVideoViewHolder(context, view)
        holder.clickListener = this
        holder.position = viewType
        // Every layout must contain a FrameLayout with id title_layout, or this cast throws.
        val focusLayout = view.findViewById<View>(R.id.title_layout) as FrameLayout
        focusLayout.setOnTouchListener(FocusTouchListener(0))

        return holder
    }   /* fun onCreateViewHolder */

}   /* class GalleryAdapter */
