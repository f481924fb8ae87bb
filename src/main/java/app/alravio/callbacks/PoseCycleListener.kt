/*
 * Each click advances a shared pose index through imagePaths in a cycle, then pushes that path and
 * a 1-based position to the binding.
 */
package app.alravio.callbacks

import android.view.View
import app.databinding.ReservationInputBinding
import kotlin.jvm.internal.Ref

class PoseCycleListener(
        private val poseIndex : Ref.IntRef,
        private val imagePaths : ArrayList<String>,
        private val binding : ReservationInputBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With 3 paths, index 2 becomes (2+1)%3 = 0; a size of 0 would divide by zero, so this
        // listener is attached only when paths exist.
        poseIndex.element = (poseIndex.element + 1) % imagePaths.size
        binding.setLabel(imagePaths[poseIndex.element])
        binding.setIndex(poseIndex.element + 1)
    }
}
