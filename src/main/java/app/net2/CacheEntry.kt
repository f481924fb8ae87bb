/*
 * Holds cached response metadata (request and response times, whether a handshake was present, and
 * headers), built from a live Response or read back from a source. write emits the fields in the
 * order the source constructor reads them: two timestamps, a handshake flag, a header count, then
 * one "name: value" line per header. Cache-Control and Content-Type are parsed only when the lazy
 * properties are first read.
 */
package app.net2

import ad.h0_2
import ad.i0_2
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Response

class CacheEntry {
    val cacheControl: Lazy<CacheControl>
    val contentType: Lazy<MediaType?>
    val hasHandshake: Boolean
    val headers: Headers
    val receivedResponseMillis: Long
    val sentRequestMillis: Long

    constructor(source: i0_2) {
        // NONE mode adds no locking, so first reads from several threads at once are not guarded.
        this.cacheControl = lazy(LazyThreadSafetyMode.NONE, CacheControlLazy(this))
        this.contentType = lazy(LazyThreadSafetyMode.NONE, ContentTypeLazy(this))
        this.sentRequestMillis = source.K().toLong()
        this.receivedResponseMillis = source.K().toLong()
        var z = false
        // Any value above 0 counts as a handshake; write emits 1 or 0.
        if (source.K().toInt() > 0) {
            z = true
        }
        this.hasHandshake = z
        val readInt = source.K().toInt()
        val builder = Headers.Builder()
        for (i in 0 until readInt) {
            val line = source.K()
            // Splitting at the first colon keeps later colons in the value, so "Date: 10:00" gives
            // name "Date".
            val index = line.indexOf(':')
            // A line without any colon throws IllegalArgumentException and aborts the whole read.
            require(index != -1) { "Unexpected header: $line" }
            builder.addUnsafeNonAscii(line.substring(0, index).trim(), line.substring(index + 1))
        }
        this.headers = builder.build()
    }

    constructor(response: Response) {
        this.cacheControl = lazy(LazyThreadSafetyMode.NONE, CacheControlLazy(this))
        this.contentType = lazy(LazyThreadSafetyMode.NONE, ContentTypeLazy(this))
        this.sentRequestMillis = response.sentRequestAtMillis
        this.receivedResponseMillis = response.receivedResponseAtMillis
        this.hasHandshake = response.handshake != null
        this.headers = response.headers
    }

    /**
     * A byte 10 follows every field, and the header count comes first so the reader knows how many
     * lines to loop over.
     */
    fun write(bufferedSink: h0_2) {
        bufferedSink.b0(this.sentRequestMillis)
        bufferedSink.writeByte(10)
        bufferedSink.b0(this.receivedResponseMillis)
        bufferedSink.writeByte(10)
        bufferedSink.b0(if (this.hasHandshake) 1L else 0L)
        bufferedSink.writeByte(10)
        val headers = this.headers
        bufferedSink.b0(headers.size.toLong())
        bufferedSink.writeByte(10) // 0xa
        val size = headers.size
        for (i in 0 until size) {
            bufferedSink.A(headers.name(i))
            bufferedSink.A(": ")
            bufferedSink.A(headers.value(i))
            bufferedSink.writeByte(10) // 0xa
        }
    }
}
