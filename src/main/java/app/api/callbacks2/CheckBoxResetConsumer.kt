/*
 * Flips the given check box's checked state every time a value arrives, whatever that value is.
 */
package app.api.callbacks2

import android.widget.CheckBox
import io.reactivex.rxjava3.functions.Consumer

class CheckBoxResetConsumer <T : Any>(private val checkBox: CheckBox): Consumer<T> {

    override fun accept(t: T) {
        checkBox.isChecked = !checkBox.isChecked
    }
}
