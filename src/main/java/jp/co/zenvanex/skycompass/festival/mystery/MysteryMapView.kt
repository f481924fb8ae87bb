/*
 * Draws a map with one pin per riddle group, placed by percentage coordinates, and keeps one group
 * selected. setParameters rebuilds the pins: each group gets an ImageView and two invisible
 * guideline views at xPos and yPos percent, and the pin is centered where the guidelines cross.
 * All three views go into groupViews, so the next rebuild can remove them. After the rebuild,
 * setParameters picks a default group and calls setSelected. setSelected finds that group's pin by
 * its tag, anchors selectedMarker above it and reports the id to listener. Both methods clone
 * binding.container into a ConstraintSet, so the container must be a ConstraintLayout.
 */
package jp.co.zenvanex.skycompass.festival.mystery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import bindings.MysteryMapBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetRiddlesResponse
import listeners.GroupClickListener
import java.util.NoSuchElementException

class MysteryMapView : FrameLayout {

    private lateinit var binding: MysteryMapBinding

    /**
     * The listener is called with the group id each time setSelected finds a matching pin.
     */
    var listener: ((Int) -> Unit)? = null

    /**
     * For each group this list holds the pin and its two guideline views.
     */
    val groupViews = ArrayList<View>()

    var riddleResponse: GetRiddlesResponse? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        binding = MysteryMapBinding.inflate(inflater, this, true)
    }

    fun setParameters(riddleResponse: GetRiddlesResponse) {
        // 変更が無ければreturn
        if (this.riddleResponse == riddleResponse) return

        this.riddleResponse = riddleResponse

        // 背景とマップ画像
        binding.mapBackground.imagePath = riddleResponse.mapBgUrl
        binding.map.imagePath = riddleResponse.mapUrl
        // ポイント生成の前に削除
        groupViews.forEach {
            // Old views must be removed first; otherwise setSelected, which scans the container
            // children, would still find stale pins by their tags.
            binding.container.removeView(it)
        }
        groupViews.clear()

        riddleResponse.groups.forEach { group ->
            // マップ上のポイント生成
            val imageView = ImageView(context).apply {
                // all returns true for an empty riddles list, so a group with no riddles shows the
                // cleared icon.
                val allCleared = group.riddles.all { it.isCleared }
                setImageResource(if (allCleared) R.drawable.circle_clear else R.drawable.mystery_uncleared_point)
                // ConstraintSet addresses views by id, so every added view needs a unique one.
                id = View.generateViewId()
                // setSelected finds pins through this tag.
                tag = group
                setOnClickListener(GroupClickListener(3, this@MysteryMapView, group))

                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                binding.container.addView(this, layoutParams)
                groupViews.add(this)
            }

            // XYの位置基準のための画面に見えないView(X)
            val guideViewX = View(context)
            guideViewX.id = View.generateViewId()
            binding.container.addView(guideViewX)

            ConstraintSet().apply {
                clone(binding.container)
                create(guideViewX.id, ConstraintSet.VERTICAL_GUIDELINE)
                // Percentages are turned into fractions, so an xPos of 25 puts the guideline at
                // 0.25 of the container width.
                setGuidelinePercent(guideViewX.id, group.xPos / 100f)

                // Each set clones the live layout before applying, which keeps constraints already
                // placed on earlier views.
                applyTo(binding.container)
            }

            groupViews.add(guideViewX)

            // XYの位置基準のための画面に見えないView(Y)
            val guideViewY = View(context)
            guideViewY.id = View.generateViewId()
            binding.container.addView(guideViewY)

            ConstraintSet().apply {
                clone(binding.container)
                create(guideViewY.id, ConstraintSet.HORIZONTAL_GUIDELINE)
                setGuidelinePercent(guideViewY.id, group.yPos / 100f)
                applyTo(binding.container)
            }

            groupViews.add(guideViewY)

            // 座標に対してImageViewを中心にあわせる
            ConstraintSet().apply {
                clone(binding.container)

                // Tying both edges to the same zero-thickness guideline centers the pin on it,
                // vertically here and horizontally in the next two lines.
                connect(imageView.id, ConstraintSet.TOP, guideViewY.id, ConstraintSet.TOP, 0)
                connect(imageView.id, ConstraintSet.BOTTOM, guideViewY.id, ConstraintSet.BOTTOM, 0)
                connect(imageView.id, ConstraintSet.START, guideViewX.id, ConstraintSet.START, 0)
                connect(imageView.id, ConstraintSet.END, guideViewX.id, ConstraintSet.END, 0)
                applyTo(binding.container)
            }
        }

        // 既定の選択(未クリアがあればそのgroup、すべてクリアならID順で先頭のgroup)
        val selectedGroup = riddleResponse.groups.find { group -> group.riddles.any { riddle -> !riddle.isCleared } } ?: riddleResponse.groups.sortedWith(RiddleGroupIdComparator()).first()
        setSelected(selectedGroup.id)
    }

    fun setSelected(groupId: Int) {

        val riddleGropus = ArrayList<View>()
        // Container children are filtered by tag type, so the untagged guideline views are
        // skipped.
        for (i in 0 until binding.container.childCount) {
            val child = binding.container.getChildAt(i)
            if (child.tag is GetRiddlesResponse.RiddleGroup) riddleGropus.add(child)
        }

        // 非選択状態にして
        riddleGropus.forEach { it.isSelected = false }

        // 選択を実行
        riddleGropus.forEach { group ->
            // 選択されたグループにマーキング表示
            val target = group.tag as GetRiddlesResponse.RiddleGroup
            if (target.id == groupId) {
                // 選択状態にして
                group.isSelected = true
                // 前面に表示して
                binding.selectedMarker.visibility = View.VISIBLE
                // Moving the marker to the front draws it over pins that were added after it.
                binding.selectedMarker.bringToFront()
                // 選択されたviewの位置IDを取得して
                // 中心にあわせる
                ConstraintSet().apply {
                    clone(binding.container)
                    val margin = context.resources.getDimensionPixelSize(R.dimen.mystery_selected_margin_bottom)

                    // The marker's bottom sits a margin's distance from the pin's bottom, and the
                    // start and end constraints center it horizontally.
                    connect(binding.selectedMarker.id, ConstraintSet.BOTTOM, group.id, ConstraintSet.BOTTOM, margin)
                    connect(binding.selectedMarker.id, ConstraintSet.START, group.id, ConstraintSet.START, 0)
                    connect(binding.selectedMarker.id, ConstraintSet.END, group.id, ConstraintSet.END, 0)

                    applyTo(binding.container)
                }

                listener?.invoke(groupId)
                // Returning here stops after the first matching pin, so the exception below is not
                // reached.
                return
            }
        }

        // The exception is reached when no pin carries groupId, for example an id that is not in
        // the current response.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    internal class RiddleGroupIdComparator : Comparator<GetRiddlesResponse.RiddleGroup> {
        override fun compare(a: GetRiddlesResponse.RiddleGroup, b: GetRiddlesResponse.RiddleGroup): Int {
            // Groups are ordered by ascending id.
            return compareValues(a.id, b.id)
        }
    }

    fun setSelectedListener(listener: (Int) -> Unit) {
        // Setting a listener replaces any earlier one.
        this.listener = listener
    }
}
