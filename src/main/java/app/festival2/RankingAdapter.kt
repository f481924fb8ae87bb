/*
 * Shows a festival ranking list in a RecyclerView, with one view layout chosen for each
 * RankingData type. onCreateViewHolder maps the type to a holder and layout: 0 is the header
 * image, 1 and 6 are the own-rank row, 2 is the large rank row and 3 is the plain rank row. Types
 * 4 and 5 are section titles, 7 is the empty-state row, and any other value gets the blank spacer.
 * onBindViewHolder then branches on the holder's class and fills its views from the row at that
 * position. The holders for rank, own-rank and empty rows also register layout or pre-draw
 * listeners that receive the row data or holder together with the context. Bindings read the
 * constructor's items, context and blankHeight, and the inflater is built once in init.
 */
package app.festival2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.festival2.RankingAdapter.RankingData
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView
import ranking.DamageTopMarginListener
import ranking.DamageWidthListener
import ranking.HeaderViewHolder
import ranking.ImageViewHolder
import ranking.RankViewHolder
import ranking.RankingIconHolder
import ranking.SpacerViewHolder
import ranking.TextViewHolder
import ranking.UserNameTopMarginListener

class RankingAdapter(
    val blankHeight: Int,
    val context: Context,
    val items: List<RankingData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once in init from context and reused by every onCreateViewHolder call.
     */
    val inflater: LayoutInflater

    /**
     * ランキング行のデータを保持
     */
    data class RankingData(
        val type: Int,
        val section: String = "",
        val imageUrl: String = "",
        val userName: String = "",
        val damage: String = "",
        val rank: Int = 0,
        val emptyMessage: String = ""
    )

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Never reports fewer than one row: an empty list gives a count of 1, and a list of three
     * gives 3.
     */
    override fun getItemCount(): Int {
        return if (items.size < 1) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The row's type is also its view type, which onCreateViewHolder switches on; a negative
        // position maps to -1, which reaches that method's else branch.
        return if (position >= 0) items[position].type else -1
    }

    /**
     * Dispatch is by holder class, so types that share a holder (1/6, 2/3, 4/5) are told apart
     * inside each branch by data.type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val context = context
        val items = items
        val text: String
        if (viewHolder is ImageViewHolder) {
            val data = items[position]
            val view = viewHolder.view

            // 種別6はメッセージのみを表示する
            if (data.type == 6) {
                // Type 6 shows the message and hides the rank block, and the else branch reverses
                // both, because a recycled holder keeps the visibility set by the row it last
                // showed.
                view.findViewById<View>(com.unity3d.player.R.id.message).setVisibility(View.VISIBLE)
                view.findViewById<View>(R.id.my_rank_base_layout).setVisibility(View.GONE)
                text = data.emptyMessage
                view.findViewById<TextView>(com.unity3d.player.R.id.message).text = text
            } else {
                // A DamageWidthListener is added to this holder's view tree on every bind of a
                // non-6 row.
                view.viewTreeObserver.addOnGlobalLayoutListener(DamageWidthListener(viewHolder, context))
                view.findViewById<View>(com.unity3d.player.R.id.message).setVisibility(View.GONE)
                view.findViewById<View>(R.id.my_rank_base_layout).setVisibility(View.VISIBLE)
                view.findViewById<AssetImageView>(R.id.job_icon).imagePath = data.imageUrl

                // "%,d" groups digits with the default locale's separator, so rank 1234 becomes
                // "1,234" before "位" is appended.
                view.findViewById<TextView>(R.id.ranking).text = String.format("%,d", data.rank) + "位"
                text = data.damage
                view.findViewById<TextView>(R.id.damage).text = text
            }
        } else if (viewHolder is SpacerViewHolder) {
            val data = items[position]
            val view = viewHolder.view

            // The section layout holds both title views, and each bind makes exactly one of them
            // visible.
            val section = view.findViewById<TextView>(R.id.section_title)
            val mSection = view.findViewById<TextView>(R.id.section_title_custom_font)
            //種別5の場合はカスタムフォントの見出しを使う
            if (data.type == 5) {
                //GONEとVISIBLEの切り替え
                mSection.text = data.section
                mSection.visibility = View.VISIBLE
                section.visibility = View.GONE
            } else {
                //GONEとVISIBLEの切り替え
                section.text = data.section
                section.visibility = View.VISIBLE
                mSection.visibility = View.GONE
            }
        } else if (viewHolder is RankingIconHolder) {
            val data = items[position]
            val view = viewHolder.view

            val mDamage = view.findViewById<TextView>(R.id.damage)
            val mUserName = view.findViewById<TextView>(R.id.user_name)
            view.findViewById<AssetImageView>(R.id.job_icon).imagePath = data.imageUrl
            mUserName.text = data.userName
            mDamage.text = data.damage

            // Both images are indexed by data.rank, so rank must be a valid index into the
            // holder's textRankingIcons and imageRankingIcons; rank 0 takes the first entry of
            // each.
            val mRankingImage = view.findViewById<ImageView>(R.id.rank_image)
            val mRnakingImg = view.findViewById<ImageView>(R.id.background_layout)
            val rank = data.rank
            // ImageViewにImageResourceを設定
            mRankingImage.setImageResource(viewHolder.textRankingIcons[rank])
            mRnakingImg.setImageResource(viewHolder.imageRankingIcons[rank])

            // Pre-draw listeners are registered on the damage and user-name views, and each
            // receives the row data, the context and its TextView.
            mDamage.viewTreeObserver?.addOnPreDrawListener(DamageTopMarginListener(data, context, mDamage))

            mUserName.viewTreeObserver.addOnPreDrawListener(UserNameTopMarginListener(data, context, mUserName))
        } else if (viewHolder is TextViewHolder) {
            val data = items[position]
            // Type 0 rows only load the header image from imageUrl.
            val view = viewHolder.view.findViewById<AssetImageView>(R.id.img_header_ranking)
            view.imagePath = data.imageUrl
        } else if (viewHolder is HeaderViewHolder) {
            // Sets the spacer's height to the constructor's blankHeight; assigning layoutParams
            // back makes the view apply the new height.
            val mViewBlackText = viewHolder.view.findViewById<FrameLayout>(R.id.blank_view)
            val param = mViewBlackText.layoutParams
            param.height = blankHeight
            mViewBlackText.layoutParams = param
        } else if (viewHolder is RankViewHolder) {
            val data = items[position]
            val view = viewHolder.view

            val mImgHeader = view.findViewById<AssetImageView>(R.id.img_header)
            val mTextGoodNightBee = view.findViewById<TextView>(R.id.text_good_night_Bee)
            mImgHeader.imagePath = data.imageUrl
            mTextGoodNightBee.text = data.emptyMessage
            // The cast needs the message view's parent to be a ConstraintLayout; its bottom margin
            // is taken from the holder's rank value.
            val noNonRankingBeeParam = mTextGoodNightBee.layoutParams as ConstraintLayout.LayoutParams
            noNonRankingBeeParam.bottomMargin = viewHolder.rank
            mTextGoodNightBee.layoutParams = noNonRankingBeeParam
        }
    }

    /**
     * The holder class chosen here decides which onBindViewHolder branch fills the row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = inflater
        return when (viewType) {
            0 -> TextViewHolder(inflater.inflate(R.layout.row_fes_ranking_header, viewGroup, false))
            1,
            6 -> ImageViewHolder(inflater.inflate(R.layout.row_fes_ranking_my_ranking, viewGroup, false))
            2 -> RankingIconHolder(inflater.inflate(R.layout.row_fes_ranking_large, viewGroup, false))
            3 -> RankingIconHolder(inflater.inflate(R.layout.row_fes_ranking, viewGroup, false))
            4,
            5 -> SpacerViewHolder(inflater.inflate(R.layout.row_fes_ranking_section, viewGroup, false))
            // The empty-state holder is the only one given blankHeight at creation.
            7 -> RankViewHolder(blankHeight, inflater.inflate(R.layout.row_fes_ranking_empty, viewGroup, false))
            else -> HeaderViewHolder(inflater.inflate(R.layout.row_fes_ranking_blank, viewGroup, false))
        }
    }
}
