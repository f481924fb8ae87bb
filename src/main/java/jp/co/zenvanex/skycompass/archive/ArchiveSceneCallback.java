/*
 * Reloads the world list of the held fragment whenever the refine filter changes, by passing that
 * fragment to the static ArchiveWorldFragment2.loadWorldList.
 */
package jp.co.zenvanex.skycompass.archive;

public final class ArchiveSceneCallback implements ArchiveRefineController.OnRefineChangedListener {
    public final ArchiveWorldFragment2 holder;


    /**
     * コンストラクタ.
     *
     * @param holder フラグメント
     */
    public ArchiveSceneCallback(final ArchiveWorldFragment2 holder) {
        this.holder = holder;
    }


    @Override
    public void onRefineChanged() {
        // フィルタ更新
        ArchiveWorldFragment2.loadWorldList(holder);
    }
}
