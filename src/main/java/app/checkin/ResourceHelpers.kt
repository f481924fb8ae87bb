/*
 * Supplies a DRM instance for a scheme UUID, falling back to a logging no-op instance when the
 * platform cannot create one. Most of the static helpers are lookup tables keyed by small 1-based
 * integer codes. style() yields the codes 1 to 13, which the Boolean and string-resource lookups
 * all accept; other values make those lookups throw. The remaining helpers build strings, Bundles
 * and CameraX surface combinations, read Parcels, and turn null or zero markers into
 * NullPointerExceptions. The companion holds no fields, so each helper works only on its
 * arguments.
 */
package app.checkin

import android.media.UnsupportedSchemeException
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import android.os.IBinder
import android.util.Log
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import com.google.android.gms.internal.mlkit_vision_common.zzae
import com.google.firebase.encoders.FieldDescriptor
import java.util.ArrayList
import java.util.Objects
import java.util.UUID
import jp.co.zenvanex.skycompass.R

class ResourceHelpers(value: Int, timestamp: Long, listener: Any?) : ExoMediaDrm.Provider {

    override fun acquireExoMediaDrm(schemeUUID: UUID): ExoMediaDrm {
        // Neither catch branch returns, so any Exception from newInstance falls through to the log
        // line and the DummyExoMediaDrm below.
        try {
            return FrameworkMediaDrm.newInstance(schemeUUID)
        } catch (e: UnsupportedSchemeException) {
            UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e)
        } catch (e: Exception) {
            UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e)
        }
        // Fall back to a no-op plugin when the scheme cannot be instantiated
        Objects.toString(schemeUUID)
        Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $schemeUUID.")
        return DummyExoMediaDrm()
    }

    /**
     * Never returns normally; every call throws.
     */
    fun invoke(target: Any?) {
        // The callback registry this entry belonged to is internal to its library.
        throw UnsupportedOperationException("invoke")
    }

    companion object {
        @JvmStatic
        fun style(): IntArray = IntArray(13) { it + 1 }

        @JvmStatic
        fun shouldShowErrorEpoxyModel(value: Int): Boolean {
            // Codes outside 1 to 13 throw NullPointerException rather than returning false, both
            // here and in the next three lookups.
            return when (value) {
                in 1..11 -> true
                12, 13 -> false
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun eulaProgressBar(value: Int): Boolean {
            return when (value) {
                1,2,4,6 -> true
                3,5,7,8,9, 10,  11,12,13 -> false
                else    -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun contrastBar(value: Int): Boolean {
            // True for 3, 5, 10, 11 and 12, which are all codes where eulaProgressBar is false, so
            // the two lookups are never both true for the same code.
            return when (value) {
                3,5,10,11,12 -> true
                1,2,4,6, 7,8,9,13 -> false
                else   -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun getPickerSize(value: Int): Int {
            // Returns a string resource id, not text; for example, 9 gives
            // R.string.already_checkin.
            return when (value) {
                1 -> R.string.label_go_to_media_check_in
                2 -> R.string.label_start_talk_spot
                3 -> R.string.label_talk_spot_checking
                4 -> R.string.label_talk_spot_not_download
                5 -> R.string.label_talk_spot_in_download
                6 -> R.string.account_collaboration
                7 ->R.string.out_of_service
                8 ->R.string.reached_limit
                9 ->R.string.already_checkin
                10 -> R.string.location_searching
                11 -> R.string.location_validating
                12 -> R.string.while_check_in
                13 -> R.string.checkin_precheck_completed
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun times(value: Int, numerator: Int, denominator: Int, offset: Int): Int {
            // The multiplication runs before the truncating integer division: times(3, 2, 4, 0) is
            // 6 / 4 = 1, whereas dividing first would give 0. A zero denominator throws
            // ArithmeticException, and a large product can overflow Int.
            return value * numerator / denominator + offset
        }

        @JvmStatic
        fun getArgument(value: Int): String {
            // Accepts codes 1 to 9, and anything else throws NullPointerException.
            // getFormattedArgumentOrNull below maps the same table but returns the text "null"
            // instead, as does getFlexibilityName.
            return when (value) {
                1 -> "INITIALIZED"
                2 -> "PENDING_OPEN"
                3 -> "OPENING"
                4 -> "OPENED"
                5 -> "CONFIGURED"
                6 -> "CLOSING"
                7 -> "REOPENING"
                8 -> "RELEASING"
                9 -> "RELEASED"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun getFormattedArgumentOrNull(value: Int): String {
            return when (value) {
                1 -> "INITIALIZED"
                2 -> "PENDING_OPEN"
                3 -> "OPENING"
                4 -> "OPENED"
                5 -> "CONFIGURED"
                6 -> "CLOSING"
                7 -> "REOPENING"
                8 -> "RELEASING"
                9 -> "RELEASED"
               else -> "null"

            }
        }

        @JvmStatic
        fun getFlexibilityName(value: Int): String {
            return when (value) {
                1 -> "INFLEXIBLE"
                2 -> "FLEXIBLE_UPPER_BOUND"
                3 -> "FLEXIBLE_LOWER_BOUND"
                else -> "null"

            }
        }

        @JvmStatic
        fun getAccessState(value: Int): String {
            // Numbered differently from getArgument: here 2 is OPENING and 3 is OPEN, while
            // getArgument gives PENDING_OPEN and OPENING for those codes. Unknown codes give the
            // text "null", not a null reference.
            return when (value) {
                1 -> "PENDING_OPEN"
                2 -> "OPENING"
                3 -> "OPEN"
                4 -> "CLOSING"
                5 -> "CLOSED"
                else -> "null"
            }
        }

        @JvmStatic
        fun <T> parseParcelable(
            creator: Parcelable.Creator<T>,
            parcel: Parcel,
            list: ArrayList<T>,
            offset: Int,

            increment: Int
        ): Int {
            // Reads the next object at the parcel's current position. offset does not position the
            // read; it is only advanced, so offset 3 with increment 1 returns 4.
            list.add(creator.createFromParcel(parcel))
            return offset + increment
        }

        @JvmStatic
        fun bundle(key: String?, value: Int, key2: String?, value2: Int): Bundle {
            // If key equals key2, the second putInt overwrites the first, leaving one entry that
            // holds value2.
            return Bundle().apply {
                putInt(
                    key,
                    value
                )
                putInt(
                    key2,
                    value2
                )
            }
        }

        @JvmStatic
        fun remember(fragment: Fragment, message: String): ViewModelStore {
            // ViewModels kept in this store are scoped to the host activity and shared by its
            // fragments. requireActivity throws IllegalStateException when the fragment is not
            // attached.
            return fragment.requireActivity().viewModelStore
        }

        @JvmStatic
        fun addOptions(
            first: Int,
            firstType: SurfaceConfig.ConfigSize,
            target: SurfaceCombination,
            second: Int,
            secondType: SurfaceConfig.ConfigSize,
            third: Int,
            thirdType: SurfaceConfig.ConfigSize,
            list: ArrayList<SurfaceCombination>,
            finished: SurfaceCombination
        ): SurfaceCombination {
            // target is changed in place: three configs are appended. Each config's type is chosen
            // by a 1-based index into ConfigType.values(), so 1 selects the first constant, and 0
            // or a too-large value throws ArrayIndexOutOfBoundsException.
            target.apply {
                addSurfaceConfig(
                    SurfaceConfig.create(
                        SurfaceConfig.ConfigType.values()[first - 1],
                        firstType
                    )
                )
                addSurfaceConfig(
                    SurfaceConfig.create(
                        SurfaceConfig.ConfigType.values()[second - 1],
                        secondType
                    )
                )

                addSurfaceConfig(
                    SurfaceConfig.create(
                        SurfaceConfig.ConfigType.values()[third - 1],
                        thirdType
                    )
                )
            }
            // The list receives finished, not target, and the caller gets back a new empty
            // SurfaceCombination.
            list.add(finished)
            return SurfaceCombination()
        }

        @JvmStatic
        fun buildFieldDescriptor(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
            // The tag goes into a fresh zzae, and the value from its zzb() becomes the property
            // attached to the builder before build().
            val property =
                zzae().also { it.zza(tag) }.zzb()
            return builder.withProperty(property).build()
        }

        @JvmStatic
        fun text(size: Int, prefix: String?, value: Int): String {
            // size is only the initial capacity, not a limit. A null prefix is appended as "null",
            // so text(16, null, 5) gives "null5".
            return StringBuilder(size).append(prefix).append(value).toString()
        }

        @JvmStatic
        fun build(
            capacity: Int,
            first: String?,
            second: String?,
            third: String?
        ): String {
            // Any of the three parts that is null is appended as "null".
            return StringBuilder(capacity).append(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun concatInt(value: String, value1: Int): String {
            return StringBuilder(value).append(value1).toString()
        }

        @JvmStatic
        fun concatLong(value: String, value1: Long): String {
            return StringBuilder(value).append(value1).toString()
        }

        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, value: String?, value1: Char): String {
            // Mutates the caller's builder, so the appended text stays in it after the string is
            // returned.
            builder.append(value)
            builder.append(value1)
            return builder.toString()
        }

        @JvmStatic
        fun concat(value: String?, value1: String?): StringBuilder {
            // Returns the builder rather than a String, so callers can keep appending.
            return StringBuilder().append(value).append(value1)
        }

        @JvmStatic
        fun stub(parcel: Parcel, descriptor: String): IBinder? {
            // Throws SecurityException if the interface token at the parcel's current position
            // does not match descriptor, so this must run before any other data of the transaction
            // is read. The binder that is read may be null.
            parcel.enforceInterface(descriptor)
            // The AIDL interface the binder was wrapped in stands nowhere; the binder is returned.
            return parcel.readStrongBinder()
        }

        @JvmStatic
        fun checkNotNull(value: Int, name: String) {
            // Zero stands for null here: checkNotNull(0, "view") throws NullPointerException with
            // the message "view must not be null", and any other value returns normally.
            if (value == 0) {
                throw NullPointerException("$name must not be null")
            }
        }

        @JvmStatic
        fun title(field: Flags.BooleanFlagField, flags: Int, message: String): Boolean {
            // A null from field.get becomes a NullPointerException carrying message; otherwise the
            // flag's Boolean is returned.
            return field.get(flags) ?: throw NullPointerException("$message must not be null")
        }
    }
}
