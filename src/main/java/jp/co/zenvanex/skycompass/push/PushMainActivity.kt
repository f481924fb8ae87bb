/*
 * Shows a screen of pushed images in two states chosen by viewModel.enabled: a two-column grid
 * filled from the API, or an unlinked screen with an account button. In the linked state, onCreate
 * sets up the grid and may show a first-visit tutorial. The list is then fetched by
 * fetchPushedInfo, which also runs from onResume and the reload menu item. buildAdapter flattens
 * each response into typed PushData rows, and a tap on an image opens a popup. When that popup
 * reports a loaded image, onImageLoaded saves it and shares it with text from getSns, or with a
 * local string if that call fails. Every Rx subscription goes into one CompositeDisposable that
 * onDestroy clears.
 */
package jp.co.zenvanex.skycompass.push

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat.IntentBuilder
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.UserSettings
import databinding.ActivityPushMainBinding
import app.dialog.PopupArgs
import app.dialog.HomeTutorialFragment
import app.dialog.ZoomImageFragment
import app.image.ImageSaver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetPushedResponse
import jp.co.zenvanex.skycompass.api.GetSnsResponse
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment
import jp.co.zenvanex.skycompass.push.PushListAdapter.PushData
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import app.push.ClickDispatcher
import app.push.PushGridDecoration
import app.push.PushSpanSizeLookup
import app.push.PushViewModel

