/*
 * Shows the license text from the app assets in a scrolling text view. After the layout is bound,
 * a coroutine tied to the view lifecycle reads the asset on the IO dispatcher, precomputes its
 * layout on the Default dispatcher and sets the result back on the main thread. The binding is
 * shared between these steps: it is set in onViewCreated and cleared in onDestroyView.
 */
package submenu

import android.os.Bundle
import android.os.Trace
import android.view.View
import androidx.databinding.DataBinderMapperImpl
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.ScrollTextBaseBinding
import jp.co.zenvanex.skycompass.R
import androidx.core.text.PrecomputedTextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class LicenseFragment : Fragment(R.layout.fragment_license) {
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    var binding: ScrollTextBaseBinding? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title is set on the host activity, not on this fragment.
        requireActivity().setTitle(R.string.sub_menu_row_app_2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val variableId = ScrollTextBaseBinding.NO_VARIABLE_ID
        val mapper = DataBinderMapperImpl()
        // Binds the view already inflated from fragment_license instead of inflating a new one,
        // and the cast requires that layout's binding to be ScrollTextBaseBinding.
        val b = mapper.getDataBinder(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_license) as ScrollTextBaseBinding
        binding = b
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        // The view lifecycle scope cancels this block when the view is destroyed, and
        // launchWhenStarted pauses it while the fragment is below STARTED.
        lifecycleScope.launchWhenStarted {
            // Read on IO so we don't block the main thread.
            val licenseText = withContext(Dispatchers.IO) { loadLicenseText() }
            // A missing or unreadable asset leaves the text view as it is.
            if (licenseText == null) return@launchWhenStarted
            // Precompute the text layout off the main thread.
            val params = binding!!.textView.getTextMetricsParamsCompat()
            val precomputedText = withContext(Dispatchers.Default) {
                precompute(licenseText, params)
            }
            binding!!.textView.setPrecomputedText(precomputedText)
        }
    }

    private fun loadLicenseText(): String? {
        // Any IOException from opening or reading becomes null instead of propagating.
        return try {
            // use closes the stream and the reader even when reading fails, and the whole file is
            // read into one String.
            resources.assets.open("text/license.txt").use { stream ->
                BufferedReader(InputStreamReader(stream, Charset.forName("UTF-8"))).use {
                    it.readText()
                }
            }
        } catch (e: IOException) {
            javaClass
            e.message
            null
        }
    }

    private fun precompute(text: String, params: PrecomputedTextCompat.Params): PrecomputedTextCompat {
        // Marks the measuring in a system trace, and finally ends the section even if create
        // throws, so begin and end stay paired.
        Trace.beginSection("PrecomputedText")
        try {
            // PrecomputedTextCompat measures with the platform PrecomputedText from API 29 and
            // with a StaticLayout before it.
            return PrecomputedTextCompat.create(text, params)
        } finally {
            Trace.endSection()
        }
    }
}
