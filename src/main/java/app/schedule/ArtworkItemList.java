/*
 * Wraps a list of artwork items in a Serializable holder whose toString shows the list's contents.
 */
package app.schedule;

import java.io.Serializable;
import java.util.List;

import ad.DataClassHelper;

import jp.co.zenvanex.skycompass.schedule.ArtworkItem;

public final class ArtworkItemList implements Serializable {
    /**
     * The list is stored as given, not copied. Java serialization needs the runtime list and its
     * items to be serializable as well.
     */
    public final List<ArtworkItem> mArtworkItems;

    public ArtworkItemList(List<ArtworkItem> mArtworkItems) {
        this.mArtworkItems = mArtworkItems;
    }

    @Override // java.lang.Object
    public final String toString() {
        return DataClassHelper.finish(new StringBuilder("ArtworkItems{mArtworkItems="), this.mArtworkItems, '}');
    }
}
