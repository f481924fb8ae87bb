/*
 * Keeps the caller's entry list as given and fills keys, pending and sortedKeys with the BlankSet
 * and BlankList singletons. Only the entries therefore vary between instances.
 */
package app.state;

import app.collections.BlankList;
import app.collections.BlankSet;

import java.util.List;
import java.util.Set;

public final class EntryCollectionsImpl implements EntryCollections {
    public final List<GoodsDetailPresenter> entries;
    public final Set<GoodsDetailPresenter> keys;
    public final List<GoodsDetailPresenter> pending;
    public final Set<GoodsDetailPresenter> sortedKeys;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getEntries.
     */
    public EntryCollectionsImpl(List entries) {
        Set keySet = BlankSet.INSTANCE;
        List pendingList = BlankList.INSTANCE;
        this.entries = entries;
        this.keys = keySet;
        this.pending = pendingList;
        // sortedKeys ends up as the same BlankSet object as keys.
        keySet = this.keys;
        this.sortedKeys = keySet;
    }

    @Override
    public List<GoodsDetailPresenter> getEntries() {
        return this.entries;
    }

    @Override
    public Set<GoodsDetailPresenter> getKeys() {
        return this.keys;
    }

    @Override
    public List<GoodsDetailPresenter> getPending() {
        return this.pending;
    }
}
