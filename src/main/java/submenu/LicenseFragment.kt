package submenu

import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.PrecomputedText
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.ScrollTextBaseBinding
import app.types.AppUtils
import jp.co.zenvanex.skycompass.R
import k1.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Shows the bundled license text, with reading and layout measuring done off the main thread.
 */
class LicenseFragment : Fragment(R.layout.fragment_license) {
    var binding: ScrollTextBaseBinding? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().setTitle(R.string.sub_menu_row_app_2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the destroyed view hierarchy is not kept alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val variableId = ScrollTextBaseBinding.NO_VARIABLE_ID
        val mapper = t1.f_2.a
        val b = t1.k_2.f(view, R.layout.fragment_license) as ScrollTextBaseBinding
        binding = b
        val lifecycleScope = AppUtils.lifecycleScope(viewLifecycleOwner)
        lifecycleScope.launchWhenStarted {
            // Read on IO so we don't block the main thread.
            val licenseText = withContext(Dispatchers.IO) { loadLicenseText() }
            // If reading fails, nothing is set and the text view keeps its layout content.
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
        return try {
            resources.assets.open("text/license.txt").use { stream ->
                BufferedReader(InputStreamReader(stream, Charset.forName("UTF-8"))).use {
                    it.readText()
                }
            }
        } catch (e: IOException) {
            // Read errors are swallowed; null makes the caller show nothing.
            javaClass
            e.message
            null
        }
    }

    private fun precompute(text: String, params: c_2.b_2): c_2 {
        Trace.beginSection("PrecomputedText")
        try {
            val platformParams = params.e
            // PrecomputedText is used only on API 29 and above and only when platform params
            // exist.
            return if (Build.VERSION.SDK_INT >= 29 && platformParams != null) {
                val precomputed = PrecomputedText.create(text, platformParams)
                c_2(precomputed, params)
            } else {
                // Pre-Q: collect the paragraph end offsets, then measure
                // the text with a StaticLayout.
                val offsets = ArrayList<Int>()
                val length = text.length
                var index = 0
                while (index < length) {
                    // For "ab\ncd" (length 5) offsets become [3, 5], each end just past its
                    // newline. Empty text gives none.
                    index = TextUtils.indexOf(text, '\n', index, length)
                    if (index < 0) {
                        index = length
                    } else {
                        index++
                    }
                    offsets.add(index)
                }
                val lineBreaks = offsets.toIntArray()

                // The built layout itself is not kept.
                StaticLayout.Builder.obtain(
                    text,
                    0,
                    text.length,
                    params.a,
                    Int.MAX_VALUE
                ).setBreakStrategy(params.c)
                .setHyphenationFrequency(params.d)
                .setTextDirection(params.b)
                .build()

                // The width of Int.MAX_VALUE means only newlines break lines during measuring.
                c_2(text, params)
            }
        } finally {
            // In finally so the trace section closes even when building throws.
            Trace.endSection()
        }
    }
}
