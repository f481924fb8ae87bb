package app.collage.callbacks

import androidx.core.view.c1_2

import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class ObjectOrderComparator : Comparator<PlacedItem> {
    /**
     * Compares by layer through c1_2.o; null items throw.
     */
    override fun compare(o1: PlacedItem?, o2: PlacedItem?): Int =
        c1_2.o(o1!!.layer, o2!!.layer)
}
