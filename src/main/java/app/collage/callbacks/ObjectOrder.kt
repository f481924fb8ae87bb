package app.collage.callbacks

import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

// Reuses matching old objects, pushes new ones to the back, then renumbers the layers.
fun reorderObjects(currentObjects: ArrayList<PlacedItem>, oldObjects: List<PlacedItem>) {
    // Items matched by itemId are replaced with the old instance; unmatched ones get
    // Int.MAX_VALUE.
    currentObjects.forEachIndexed(fun(index: Int, currentObject: PlacedItem) {
        val assignedObject = oldObjects.find { it.itemId == currentObject.itemId }
        assignedObject?.let { currentObjects[index] = it } ?: run { currentObjects[index].layer = Int.MAX_VALUE }
    })
    // Only layers change; list order stays. Old layers 5, 2 plus one new item become 1, 0, 2.
    currentObjects.sortedWith(ObjectOrderComparator()).forEachIndexed { index, placedItem -> placedItem.layer = index }
}
