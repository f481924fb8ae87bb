/*
 * Gathers unrelated helpers into one class and its companion object. The class itself holds no
 * state: it answers a media sample-stream contract with a stream that ends at once, and it
 * supplies override-chain neighbours for a descriptor graph walk. The companion holds shared
 * constants and static functions for screen sizes, activity state, date parsing and formatting,
 * colour conversion, reflection-based view setters, PNG chunk insertion, binary search, Kotlin
 * reflection types and permission checks. Few functions call each other: createStarProjection
 * feeds intersectTypes, formatCalendar delegates to toFormattedString, and
 * applyInterpolatedProperty relies on clampColorComponent. The only mutable shared object is the
 * SHARED_FLAGS array, which every caller sees.
 */
package app.types

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.opengl.Matrix
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.view.View
import app.dialog.ScreenSizes
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.CRC32
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveScrollData
import jp.co.zenvanex.skycompass.archive.ArchiveScrollType
import kotlin.math.pow
import androidx.lifecycle.lifecycleScope

/**
 * Every overridden member returns a fixed result or does nothing, so one instance serves every
 * caller and can be shared through INSTANCE or SHARED.
 */
class AppUtils : androidx.media3.exoplayer.source.SampleStream, bb.z_2, e3.c0_2,
    kotlin.reflect.jvm.internal.impl.utils.DFS.Neighbors<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>
{
    // Always marks the buffer with flag 4 and reports -4.
    override fun readData(holder: androidx.media3.exoplayer.FormatHolder, buffer: androidx.media3.decoder.DecoderInputBuffer, readFlags: Int): Int {
        buffer.setFlags(androidx.media3.common.C.BUFFER_FLAG_END_OF_STREAM)
        return androidx.media3.common.C.RESULT_BUFFER_READ
    }

    /**
     * Uses the original descriptor's overridden descriptors as the graph edges, so a DFS starting
     * from a member climbs the chain of members it overrides; a member that overrides nothing has
     * no neighbours and ends that branch.
     */
    override fun getNeighbors(current: kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor): Iterable<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor> {
        return current.original.overriddenDescriptors
    }

    /**
     * This callback and the two after it ignore their arguments and have no effect.
     */
    override fun c(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) {

    }

    override fun d(id: kotlin.reflect.jvm.internal.impl.name.ClassId) {

    }

    override fun e(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) {

    }

    override fun maybeThrowError() {

    }

    /**
     * Reports that no samples were skipped, whatever position is asked for.
     */
    override fun skipData(positionUs: Long): Int
    {
        return 0
    }

    /**
     * Always ready, so a player polling this stream goes straight to readData and gets end of
     * stream at once.
     */
    override fun isReady(): Boolean
    {
        return true
    }

    /**
     * Never returns a type; every call throws an AssertionError whose message lists each element
     * of the set, joined by commas.
     */
    fun failOnIntersectionType(types: LinkedHashSet<*>): kotlin.reflect.jvm.internal.impl.types.KotlinType
    {
        throw AssertionError(
            "There should be no intersection type in existing descriptors, but found: "
                    + types.joinToString()
        )
    }

    companion object
    {
        // A shared instance of the stateless class, exposed as a static field for Java callers.
        @JvmField
        val INSTANCE = AppUtils()

        @JvmField
        val XYZ_TO_CAM16_RGB = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        )

        @JvmField
        val CAM16_RGB_TO_XYZ = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        )

        // The Y component is scaled to 100, so X and Z are on the same 0..100-based scale as Y.
        @JvmField
        val WHITE_POINT_D65 = floatArrayOf(95.047f, 100.0f, 108.883f)

        // The middle row sums to 1.0 (0.2126 + 0.7152 + 0.0722), so full white in all three inputs
        // gives Y = 1.
        @JvmField
        val SRGB_TO_XYZ = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        )

        // A second instance, separate from INSTANCE; since the class holds no state, the two
        // behave the same.
        @JvmField
        val SHARED = AppUtils()

        @JvmField
        val REMOVED_TASK = v.d_2("REMOVED_TASK", 2)

        @JvmField
        val CLOSED_EMPTY = v.d_2("CLOSED_EMPTY", 2)

        @JvmField
        val NONE = v.d_2("NONE", 2)

        @JvmField
        val PENDING = v.d_2("PENDING", 2)

        @JvmField
        val CONDITION_FALSE = v.d_2("CONDITION_FALSE", 2)

        // These zero-length arrays have no elements to write, so one instance can serve every
        // caller that needs an empty array.
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val EMPTY_LONGS = LongArray(0)

        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        // One three-element array shared by every user; a write by one caller is seen by all
        // others.
        @JvmField
        val SHARED_FLAGS = BooleanArray(3)

        // Splits the screen width into two columns with three margin gaps (two outer edges and one
        // between columns); for example, width 1080 and margin 24 gives (1080 − 72) / 2 = 504
        // pixels. If no screen size is available it returns 0.
        @JvmStatic
        fun Context.calcAlbumItemWidth4(): Int
        {
            val screenSize = ScreenSizes.getScreenSize(this)
                ?: return 0
            val insetDimen =
                resources.getDimension(R.dimen.grid_album_item_margin_x)
            return ((screenSize.width - (insetDimen * 3)) / 2).toInt()
        }

        // Lets callers skip UI work on a context that is gone; a plain, non-Activity context never
        // counts as destroyed.
        @JvmStatic
        fun Context?.isActivityDestroyed(): Boolean
        {
            val context = this
            // A missing context counts as destroyed, so callers treat it like a finished Activity.
            if (context == null) return true
            // context が Activity の場合のみ終了判定をする
            if (context !is Activity) return false
            // finishing の場合は true
            if (context.isFinishing) return true
            // Activity 自体が破棄されている場合は true
            return context.isDestroyed
        }

        // Compares both lists element by element, in order.
        @JvmStatic
        fun ArrayList<*>.areAllPairsEqual(other: List<*>): Boolean
        {
            // The size check is needed because zip stops at the shorter list, so without it a list
            // would match any longer list that starts with the same elements.
            if (size != other.size) return false

            return zip(other)
                .all {
                    val (a, b) = it
                    a == b
                }
        }

        // Compares only year, month and day, each read in its own calendar's time zone, so the
        // time of day is ignored; a null second calendar is never the same date.
        @JvmStatic
        fun isSameDate(
            calendar1: Calendar,
            calendar2: Calendar?
        ): Boolean
        {
            if (calendar2 == null) return false
            val utilCalendars =
                listOf(
                    Calendar.YEAR,
                    Calendar.MONTH,
                    Calendar.DAY_OF_MONTH,
                )

            return utilCalendars.all {
                calendar1[it] == calendar2[it]
            }
        }

        // Maps each mode to the lazy delegate of the same mode by ordinal (0 synchronized, 1
        // publication, 2 none); the else branch only fires for an ordinal beyond these three.
        @JvmStatic
        fun <T> LazyThreadSafetyMode.createLazy(initializer: () -> T): Lazy<T> =
            when (this.ordinal)
            {
                0 -> lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
                1 -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
                2 -> lazy(LazyThreadSafetyMode.NONE, initializer)
                else -> throw NoWhenBranchMatchedException()
            }

        // Uses the synchronized mode, so the initializer runs at most once even if several threads
        // read the value at the same time.
        @JvmStatic
        fun <T> createLazy(initializer: () -> T): Lazy<T> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

        // Decodes an 8-bit sRGB channel to linear light on a 0..100 scale: values up to 0.04045
        // use the linear segment and higher ones use the 2.4 power curve.
        @JvmStatic
        fun atLinearLightness(colorComponent: Int): Float
        {
            fun inverseTransform(clr: Float): Float =
                if (clr <= 0.04045f) clr / 12.92f
                else ((clr + 0.055f) / 1.055f).toDouble().pow(2.4f.toDouble()).toFloat()
            // For example, 255 gives 1.0, which becomes 100; 10 gives 0.0392, which falls in the
            // linear segment and becomes 0.0392 / 12.92 × 100 ≈ 0.30.
            val lum = 100f * inverseTransform(colorComponent / 255f)
            return lum
        }

        // Builds the result in the array's order and keeps only items whose scroll_type names a
        // registered class; items without that key, or with an unknown name, are dropped without
        // any error.
        @JvmStatic
        fun JsonArray.parseScrollItems(
        ): ArchiveScrollData
        {
            val response = ArchiveScrollData()

            for (item in this)
            {
                // Throws if an element is not a JSON object, which stops the whole parse.
                val scrollItem = item.asJsonObject

                val scrollType = scrollItem.get("scroll_type")
                    ?: continue
                val typeName = scrollType.asString

                val gson = GsonBuilder().create()
                // The registry maps a type name to the concrete class Gson should build, so each
                // item becomes the subclass that matches its own scroll_type.
                val type: Type? = ArchiveScrollType.typeRegistry[typeName]
                val archiveScrollType: ArchiveScrollType? =
                    if (type != null)
                        gson.fromJson<ArchiveScrollType>(scrollItem, type)
                    else
                        null

                if (archiveScrollType != null)
                    response.add(archiveScrollType)
            }

            return response
        }

        // Rotates by alpha degrees about the z axis through the point (0.5, 0.5), changing the 4x4
        // matrix at offset 0 of buffer in place. It multiplies onto whatever the buffer already
        // holds, so the caller must start from an identity or existing transform.
        @JvmStatic
        fun setRotationMatrix(
            alpha: Float,
            buffer: FloatArray
        )
        {
            // 中心を合わせる
            Matrix.translateM(buffer, 0,
                              0.5f, 0.5f, 0f)
            // Each call post-multiplies, so a point is first shifted by −0.5, then rotated, then
            // shifted back; reordering the calls would rotate about the origin instead of the
            // centre.
            Matrix.rotateM(buffer, 0,
                           alpha,
                           0f, 0f, 1f)
            Matrix.translateM(buffer, 0,
                              -0.5f, -0.5f, 0f)
        }

        @JvmStatic
        fun Any?.unwrapResult(): Any?
        {
            // kotlinx.coroutines' CompletedExceptionally (a failed state) is internal to that library.
            throw UnsupportedOperationException("unwrapResult")
        }

        // Stores the owner under the view-tree lifecycle owner tag; passing null clears the tag.
        @JvmStatic
        fun View.setLifecycleOwner(lifecycleOwner: androidx.lifecycle.LifecycleOwner?)
        {
            setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
        }

        // Calls the view's setter for this attribute with the interpolated values converted to the attribute's type.
        @JvmStatic
        fun androidx.constraintlayout.widget.ConstraintAttribute.applyInterpolatedProperty(
            view: View,
            values: FloatArray
        )
        {
            val m = view.javaClass

            try
            {
                // The attribute type's ordinal chooses how values are converted: 0 int, 1 float, 2
                // packed colour int, 3 ColorDrawable, 4 string (rejected), 5 boolean, 6 float. The
                // setter is looked up as "set" plus the attribute name.
                val btype = this.type.ordinal
                @Suppress("LocalVariableName")
                val Name = this.name
                val toUse = "set$Name"

                when (btype)
                {
                    // Int::class.java is the primitive int class, so only a setter taking a
                    // primitive int matches; the same holds for the float and boolean cases.
                    0 ->
                        m.getMethod(toUse, Int::class.java).invoke(view, values[0].toInt())
                    1 -> m.getMethod(toUse, Float::class.java).invoke(view, values[0])
                    2 ->
                    {
                        val method = m.getMethod(toUse, Int::class.java)
                        // Each colour channel, expected in 0..1, is raised to the power 0.4545...
                        // before scaling to 0..255, while alpha is scaled linearly; for example,
                        // 0.5 becomes about 0.730 and then 186, and an alpha of 1.0 becomes 255.
                        val r = clampColorComponent((values[0].toDouble().pow(0.45454545454545453).toFloat() * 255f).toInt())
                        val g = clampColorComponent((values[1].toDouble().pow(0.45454545454545453).toFloat() * 255f).toInt())
                        val b = clampColorComponent((values[2].toDouble().pow(0.45454545454545453).toFloat() * 255f).toInt())
                        val a = clampColorComponent((values[3] * 255f).toInt())
                        // Packs the channels as ARGB with alpha in the top byte; the clamping
                        // keeps each channel within its own byte.
                        val color = (a shl 24) or (r shl 16) or (g shl 8) or b
                        method.invoke(view, color)
                        return
                    }
                    3 ->
                    {
                        val method = m.getMethod(toUse, Drawable::class.java)
                        val r = clampColorComponent((values[0].toDouble().pow(0.45454545454545453).toFloat() * 255f).toInt())
                        val g = clampColorComponent((values[1].toDouble().pow(0.45454545454545453).toFloat() * 255f).toInt())
                        val b = clampColorComponent((values[2].toDouble().pow(0.45454545454545453).toFloat() * 255f).toInt())
                        val a = clampColorComponent((values[3] * 255f).toInt())
                        val color = (a shl 24) or (r shl 16) or (g shl 8) or b
                        val colorDrawable = ColorDrawable()
                        colorDrawable.color = color
                        method.invoke(view, colorDrawable)
                        return
                    }
                    // This exception is not one of the caught types, so it reaches the caller,
                    // unlike a missing or inaccessible setter.
                    4 -> throw RuntimeException("unable to interpolate strings ${this.name}")
                    // The float is treated as true only when it is above 0.5, so 0.5 itself sets
                    // false.
                    5 ->
                        m.getMethod(toUse, Boolean::class.java).invoke(view, values[0] > 0.5f)
                    6 ->
                        m.getMethod(toUse, Float::class.java).invoke(view, values[0])
                }

                return
            }
            catch (error: NoSuchMethodException)
            {
                // A missing or inaccessible setter is only printed, so the view silently keeps its
                // old value.
                androidx.constraintlayout.motion.widget.Debug.getName(view)
                error.printStackTrace()
            }
            catch (error: IllegalAccessException)
            {
                androidx.constraintlayout.motion.widget.Debug.getName(view)
                error.printStackTrace()
            }
            catch (error: InvocationTargetException)
            {
                error.printStackTrace()
            }
        }

        /**
         * Builds the star projection type of this type parameter by substituting the type parameters
         * of its containing class or callable into its first upper bound.
         */
        @JvmStatic
        fun kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor.createStarProjection(): kotlin.reflect.jvm.internal.impl.types.KotlinType
        {
            // The container decides where the type parameters come from: a class uses its type
            // constructor's parameters, and a function or property uses its own type parameters.
            val descriptorOfContainer = this.containingDeclaration

            // Only classifier and callable containers are supported; any other throws.
            val parameters: ArrayList<kotlin.reflect.jvm.internal.impl.types.TypeConstructor> = when (descriptorOfContainer) {
                is kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor -> {
                    val typeParameters = descriptorOfContainer.typeConstructor.parameters
                    typeParameters.mapTo(ArrayList(typeParameters.size)) { it.typeConstructor }
                }

                is kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor -> {
                    val typeParameters = descriptorOfContainer.typeParameters
                    typeParameters.mapTo(ArrayList(typeParameters.size)) { it.typeConstructor }
                }

                else ->
                    throw IllegalArgumentException(
                        "Unsupported descriptor type to build star projection type based on type parameters of it"
                    )
            }

            // Only the first of these bounds is used by intersectTypes, which throws if the list
            // is empty.
            val upperBounds = this.upperBounds

            // The built-ins provide the fallback bound that is returned when substitution yields
            // no type.
            return intersectTypes(
                parameters,
                upperBounds,
                kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getBuiltIns(this)
            )
        }

        // Tries the three patterns in order and returns the first that parses, or null if none do.
        // The result is a calendar in the Asia/Tokyo zone holding the parsed instant.
        @JvmStatic
        fun parseDate(
            text: String
        ): Calendar?
        {
            val formats =
                arrayOf(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd'T'HH:mm:ssZ",
                    "EEE, dd MMM yyyy HH:mm:ss Z"
                )

            for (format in formats)
            {
                try
                {
                    // Parsing runs in UTC, so the two patterns that end with a literal 'Z' read
                    // their text as UTC, while the pattern with a numeric offset uses that offset;
                    // the Tokyo calendar then shows the same instant in Tokyo local fields.
                    val tz = TimeZone.getTimeZone("Asia/Tokyo")
                    val cal = Calendar.getInstance(tz)
                    val sdf =
                        SimpleDateFormat(format, Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    // Locale.US makes the English day and month names of the third pattern parse
                    // on devices with any default locale.
                    val date = sdf.parse(text)
                    cal.time = date as Date
                    return cal
                }
                catch (exception: ParseException)
                {
                    // try the next format
                }
            }
            // Reached only when every pattern threw a ParseException.
            return null
        }

        // Evaluates 100 × (66 / 116)³, which is about 18.42.
        @JvmStatic
        fun defaultLightness(): Float =
            100f * ((50.0 + 16.0) / 116.0).pow(3.0).toFloat()

        // Always throws an IllegalArgumentException whose message names a parameter and method
        // chosen from the reason code; for example, reason 5 gives parameter "subtype" of
        // "assertSubtype", and reason 0 falls to the defaults "a" and "assertEqualTypes".
        @JvmStatic
        fun throwNotNullArgument(reason: Int) {
            val badArgument = when (reason) {
                1, 4 -> "b"
                2, 7 -> "typeCheckingProcedure"
                5, 10 -> "subtype"
                6, 11 -> "supertype"
                8 -> "type"
                9 -> "typeProjection"
                else -> "a"
            }

            val className =
                "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"

            // The method is chosen separately from the parameter, so reason 3 pairs the default
            // parameter "a" with "assertEqualTypeConstructors".
            val methodName = when (reason) {
                3, 4 -> "assertEqualTypeConstructors"
                5, 6, 7 -> "assertSubtype"
                8, 9 -> "capture"
                10, 11 -> "noCorrespondingSupertype"
                else -> "assertEqualTypes"
            }

            throw IllegalArgumentException(
                String.format(
                    "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    badArgument,
                    className,
                    methodName
                )
            )
        }

        // Walks the chunks after the 8-byte signature and, at the first IDAT chunk, places a new
        // chunk with the given data just before it. Each chunk is read as a 4-byte big-endian
        // length, a 4-byte type, the data and a 4-byte CRC.
        @Suppress("LocalVariableName")
        @JvmStatic
        fun ByteArray.insertPngChunk(chunk: ByteArray): ByteArray
        {
            val PNG_SIGNATURE =
                byteArrayOf(
                    0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(),
                    0x0d.toByte(), 0x0a.toByte(), 0x1a.toByte(), 0x0a.toByte()
                )

            val png = this
            // The 12 extra bytes are the new chunk's length, type and CRC fields, so for 5 bytes
            // of data the output is exactly 17 bytes longer than the input.
            val ret = ByteArray(png.size + chunk.size + 12)
            var insertionPoint = -1
            var dataSize: Int
            var type: ByteBuffer

            // Masks each byte to 0..255 before shifting, so a high byte such as 0x89 is not
            // sign-extended into the length.
            fun Byte.shl(bitCount: Int): Int = (toInt() and 0xff).shl(bitCount)

            val idatType = ByteBuffer.wrap("IDAT".toByteArray())

            // ByteBuffer equality compares the remaining bytes, so this checks that the first 8
            // bytes equal the signature.
            if (png.size < 8 || ByteBuffer.wrap(png, 0, 8) != ByteBuffer.wrap(PNG_SIGNATURE))
                return ret

            var pos = 8

            // Each pass reads one chunk header and then either inserts before the IDAT chunk or
            // jumps past the current chunk's data and CRC to the next header.
            while (pos < png.size)
            {
                // Read the length of the chunk
                dataSize = (
                            (png[pos++].shl(24)) or
                            (png[pos++].shl(16)) or
                            (png[pos++].shl(8)) or
                            (png[pos++].shl(0)))

                // Check the type
                type = ByteBuffer.wrap(png, pos, 4)
                // pos now points at the chunk data, 8 bytes past the chunk start.
                pos += 4

                // If this is an IDAT chunk, then we've found the correct insertion point
                if (type == idatType)
                {
                    // Steps back over the length and type fields, so the new chunk goes in front
                    // of the whole IDAT chunk and earlier chunks stay in place.
                    insertionPoint = pos - 8
                    val prifCrc = "gbFp".toByteArray();

                    // Assemble the file chunk
                    val fileChunk = ByteArray(4 + 4 + chunk.size + 4)
                    val crc = CRC32()
                    var cpos = 0
                    // Writes the data length big-endian, the same byte order used when reading the
                    // lengths above.
                    fileChunk[cpos++] = ((chunk.size shr 24) and 0xff).toByte()
                    fileChunk[cpos++] = ((chunk.size shr 16) and 0xff).toByte()
                    fileChunk[cpos++] = ((chunk.size shr 8) and 0xff).toByte()
                    fileChunk[cpos++] = ((chunk.size shr 0) and 0xff).toByte()

                    fileChunk[cpos++] = prifCrc[0]
                    fileChunk[cpos++] = prifCrc[1]
                    fileChunk[cpos++] = prifCrc[2]
                    fileChunk[cpos++] = prifCrc[3]

                    for (x in chunk)
                        fileChunk[cpos++] = x

                    // The CRC covers the type bytes and then the data, but not the length field.
                    crc.update(prifCrc);
                    crc.update(chunk);

                    val crcVal = crc.getValue()
                    fileChunk[cpos++] = ((crcVal shr 24) and 0xffL).toByte()
                    fileChunk[cpos++] = ((crcVal shr 16) and 0xffL).toByte()
                    fileChunk[cpos++] = ((crcVal shr 8) and 0xffL).toByte()
                    fileChunk[cpos++] = ((crcVal shr 0) and 0xffL).toByte()

                    // Insert into the PNG
                    png.copyInto(ret, 0, 0, insertionPoint)
                    // The three copies fill ret exactly: the bytes before the insertion point, the
                    // new chunk, then the rest of the input, shifted by the new chunk's size.
                    fileChunk.copyInto(ret, insertionPoint, 0, fileChunk.size)
                    png.copyInto(ret, insertionPoint + fileChunk.size, insertionPoint, png.size)
                    break
                }
                else
                    // If the chunk wasn't an IDAT chunk, skip its data and CRC
                    pos += dataSize + 4;
            }

            return ret
        }

        // Skips the case where a throwable is given itself, since the platform's addSuppressed
        // rejects self-suppression with an exception; any other throwable is added to this one's
        // suppressed list.
        @JvmStatic
        fun Throwable.addSuppressed(
            exception: Throwable
        )
        {
            val first = this

            // a throwable cannot suppress itself
            if (first === exception) return

            (first as java.lang.Throwable).addSuppressed(
                exception
            )
        }

        @JvmStatic
        fun areTypeConstructorsEqual(first: kotlin.reflect.jvm.internal.impl.types.TypeConstructor, second: kotlin.reflect.jvm.internal.impl.types.TypeConstructor): Boolean =
            first == second

        // Searches the first size entries of rangesStarts, which must be sorted ascending. It
        // returns the index of a match, or the bitwise inverse of the insertion point when there
        // is none.
        @JvmStatic
        fun binarySearchInts(
            size: Int,
            targetValue: Int,
            rangesStarts: IntArray,
        ): Int
        {
            var high = size - 1
            var low = 0

            while (low <= high)
            {
                // The unsigned shift halves low + high without turning negative if the sum
                // overflows.
                val ix = rangesStarts[(low + high).ushr(1)]
                if (ix < targetValue)
                    low = 1 + (low + high).ushr(1)
                else if (ix > targetValue)
                    high = -1 + (low + high).ushr(1)
                else
                    return (low + high).ushr(1)
            }
            // For example, in [1, 3, 5] a search for 4 ends with low = 2 and returns −3; a caller
            // recovers the insertion point with inv().
            return low.inv()
        }

        // Works the same way as binarySearchInts but over longs, with size giving how many leading
        // entries are searched.
        @JvmStatic
        fun binarySearchLongs(
            rangesStarts: LongArray,
            size: Int,
            targetValue: Long
        ): Int
        {
            var high = size - 1
            var low = 0

            while (low <= high)
            {
                val ix = rangesStarts[(low + high).ushr(1)]
                if (ix < targetValue)
                    low = 1 + (low + high).ushr(1)
                else if (ix > targetValue)
                    high = -1 + (low + high).ushr(1)
                else
                    return (low + high).ushr(1)
            }
            return low.inv()
        }

        // Replaces each type constructor listed in parameters with a star projection of its type
        // parameter, then applies that substitution to the first upper bound in an out position.
        @JvmStatic
        fun intersectTypes(
            parameters: ArrayList<kotlin.reflect.jvm.internal.impl.types.TypeConstructor>,
            upperBounds: List<kotlin.reflect.jvm.internal.impl.types.KotlinType>,
            defaults: kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
        ): kotlin.reflect.jvm.internal.impl.types.KotlinType
        {
            val substitutor = kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor.create(object : kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution() {
                // Returning null for a key not in the list leaves that constructor unchanged.
                override fun get(key: kotlin.reflect.jvm.internal.impl.types.TypeConstructor) = if (key in parameters)
                    kotlin.reflect.jvm.internal.impl.types.TypeUtils.makeStarProjection(key.declarationDescriptor as kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor) else null
            })
            // Throws NoSuchElementException when there are no upper bounds.
            val firstUpper = upperBounds.first()

            val substitutedType = substitutor.substitute(
                firstUpper,
                kotlin.reflect.jvm.internal.impl.types.Variance.OUT_VARIANCE
            )

            // When the substitutor cannot produce a type, the built-ins' default bound is returned
            // instead.
            return substitutedType ?: defaults.defaultBound
        }

        // Solves a child's position and size directly from the container on each axis
        // where the child's behaviour is 4 and the container's is not 2.
        @JvmStatic
        fun resolveWrapContent(
            container: androidx.constraintlayout.core.widgets.ConstraintWidgetContainer,
            system: androidx.constraintlayout.core.LinearSystem,
            child: androidx.constraintlayout.core.widgets.ConstraintWidget
        )
        {
            // The widget fields and Optimizer.checkMatchParent that this mirrors are package-private in
            // constraintlayout-core; nothing in the app calls it.
            throw UnsupportedOperationException("resolveWrapContent")
        }

        // Returns PERMISSION_GRANTED, PERMISSION_DENIED, or −2 when the permission is held but its
        // app op does not allow it. A permission with no matching app op counts as granted once
        // the plain permission check passes.
        @JvmStatic
        fun Context.checkAppOpPermission(permission: String): Int
        {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName: String? = this.packageName
            val permissionCheck =
                checkPermission(permission, pid, uid)
            // A failed permission check returns at once, so app ops are consulted only for
            // permissions that are already held.
            if (permissionCheck == PackageManager.PERMISSION_DENIED)
                return PackageManager.PERMISSION_DENIED

            // A permission with no app op has nothing more to check, so it is granted here.
            val op = androidx.core.app.AppOpsManagerCompat.permissionToOp(permission)
                ?: return PackageManager.PERMISSION_GRANTED
            if (packageName == null)
            {
                // When the context has no package name, the first package registered for the uid
                // stands in for it; a uid with no packages is denied.
                val packagesForUids = packageManager.getPackagesForUid(uid)
                if (packagesForUids != null && packagesForUids.size > 0)
                    packageName = packagesForUids[0]
                else
                    return PackageManager.PERMISSION_DENIED
            }
            val myUid = Process.myUid()
            val packageNameMyself =
                this.packageName
            val checkOpMode: Int
            checkOpMode =
                if (myUid == uid && androidx.core.util.ObjectsCompat.equals(
                        packageNameMyself,
                        packageName
                    )
                ) {
                    // On Android Q and later, the op must be allowed both for the Binder calling
                    // uid and for this uid with the context's op package name; the second check
                    // runs only if the first allows it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        val appOpsManager = getSystemService(AppOpsManager::class.java)
                        // check the calling uid first
                        var mode = appOpsManager.checkOpNoThrow(
                            op,
                            Binder.getCallingUid(),
                            packageName
                        )
                        if (mode == AppOpsManager.MODE_ALLOWED)
                        {
                            // then our own uid with the op package name
                            mode = appOpsManager.checkOpNoThrow(op, uid, this.opPackageName)
                        }
                        mode
                    }
                    else
                    {
                        // Before Android Q, or when the uid or package differ, the op is noted as
                        // a proxy operation for the resolved package.
                        getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(
                            op,
                            packageName
                        )
                    }
                } else
                    getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(
                        op,
                        packageName
                    )
            // -2: denied by the app op
            return if (checkOpMode == AppOpsManager.MODE_ALLOWED)
                // Any app-op mode other than MODE_ALLOWED, including ignored or errored modes, is
                // reported as −2.
                PackageManager.PERMISSION_GRANTED
            else
                -2
        }

        // Clamps the value to 0..255.
        @JvmStatic
        fun clampColorComponent(value: Int): Int
        {
            // A branch-free clamp: for example, −5 becomes 0 and then −255 and returns 0; 300
            // becomes 45, is masked to 0 and returns 255; 100 becomes −155, is kept and returns
            // 100.
            var v = value
            // The arithmetic shift gives all ones for a negative value, so its inverse masks
            // negatives to 0 and leaves other values alone.
            v = v and (v shr 31).inv()
            v -= 255
            v = v and (v shr 31)
            v += 255
            return v
        }

        // Does nothing on a null source; only an IOException from close is swallowed, and other
        // exceptions still reach the caller.
        @JvmStatic
        fun androidx.media3.datasource.DataSource?.closeQuietly()
        {
            val toClose = this
            try { toClose?.close() } catch (exception: IOException) {  }
        }

        @JvmStatic
        fun handleBeaconIntent(
            context: Context,
            toHandle: Intent?
        )
        {
            // The AltBeacon library (BeaconManager, Region) is not served; nothing in the app calls this.
            throw UnsupportedOperationException("handleBeaconIntent")
        }

        // A toIndex equal to size is allowed, because it marks an exclusive end.
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int)
        {
            if (toIndex > size)
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }

        // True only when every bit of flags is set in value; for example, value 0b0110 with flags
        // 0b0100 is true but with flags 0b1100 is false, and flags 0 is always true.
        @JvmStatic
        fun hasFlags(value: Int, flags: Int): Boolean =
            (value and flags) == flags

        // Formats in the calendar's own time zone, using the rules of toFormattedString.
        @JvmStatic
        fun formatCalendar(calendar: Calendar, format: String): String = calendar.toFormattedString(format)

        // Uses the calendar's own zone rather than the device default, so the text matches the
        // calendar's fields; Locale.JAPAN controls day and month names and other locale-specific
        // output.
        @JvmStatic
        fun Calendar.toFormattedString(format: String): String =
            SimpleDateFormat(format, Locale.JAPAN).apply {
                timeZone = this@toFormattedString.timeZone
            }.format(this.time)

        @JvmStatic
        fun loadCameraQuirks(cameraCharacteristics: androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat): androidx.camera.core.impl.Quirks
        {
            // camera-camera2 1.5.3 builds its quirks in CameraQuirks.get(cameraId, characteristics); this
            // older list has no camera id and nothing in the app calls it.
            throw UnsupportedOperationException("loadCameraQuirks")
        }

        // Returns the lifecycle's coroutine scope, creating and storing it on first use.
        @JvmStatic
        fun androidx.lifecycle.LifecycleOwner.getLifecycleScope(): androidx.lifecycle.LifecycleCoroutineScope
        {
            // lifecycle-runtime-ktx's public lifecycleScope creates and stores the scope once per lifecycle
            // (its LifecycleCoroutineScopeImpl is internal).
            return lifecycleScope
        }

        // Finds the last value reached when stepping from start toward end, moving end back by the
        // gap between the two values modulo the step. For example, start 0, end 10, step 3 gives
        // 9, and start 10, end 0, step −3 gives 1.
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int
        {
            fun mod(a: Int, b: Int): Int
            {
                val rem = a % b
                // Keeps the remainder in 0 until b, since Kotlin's % takes the sign of the
                // dividend.
                return if (rem < 0) rem + b else rem
            }

            var last = end
            if (step > 0)
            {
                if (start < end)
                    // When start and end already differ by a multiple of step, the adjustment is 0
                    // and end itself is the last element; an empty range (start ≥ end) returns end
                    // unchanged.
                    last -= mod(mod(end, step) - mod(start, step), step)
            }
            else
            {
                // Inside this branch step is not positive, so this test catches only a step of
                // zero.
                if (step >= 0)
                    throw IllegalArgumentException("Step is zero.")
                if (start > end)
                    last += mod(mod(start, -step) - mod(end, -step), -step)
            }
            return last
        }
    }
}