class PushMainActivity : AppCompatActivity(), HomeTutorialFragment.OnTutorialFinishListener,
    PushPopupDialogFragment.PopupImageLoadListener,
    ErrorPopupDialog.Listener {

    /**
     * Assigned in onCreate; as a lateinit, any access before that throws.
     */
    lateinit var binding: ActivityPushMainBinding
    private val viewModel: PushViewModel by viewModels()
    /**
     * Holds the subscriptions from fetchPushedInfo and onImageLoaded, so that clearing it in
     * onDestroy disposes them and their callbacks stop touching views.
     */
    private val disposables = CompositeDisposable()
    /**
     * Exit dialog hosted in the R.id.dialog container; onTutorialFinished adds it back after the
     * tutorial has replaced it.
     */
    private lateinit var dialog: ExitAppDialogFragment
    /**
     * Last response body given to the adapter; fetchPushedInfo compares each new body with it to
     * decide whether to rebuild the list.
     */
    private var pushedResponse: GetPushedResponse? = null

    companion object {
        const val FLAGS = 0

        /**
         * Builds a JPEG share intent carrying the text and the stream URI, and grants read
         * permission so the receiving app can open the saved image. If no app handles it, nothing
         * happens.
         */
        fun shareImage(context: Activity, imageUri: String, text: String) {
            val builder = IntentBuilder(context)
            builder.setText(text)
            builder.setType("image/jpeg")
            builder.setStream(Uri.parse(imageUri))
            val intent = builder.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context.startActivityForResult(intent, 0)
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, but only in the linked state.
        if (viewModel.enabled) {
            fetchPushedInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.viewModel = viewModel
        ActivityUtils.setupToolbar(this)
        // After recreation, the FragmentManager has already restored the dialog, so it is reused
        // and only added on a fresh start; adding it again would put a second copy in the
        // container.
        dialog = supportFragmentManager.findFragmentById(R.id.dialog) as? ExitAppDialogFragment
            ?: ExitAppDialogFragment()
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.dialog, dialog)
            }
        }
        if (viewModel.enabled) {
            val settings = ActivityUtils.getMainApplication(this).applicationData.userSettings
            // The flag defaults to false, so the tutorial shows until onTutorialFinished stores
            // true. It replaces the exit dialog in the same container.
            if (!settings.store.getBoolean(UserSettings.PUSH_FLAG_KEY.second, false)) {
                val tutorialFragment = HomeTutorialFragment()
                val tutorialType = Bundle()
                tutorialType.putInt("type", 26)
                tutorialFragment.arguments = tutorialType
                supportFragmentManager.commit {
                    replace(R.id.dialog, tutorialFragment)
                }
            }
            binding.unlinkedContent.visibility = View.GONE
            binding.linkedContent.visibility = View.VISIBLE

            // Two columns; PushSpanSizeLookup decides how many columns each row takes.
            val layoutManager = GridLayoutManager(this, 2)
            layoutManager.spanSizeLookup = PushSpanSizeLookup(this)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.addItemDecoration(PushGridDecoration(this))
            if (pushedResponse != null && binding.recyclerView.adapter == null) {
                binding.recyclerView.adapter = buildAdapter(response = pushedResponse!!)
            }
            fetchPushedInfo()
        } else {
            binding.linkedContent.visibility = View.GONE
            binding.unlinkedContent.visibility = View.VISIBLE
            // In the unlinked state the only action is the account button, handled by
            // ClickDispatcher with id 0.
            binding.accountButton.setOnClickListener(ClickDispatcher(this, 0))
        }
    }

    /**
     * Interface callbacks left empty; popup results and button clicks need no action on this
     * screen.
     */
    override fun onPopupResult(requestCode: Int) {}

    override fun onButtonClick(requestCode: Int) {}

    override fun onTutorialFinished() {
        val settings = ActivityUtils.getMainApplication(this).applicationData.userSettings
        // Persists the flag so onCreate skips the tutorial next time, then puts back the exit
        // dialog that the tutorial's replace removed.
        settings.store.putBoolean2(UserSettings.PUSH_FLAG_KEY.second, true)
        supportFragmentManager.commit {
            add(R.id.dialog, dialog)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_refresh, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up starts MainActivity and finishes this activity instead of relying on the back
            // stack.
            android.R.id.home -> {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
            R.id.action_reload -> {
                if (viewModel.enabled) {
                    fetchPushedInfo()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onImageLoaded(bitmap: Bitmap, imageType: Int) {
        val activity = this
        // The progress view stays up while the image is saved and the share text is fetched.
        binding.progressContainer.visibility = View.VISIBLE
        if (bitmap == null) {
            binding.progressContainer.visibility = View.GONE
            ErrorPopupDialog.Factory.newInstance(PopupArgs(activity).apply {
                message = "エラーが発生しました。"
                setButtonTitleRes(0, R.string.label_ok)
            }, 0, false)
            .show(supportFragmentManager, activity::class.java.simpleName)
            return
        }
        val imageSaver = ImageSaver(activity)
        imageSaver.setBitmap(bitmap)
        // The saved image's URI is what both share paths below send.
        val uri = imageSaver.save()
        // Maps the popup's image type to the getSns argument, e.g. a job image reported as type 2
        // requests getSns(5).
        val snsType = when (imageType) {
            0 -> 3
            1 -> 4
            else -> 5
        }
        // On success, the server message becomes the share text. On failure, an ApiException that
        // needs a transition opens the error activity and returns before hiding progress; any
        // other error shares with a local string chosen by the same image type.
        val disposable = Api.call { it.getSns(snsType) }.subscribe(
            {
                binding.progressContainer.visibility = View.GONE
                shareImage(activity, uri.toString(), (it.body as GetSnsResponse).message)
            },
            {
                if (it is ApiException && it.isNeedTransition) {
                    it.openErrorActivity(activity)
                    return@subscribe
                }
                binding.progressContainer.visibility = View.GONE
                val message = getString(when (imageType) {
                    0 -> R.string.character_push_text
                    1 -> R.string.event_push_text
                    else -> R.string.job_push_text
                })
                shareImage(activity, uri.toString(), message)
            }
        )
        disposable.addTo(disposables)
    }

    private fun fetchPushedInfo() {
        binding.progressContainer.visibility = View.VISIBLE
        val disposable = Api.call { it.pushed }.subscribe(
            { resp ->
                binding.progressContainer.visibility = View.GONE
                // Rebuilds when nothing is cached or no adapter is set. For a body equal to the
                // cached one, it rebuilds only when adapter.isImageLoaded is true. A different
                // body always rebuilds.
                val isUpdate = if (pushedResponse == null || binding.recyclerView.adapter == null) {
                    true
                }
                else {
                    val adapter = binding.recyclerView.adapter as PushListAdapter
                    if (pushedResponse == resp.body as GetPushedResponse) {
                        adapter.isImageLoaded
                    }
                    else {
                        true
                    }
                }
                if (isUpdate) {
                    // The adapter is replaced wholesale, not updated in place.
                    pushedResponse = resp.body as GetPushedResponse
                    binding.recyclerView.adapter = buildAdapter(response = resp.body as GetPushedResponse)
                }
            }
        ) { it ->
            binding.progressContainer.visibility = View.GONE
            when (it) {
                is ApiException -> {
                    if (it.isNeedTransition) {
                        it.openErrorActivity(this)
                    } else {
                        // error() throws IllegalStateException after the trace is printed, so the
                        // popup code below only runs with a non-empty message, which the !! relies
                        // on.
                        if (TextUtils.isEmpty(it.message)) {
                            // 予期しないエラー。アサートさせる。
                            error(it.printStackTrace())
                        }
                        // At most one ErrorPopupDialog is shown, and only while resumed, since
                        // committing a fragment after the state is saved throws.
                        val isFragment = supportFragmentManager.fragments.firstOrNull {
                            it is ErrorPopupDialog
                        }
                        if (isFragment == null) {
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                ErrorPopupDialog.Factory.newInstance(PopupArgs(this).apply {
                                    message = it.message!!
                                    setButtonTitleRes(0, R.string.label_ok)
                                }, 0, false)
                                .show(supportFragmentManager, this::class.java.simpleName)
                            }
                        }
                    }
                }
                else -> {
                    // Any error that is not an ApiException throws IllegalStateException after
                    // printing its trace.
                    error(it.printStackTrace())
                }
            }
        }
        disposable.addTo(disposables)
    }

    private fun buildAdapter(response: GetPushedResponse): PushListAdapter {
        val callback = object: PushListAdapter.OnPushActionListener {
            override fun onItemClicked(responseId: Int, imageUri: String) {
                // Ids 0–8 match the PushData types built below: character types 0–2 give popup
                // type 0, job types 6–8 give 2, and everything else gives 1. A tapped job cell of
                // type 7 thus ends in getSns(5), with job_push_text as the fallback.
                val dialogType = when (responseId) {
                    6, 7, 8 -> 2
                    0, 1, 2 -> 0
                    else -> 1
                }
                // The same tag is used for lookup and show, so taps while a popup is open are
                // ignored.
                val dialog = supportFragmentManager.findFragmentByTag(PushPopupDialogFragment.javaClass.simpleName)
                if (dialog == null) {
                    val dialog = PushPopupDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("image_url", imageUri)
                    bundle.putInt("image_type", dialogType)
                    dialog.arguments = bundle
                    dialog.show(supportFragmentManager, PushPopupDialogFragment.javaClass.simpleName)
                }
            }

            override fun onLinkClicked(imageUri: String) {
                // Shown with a null tag, so every link tap adds a new zoom fragment.
                val zoomFragment = ZoomImageFragment.newInstance(5, imageUri, null, null, false)
                zoomFragment.show(supportFragmentManager, null)
            }

            override fun onSelectionChanged(isChecked: Boolean) {
                val context: Context = this@PushMainActivity
                // When checked, it tries the custom-scheme link, falls back to the store page, and
                // logs if neither can open. When unchecked, it opens the web page.
                if (isChecked) {
                    val uri = Uri.parse("mobage-jp-00000000://?collaboration=example")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        try {
                            val link = Uri.parse("market://details?id=com.example.game.lite")
                            context.startActivity(Intent(Intent.ACTION_VIEW, link))
                        } catch (e2: ActivityNotFoundException) {
                            CrashLogger.logWithCauses(javaClass, e2)
                        }
                    }
                } else {
                    val uri: Uri = Uri.parse("https://game.example/")
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            override fun onMessageDismissed() {
                // Shows the same fixed error popup used by onImageLoaded.
                ErrorPopupDialog.Factory.newInstance(PopupArgs(this@PushMainActivity).apply {
                    message = "エラーが発生しました。"
                    setButtonTitleRes(0, R.string.label_ok)
                }, 0, false)
                .show(supportFragmentManager, this@PushMainActivity::class.java.simpleName)
            }
        }
        // Row order is: characters header, character rows, events header and rows (only when
        // events exist), then the jobs header, which is always added, followed by job rows.
        var data = arrayListOf<PushData>()
        /* ------- characters block --------- */
        data.add(PushData(type = 9, section = getString(R.string.label_push_characters)))
        // キャラクターはステータス次第で表示の仕方が変わる。
        when (response.characters.status) {
            0 -> {
                // A null list gives size 0 and skips the loop, leaving only the header.
                val size = response.characters.imageUrlList?.size ?: 0
                response.characters.imageUrlList?.forEachIndexed { index, url ->
                    val id = if (index % 2 == 0) 0 else 1
                    var viewId = id
                    if (size == 1) {
                        viewId = 2
                    }
                    data.add(PushData(type = viewId, imageUrl = url))
                }
            }
            1 -> {
                data.add(PushData(type = 10))
            }
            2 -> {
                data.add(PushData(type = 11))
            }
        }

        /* ----- events block ------ */
        if (!response.events.imageUrlList.isNullOrEmpty() == true) {
            data.add(PushData(type = 9, section = getString(R.string.label_push_events)))
            response.events.imageUrlList.forEachIndexed { index, url ->
                val size = response.events.imageUrlList.size
                // Same parity scheme with types 3 and 4, and 5 for a lone image.
                val id = if (index % 2 == 0) 3 else 4
                var viewId = id
                if (size == 1) {
                    viewId = 5
                }
                data.add(PushData(type = viewId, imageUrl = url))
            }
        }
        /* ------ job block ---------- */
        data.add(PushData(type = 9, section = getString(R.string.label_push_jobs)))
        if(!response.jobs.imageUrlList.isNullOrEmpty() == true) {
            val size = response.jobs.imageUrlList.size
            response.jobs.imageUrlList.forEachIndexed { index, url ->
                val id = if (index % 2 == 0) 6 else 7
                var viewId = id
                if (size == 1) {
                    viewId = 8
                }
                data.add(PushData(type = viewId, imageUrl = url))
            }
        }
        // The adapter gets this activity, the flattened rows and the callback that routes taps
        // back to the methods above.
        return PushListAdapter(this, data, callback)
    }
}
