package app.festival.capture

import android.widget.CheckBox
import android.widget.CompoundButton

/** Normal and high quality exclude each other: checking normal unchecks high. */
class QualityNormalCheckListener(private val normal: CheckBox, private val high: CheckBox) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        high.isChecked = !isChecked
    }
}

/** Checking high unchecks normal. */
class QualityHighCheckListener(private val normal: CheckBox, private val high: CheckBox) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        normal.isChecked = !isChecked
    }
}
