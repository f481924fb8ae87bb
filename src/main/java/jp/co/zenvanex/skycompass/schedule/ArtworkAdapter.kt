package jp.co.zenvanex.skycompass.schedule

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.schedule.ArtworkClickListener
import app.schedule.ArtworkLongClickListener
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * Grid adapter for artwork items; each cell is sized in the holder so that two columns fit across
 * the parent.
 */
class ArtworkAdapter(val context: FragmentActivity, val artworkItems: MutableList<ArtworkItem>, val listener: OnArtworkSelectListener?) : androidx.recyclerview.widget.RecyclerView.Adapter<ArtworkAdapter.ArtworkViewHolder>() {

  val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
  val itemLayout: Int = R.layout.schedule_artwork_item 
  var selectedFrame: FrameLayout? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtworkViewHolder {
    val view = inflater.inflate(itemLayout, parent, false)
    return ArtworkViewHolder(parent, view)
  }

  override fun getItemCount():Int {
    return artworkItems.size 
  }

  override fun onBindViewHolder(holder: ArtworkViewHolder, position: Int) {
    // When no item is marked selected, the position-0 frame becomes the default selectedFrame. An
    // item with isSelect set later replaces it.
    if (selectedFrame == null && position == 0) {
      selectedFrame = holder.selectedImageFrame
    }
    // Holders are recycled, so the overlays are reset before every bind and shown again only for
    // this item.
    holder.progressBar.visibility = View.GONE
    holder.selectedImageFrame.visibility = View.GONE

    val artworkItem = artworkItems[position] 
    // テキストセット
    val descriptionText = artworkItem.description
    val descriptionTextView = holder.descriptionText
    descriptionTextView.text = descriptionText
    descriptionTextView.visibility = View.VISIBLE

    // 画像セット
    val headerImagePath = artworkItem.headerImage
    val headerImageView = holder.artworkImage
    headerImageView.setImagePath(headerImagePath)
    headerImageView.visibility = View.VISIBLE

    if (!artworkItem.isSelect) {
      holder.selectedImageFrame.visibility = View.GONE
    } else {
      selectedFrame = holder.selectedImageFrame
      holder.selectedImageFrame.visibility = View.VISIBLE
    }
    holder.itemView.setOnLongClickListener(ArtworkLongClickListener(this, artworkItem))
    // The click listener captures the position at bind time, not the holder's current adapter
    // position.
    holder.itemView.setOnClickListener(ArtworkClickListener(this, holder, position))
  }

  inner class ArtworkViewHolder(parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view) {

    val selectedImageFrame: FrameLayout
    val descriptionText: TextView
    val artworkImage: AssetImageView
    val progressBar: ProgressBar

    init {
      val frameLayout: FrameLayout = view.findViewById(R.id.frame_layout)
      selectedImageFrame = view.findViewById(R.id.image_selected_grid_item)
      descriptionText = view.findViewById(R.id.textView)
      artworkImage = view.findViewById(R.id.imageView)
      progressBar = view.findViewById(R.id.progressBar)

      // リスト表示サイズ設定
      val mlp = view.layoutParams
      val margin = context.getResources().getDimension(R.dimen.margin_m)
      // Half the parent width minus one margin gives two columns. For example, a 1080px parent
      // with a 24px margin gives 516px.
      mlp.width = (parent.width.toFloat() / 2 - margin).toInt()
      // 画像の縦横比（640:280）
      mlp.height = (mlp.width * 280f / 640f).toInt()
      // Only the image frame gets the pure 640:280 size. For example, 516 wide gives 225 high
      // (225.75 truncated).
      frameLayout.layoutParams = LinearLayout.LayoutParams(mlp.width, mlp.height)
      // The cell is then taller than the image by one large-font text line plus a margin above and
      // below.
      mlp.height += context.getResources().getDimension(R.dimen.font_size_l).toInt()
      mlp.height += context.getResources().getDimension(R.dimen.margin_m).toInt() * 2
      view.layoutParams = AbsListView.LayoutParams(mlp.width, mlp.height)
      }
    }

  // インタフェース実装
  interface  OnArtworkSelectListener {
  }

  class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      val pos = parent.getChildLayoutPosition(view)
      // Even positions pad right and odd positions pad left, which assumes exactly two columns.
      if (pos % 2 == 0) {
        outRect.right = spacing
      } else {
        outRect.left = spacing
      }
    }
  }
}
