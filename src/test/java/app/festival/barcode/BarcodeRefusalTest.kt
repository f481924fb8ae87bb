/*
 * Checks that a refusal message carries the slot's number and that a usable status gives an empty
 * message. An unknown status must throw. IsAvailableChecker treats null as available and "lose" as
 * not.
 */
package app.festival.barcode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A barcode the server reports unusable or already drawn is refused with its slot's message. */
class BarcodeRefusalTest {
    @Test
    fun usedOrInvalidBarcodesAreRefusedWithTheirSlotNumber() {
        // The number in the message is the index plus one: index 1 gives 2 and index 0 gives 1.
        assertEquals("2番目に入力したバーコードは利用不可能です", BarcodeMessageMapper(1).invoke("unavailable"))
        assertEquals("1番目に入力したバーコードは既に抽選済みです", BarcodeMessageMapper(0).invoke("win"))
        assertEquals("", BarcodeMessageMapper(0).invoke("available"))
        assertTrue(IsAvailableChecker.invoke(null))
        assertFalse(IsAvailableChecker.invoke("lose"))
    }

    @Test(expected = IllegalStateException::class)
    fun anUnknownStatusIsAnError() {
        BarcodeMessageMapper(0).invoke("stolen")
    }
}
