/*
 * Reloads the story list of the held fragment whenever the refine filter changes, by passing that
 * fragment to the static StoryListFragment.loadStories.
 */
package jp.co.zenvanex.skycompass.archive;

public final class ArchiveCharacterCallback implements ArchiveRefineController.OnRefineChangedListener {
    public final StoryListFragment holder;


    /**
     * コンストラクタ.
     *
     * @param holder フラグメント
     */
    public ArchiveCharacterCallback(final StoryListFragment holder) {
        this.holder = holder;
    }


    @Override
    public void onRefineChanged() {
        // フィルタ更新
        StoryListFragment.loadStories(holder);
    }
}
