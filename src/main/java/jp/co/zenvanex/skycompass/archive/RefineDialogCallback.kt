/*
 * Opens the refine dialog when the REFINE action runs, seeded with the controller's choices and
 * its current selection. It does nothing until the controller is initialized and holds a choice
 * list.
 */
package jp.co.zenvanex.skycompass.archive

import jp.co.zenvanex.skycompass.archive.ActionThrottler as ThrottledClickHandler
import android.widget.Button
import app.dispatch2.DispatchAdapter
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.RefineDialogFragment.RefineData

/**
 * 絞り込み条件を設定するダイアログを表示する。
 */
class RefineDialogCallback(private val controller: ArchiveRefineController) : ThrottledClickHandler.ThrottledAction {
    override fun run() {
        if (!controller.isInitialized) {
            return
        }
        val dataList = controller.refineDataList
                ?: return

        // 絞り込み条件のデータを生成
        val savedFlags = controller.refineFlags
        val refineData: RefineData
        if (savedFlags == null) {
            // 初回起動時はすべて未選択の状態で生成
            refineData = RefineData(dataList)
        } else if (savedFlags.matchesSource(dataList)) {
            // 前回起動時の選択状況を復元
            val copy = RefineData()
            for (savedGroup in savedFlags.choices) {
                val group = RefineData.FlagGroup()
                group.key = savedGroup.key
                group.title = savedGroup.title
                for (savedItem in savedGroup.items) {
                    val item = RefineData.FlagGroup.FlagItem()
                    item.key = savedItem.key
                    item.label = savedItem.label
                    item.selected = savedItem.selected
                    group.items.add(item)
                }
                copy.choices.add(group)
            }
            refineData = copy
        } else {
            // 必要なデータが異なる場合は、前回起動時の選択状況を破棄して、すべて未選択の状態にする。
            refineData = RefineData(dataList)
        }

        // 絞り込み設定画面を表示
        val dialog = RefineDialogFragment()
        dialog.refineData = refineData
        // The REFINE button in the bound layout anchors the dialog, so bindView must already have
        // set binding.
        dialog.anchorView = controller.binding.root.findViewById<Button>(R.id.refine_button)
        dialog.refineListener = DispatchAdapter(controller, 22)
        dialog.show(controller.mFragmentManager, null)
    }
}
