/*
 * Reloads the character list whenever its refine conditions change.
 */
package jp.co.zenvanex.skycompass.archive

/**
 * キャラクター一覧画面で、絞り込み条件表示を設定するリスナークラス
 */
class ArchiveWorldFavoriteCallback(private val fragment: ArchiveCharacterFragment) :
    ArchiveRefineController.OnRefineChangedListener {
    override fun onRefineChanged() {
        fragment.reload()
    }
}
