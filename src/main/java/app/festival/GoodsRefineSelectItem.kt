/*
 * Holds one refine choice with its key, titles, category and selection.
 */
package app.festival

data class GoodsRefineSelectItem(val refineKey : String, val refineTitle : String, val category:Int,val title:String,var isSelected :Boolean)
