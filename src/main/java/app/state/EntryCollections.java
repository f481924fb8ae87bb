/*
 * Read-only access to three GoodsDetailPresenter collections: an entry list, a key set and a
 * pending list.
 */
package app.state;

import java.util.List;
import java.util.Set;

public interface EntryCollections {
    public abstract List<GoodsDetailPresenter> getEntries();

    public abstract Set<GoodsDetailPresenter> getKeys();

    public abstract List<GoodsDetailPresenter> getPending();
}
