/*
 * Holds two untyped slots whose meaning depends on the constructor used. Mode 1 fills them with a
 * `StringBuilder` and a `Formatter` for `formatDuration`. The fragments constructor stores a
 * package fragment provider for `resolveClass`. The byte-array constructor stores the source bytes
 * and the segments parsed from them. Each method casts the slots to the types it expects, so
 * calling a method that doesn't match the constructor throws `ClassCastException`.
 */
package app.archive

import android.content.Context
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as LazyJavaClass
import id.Segment
import java.util.Formatter
import java.util.Locale
import jp.co.zenvanex.skycompass.R
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation as ResolveOrigin
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache as DefaultResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider as LazyPackageFragments
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass

class MediaTimeFormatter {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /**
     * For any other mode both fields stay null, so formatDuration throws.
     */
    constructor(mode: Int) : super() {
        // Only mode 1 prepares the time formatter
        if (mode == 1) {
            // The `Formatter` writes into this same builder, which is why `formatDuration` clears
            // it before each use.
            first = StringBuilder()
            second = Formatter(first as StringBuilder, Locale.getDefault())
        }
    }

    constructor(fragments: LazyPackageFragments) : super() {
        // The resolver lands in `second`, but `resolveClass` reads only `first`.
        val resolver = DefaultResolver.EMPTY
        first = fragments
        second = resolver
    }

    constructor(source: ByteArray) : super() {
        // This must come before `readSegments`, which reads the bytes from `second`.
        second = source
        val segments = ArrayList<Segment>()
        val segmentSize = 31
        // Example with 40 bytes: the first pass reads from 0 up to 31 and the second from 31 to
        // 40. The second pass always starts at offset 31, wherever the first pass stopped.
        val end1 = if (source.size < segmentSize) source.size else segmentSize
        readSegments(segments, 0, end1)
        if (source.size > segmentSize) {
            readSegments(segments, segmentSize, source.size)
        }
        first = segments
    }

    fun reset() {
        // After this, every method fails its cast until the slots are set again.
        first = null
        second = null
    }

    fun formatDuration(context: Context, timeUs: Long): String {
        // Example: totalSeconds 3725 gives hours 1, minutes 2, seconds 5, formatted as "1:02:05".
        // 125 gives "02:05". A resource value of 0 throws `ArithmeticException`.
        val totalSeconds = timeUs / context.resources.getInteger(
            R.integer.player_audio_single_music_seek_bar_max,
        )
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        val hours = (totalSeconds / 3600).toInt()

        val stringBuilder = first as StringBuilder
        // `Formatter` appends, so without this reset each result would contain every earlier one.
        stringBuilder.setLength(0)
        val formatter = second as Formatter
        return (if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            formatter.format("%02d:%02d", minutes, seconds)
        }).toString()
    }

    fun readSegments(result: ArrayList<Segment>, startPosition: Int, endPosition: Int) {
        // A segment is parsed only if at least two bytes remain and the length byte is positive.
        // Signed bytes above 127 read as negative and stop the loop. Example: `[3, 9, a, b]` at
        // cursor 0 gives length 3, value 9, start 2, end 3, and the next cursor is 4. The loop
        // stops on the first failed parse or once the cursor reaches `endPosition`. A segment may
        // extend past `endPosition`.
        var cursor = startPosition
        var segment: Segment?
        do {
            val source = second as ByteArray
            // Each segment is a length byte, a value byte and its payload
            segment =
                if (source.size - cursor >= 2 && source[cursor] > 0) {
                    val segmentLength = source[cursor].toInt()
                    val segmentValue = source[cursor + 1].toInt()
                    val segmentStart = cursor + 2
                    // A header sitting in the last two bytes has no payload, so parsing ends.
                    if (segmentStart >= source.size) null
                    else Segment().let {
                        var segmentEnd = cursor + segmentLength
                        // The end is clamped to the last index, but `length` keeps the declared
                        // value, so the cursor can move past the array and end the loop.
                        if (segmentEnd >= source.size) {
                            segmentEnd = source.size - 1
                        }
                        it.end = segmentEnd
                        it.value = segmentValue
                        it.length = segmentLength
                        it.start = segmentStart
                        it
                    }
                } else null
            if (segment != null) {
                cursor = cursor + segment.length + 1
                result.add(segment)
            }
        } while (segment != null && cursor < endPosition)
    }

    /**
     * A nested class is found by resolving its outer class first, then looking up its name in that
     * class's inner-class scope. A non-lazy classifier there gives null. A top-level class is
     * looked up in the first package fragment of its parent name.
     */
    fun resolveClass(javaClass: JavaClass): LazyJavaClass? {
        var lazyJavaClass: LazyJavaClass? = null

        val fqName = javaClass.fqName
        if (fqName != null) {
            // The origin kind is read but not used here
            javaClass.lightClassOriginKind
        }

        val superClass = javaClass.outerClass
        if (superClass != null) {
            val superLazyJavaClass = resolveClass(superClass)
            val superMemberScope = superLazyJavaClass?.unsubstitutedInnerClassesScope
            val classifier = superMemberScope?.getContributedClassifier(
                javaClass.name,
                ResolveOrigin.FROM_JAVA_LOADER,
            )
            return if (classifier is LazyJavaClass) classifier else lazyJavaClass
        }

        if (fqName == null) {
            return null
        }

        val fragments = first as LazyPackageFragments
        val parentName = fqName.parent()
        val lazyPackage = fragments.getPackageFragments(parentName).firstOrNull()
        if (lazyPackage != null) {
            lazyJavaClass = lazyPackage.`findClassifierByJavaClass$descriptors_jvm`(javaClass)
        }
        return lazyJavaClass
    }
}
