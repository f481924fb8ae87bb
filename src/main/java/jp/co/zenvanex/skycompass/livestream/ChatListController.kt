/*
 * Renders a list of chat message strings as Epoxy text models, one model per entry.
 */
package jp.co.zenvanex.skycompass.livestream

import com.airbnb.epoxy.TypedEpoxyController
import app.livestream.epoxy.ChatItemTextModel

class ChatListController : TypedEpoxyController<List<String>>() {

    // 現在表示中のコメント一覧
    private var messageList: List<String>? = null

    override fun buildModels(data: List<String>) {
        data.forEach {
            ChatItemTextModel().apply {
                // IDs come from the build position, so the first message gets 0, the second gets
                // 1, and so on.
                id(modelCountBuiltSoFar.toLong())
                message = it
            }.addTo(this)
        }
    }

    fun updateListToEpoxy(dataList: List<String>) {
        messageList = dataList
        setData(dataList)
    }
}
