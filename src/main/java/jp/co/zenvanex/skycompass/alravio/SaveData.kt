/*
 * Holds saved data (a title, a background status, a list of stamp statuses and a list of character
 * statuses) and reads it back from serialized streams written under either of two sets of field
 * names. readObject reads the stream's fields once, tries the short names a to f, and on any
 * exception retries with the longer names. If both attempts fail, the error goes to CrashLogger
 * and the fields keep whatever was assigned before the failure.
 */
package jp.co.zenvanex.skycompass.alravio

import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import jp.co.zenvanex.skycompass.CrashLogger

/**
 * 保存データ
 */
class SaveData : Serializable {

    var title: String? = null
    var bgStatus: SaveBgStatus? = null
    var stampStatuses: MutableList<SaveStampStatus> = mutableListOf()
    var charaStatuses: List<SaveCharaStatus> = mutableListOf()

    /**
     * Java serialization calls this private method in place of the default field reading.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    private fun readObject(stream: ObjectInputStream) {
        val field: ObjectInputStream.GetField

        // If a field's class cannot be loaded, the method returns and every property keeps its
        // initial value.
        try {
            field = stream.readFields()
        } catch (e: ClassNotFoundException) {
            e.localizedMessage
            return
        }

        try {
            title = field["a", ""] as String
            field["b", ByteArray(0)] as ByteArray
            // When c is missing, the null default fails the cast to the non-null type and sends
            // control to the old-name branch.
            bgStatus = field["c", null] as SaveBgStatus
            val o = field["d", null]
            // d may hold one SaveStampStatus, which is wrapped as a one-element list, or an entire
            // list, which is used as is.
            when (o) {
                is SaveStampStatus -> stampStatuses = mutableListOf(o)
                else -> stampStatuses = o as MutableList<SaveStampStatus>
            }
            charaStatuses = field["e", null] as List<SaveCharaStatus>
            field["f", false]
        } catch (e: Exception) {
            // 旧形式のフィールド名で読み直す
            try {
                title = field["mTitle", ""] as String
                field["mThumbnailBytes", ByteArray(0)] as ByteArray
                bgStatus = field["mBgStatus", null] as SaveBgStatus
                val s = field["mStampStatus", null] as SaveStampStatus
                stampStatuses = mutableListOf(s)
                charaStatuses = field["mAlraVioCharaStatus", null] as List<SaveCharaStatus>
                field["mSaveChangeFlg", false]
            } catch (e2: Exception) {
                try {
                    CrashLogger.logWithCauses(SaveData::class.java, e2)
                } catch (e3: ClassNotFoundException) {
                    e3.localizedMessage
                    return
                }

            }

        }


    }

    companion object {

        /**
         * Must match the value recorded in the stream, or deserialization fails with
         * InvalidClassException.
         */
        private const val serialVersionUID = -6237956540684525381L
    }
}
