/*
 * Gson request body that serializes a single comment under the key "comment".
 */
package jp.co.zenvanex.skycompass.livestream

import com.google.gson.annotations.SerializedName

class CommentRequest (
    @SerializedName("comment") private val comment: String,
)
