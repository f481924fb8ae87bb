/*
 * Builds a collage request body as nested string-keyed maps that serialize to snake_case keys.
 * CollageRequest holds the type and optional id, title and objects; CollageObjects holds one list
 * of character maps and one of stamp maps, each filled entirely in its init block.
 */
package jp.co.zenvanex.skycompass.collage

class CollageRequest(type: Int, id: Int?, title: String?, objects: CollageObjects?) : HashMap<String, Any>() {
    init {
        put("type", type)
        // A null id, title or objects leaves that key out of the map entirely rather than storing
        // a null value.
        id?.let {
            put("id", it)
        }
        title?.let {
            put("title", it)
        }
        objects?.let {
            put("objects", it)
        }
    }

    class CollageObjects(characters: ArrayList<CharacterObject>, stamps: ArrayList<StampObject>) : HashMap<String, Any>() {
        init {
            put("characters", characters)
            put("stamps", stamps)
        }
        /**
         * This map allows null values because a null type is still stored under "type"; only
         * shadow_image is left out when absent.
         */
        class CharacterObject(type: String?, id: Long, scale: Float, centerX: Float, centerY: Float, image: String, shadowImage: String?, zOrder: Int): HashMap<String, Any?>() {
            init {
                putAll(
                    listOf(
                        "type" to type,
                        "id" to id,
                        "scale" to scale,
                        "center_x" to centerX,
                        "center_y" to centerY,
                        "image" to image,
                        "z_order" to zOrder,
                    )
                )
                shadowImage?.let { put("shadow_image", it) }
            }

        }

        /**
         * Stamps carry no type or shadow and every field is required, so no value here is ever
         * null.
         */
        class StampObject(id: Int, scale: Float, centerX: Float, centerY: Float, image: String, zOrder: Int): HashMap<String, Any>() {
            init {
                putAll(
                    listOf(
                        "id" to id,
                        "scale" to scale,
                        "center_x" to centerX,
                        "center_y" to centerY,
                        "image" to image,
                        "z_order" to zOrder,
                    )
                )
            }
        }
    }


}
