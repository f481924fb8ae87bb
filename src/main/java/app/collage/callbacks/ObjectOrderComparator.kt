package app.collage.callbacks

import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class ObjectOrderComparator : Comparator<PlacedItem> {
    /**
     * Compares by layer through compareValues; null items throw.
     */
    override fun compare(o1: PlacedItem?, o2: PlacedItem?): Int =
        compareValues(o1!!.layer, o2!!.layer)
}
