/*
 * Realm record whose primary key joins a festival id and a tag, so 3 and "top" give
 * "festival_menu_first_view_3_top".
 */
package jp.co.zenvanex.skycompass.festival.mystery

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class FestivalMenuFirstViewRecord : RealmObject {
    @PrimaryKey
    var key: String? = null

    constructor()
    constructor(festivalId: Int, tag: String) {
        key = "festival_menu_first_view_" + festivalId + "_" + tag
    }
}
