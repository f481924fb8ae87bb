/*
 * Marks a field whose Bundle value type BundleParam declares as a FriendUserInfo array.
 */
package jp.co.zenvanex.skycompass.annotation

import jp.co.zenvanex.skycompass.schedule.FriendUserInfo

@Target(AnnotationTarget.FIELD)
@BundleParam(valueType = Array<FriendUserInfo>::class)
annotation class BundleFriendUserInfoArray
