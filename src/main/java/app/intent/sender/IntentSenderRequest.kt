/*
 * Carries an IntentSender, an optional fill-in Intent and two flag ints through a Parcel.
 * writeToParcel and the nested creator must read and write the same fields in the same order.
 */
package app.intent.sender

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class IntentSenderRequest(
	val intentSender: IntentSender,
	val fillInIntent: Intent?,
	val flagsMask: Int,
	val flagsValues: Int
) : Parcelable {
	override fun describeContents(): Int = 0
	/**
	 * The order is sender, fill-in intent, mask, values. Changing it here without changing
	 * createFromParcel shifts every later read.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeParcelable(intentSender, flags)
		writeParcelable(fillInIntent, flags)
		writeInt(flagsMask)
		writeInt(flagsValues)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<IntentSenderRequest> = IntentSenderRequestCreator()
	}

	class IntentSenderRequestCreator : Parcelable.Creator<IntentSenderRequest> {
		override fun createFromParcel(inParcel: Parcel): IntentSenderRequest = with(inParcel) {
			// The !! throws if the parcel held null for the sender. The fill-in intent below may
			// come back null.
			val intentSender = readParcelable<IntentSender>(
			IntentSender::class.java.classLoader
			)!!
			val fillInIntent = readParcelable<Intent>(
			Intent::class.java.classLoader
			)
			val flagsMask = readInt()
			val flagsValues = readInt()
			IntentSenderRequest(
			intentSender,
			fillInIntent,
			flagsMask,
			flagsValues
			)
		}

		override fun newArray(size: Int): Array<IntentSenderRequest?> =
		arrayOfNulls(size)
	}
}
