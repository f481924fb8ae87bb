/*
 * Runs a JavaScript-enabled WebView beside a ViewModel that holds the reading phase. The phase is
 * seeded from the intent, then the shared FestivalRepository's readingObservable is subscribed
 * with a PhaseConsumer holding the ViewModel, and every phase value is handed to a new
 * PhaseUpdater. The AtomicBoolean, true between onResume and onPause, lets each PhaseUpdater see
 * whether the screen is in front.
 */
package jp.co.zenvanex.skycompass.festival.reading

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.RootLayoutBinding
import festival.reading.FestivalRepository
import festival.reading.PhaseConsumer
import festival.reading.PhaseUpdater
import festival.reading.ReadingMainViewModel
import festival.reading.ReadingWebViewClient
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.zenvanex.skycompass.R

/**
 * The live reading page. The page at extra IS_URL gets the image ids (IS_IMAGES) when it starts
 * and each reading phase while this screen is in front; the phase starts at IS_PHASE and then
 * follows the festival's polled reading (IS_FESS_ID).
 */
class ReadingMainActivity : AppCompatActivity() {
    lateinit var binding: RootLayoutBinding
    private val viewModel: ReadingMainViewModel by viewModels()
    private val isActive = AtomicBoolean(false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_reading_main, null, false) as ConstraintLayout
        // The casts below depend on which constructor argument each binding property holds;
        // reordering these arguments makes those casts fail.
        binding = RootLayoutBinding(root, root.findViewById<LinearLayout>(R.id.linearlayout),
            root.findViewById<NumberPicker>(R.id.date_picker), root.findViewById<Button>(R.id.button),
            root.findViewById<Toolbar>(R.id.tool_bar), root.findViewById<WebView>(R.id.web_view))
        setContentView(binding.root)
        setSupportActionBar(binding.recyclerList as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val webView = binding.textLabel as WebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ReadingWebViewClient(this)
        webView.loadUrl(intent.getStringExtra("IS_URL") ?: "")

        // Set before the observer is added, so the observer receives the intent's phase, or 0
        // without the extra, once the activity starts.
        viewModel.phase.value = intent.getIntExtra("IS_PHASE", 0)
        viewModel.phase.observe(this) { PhaseUpdater(isActive, this).invoke(it) }
        val festivalId = intent.getIntExtra("IS_FESS_ID", 0)
        // The repository is held for the whole process: the first screen creates it with its
        // festival id and later screens reuse it, so their IS_FESS_ID is not used while an
        // instance exists.
        viewModel.repository = FestivalRepository.instance ?: FestivalRepository(festivalId).also { FestivalRepository.instance = it }
        viewModel.repository.readingObservable.subscribe(PhaseConsumer(viewModel)).addTo(viewModel.disposables)
    }

    override fun onResume() {
        super.onResume()
        isActive.set(true)
    }

    override fun onPause() {
        super.onPause()
        isActive.set(false)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on each destroy, configuration changes included, although the ViewModel survives
        // them; the subscription only comes back because onCreate subscribes again.
        viewModel.disposables.clear()
    }
}
