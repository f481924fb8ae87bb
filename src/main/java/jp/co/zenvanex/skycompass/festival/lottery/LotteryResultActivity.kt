/*
 * Shows the outcome of a lottery post and sends the user on from there. onCreate binds the layout
 * by hand and reads the post response and lottery extras that LotteryConfirmActivity sends, then
 * branches on isWin. A win shows the win image and calls LotteryResultCaller; a loss shows the
 * lose image and turns the header into a close button. isWin also decides how back presses behave.
 * ResultConsumer writes lotteryResult, and subscriptions gathered in disposables are cleared by
 * returnToMap or onDestroy.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import app.click.ActionClickListener
import app.databinding.ScreenRootBinding
import app.livestream.epoxy.ViewActionClickListener
import app.festival.barcode.LotteryResultConsumer
import app.festival.barcode.LotteryResultErrorHandler
import app.festival.barcode.LotteryResultCaller

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse
import jp.co.zenvanex.skycompass.festival.MapActivity

import kotlin.properties.Delegates

class LotteryResultActivity : AppCompatActivity() {
    private lateinit var binding: ScreenRootBinding

    /**
     * Null until ResultConsumer stores a received result here.
     */
    var lotteryResult: GetLotteriesResultResponse? = null
    val disposables = CompositeDisposable()
    /**
     * Reading it before onCreate assigns it throws IllegalStateException; onBackPressed depends on
     * it.
     */
    private var  isWin: Boolean by Delegates.notNull()

    /**
     * Opens MapActivity with the toLotteryTab and refreshLotteryTab extras set, reusing an
     * existing instance through CLEAR_TOP and SINGLE_TOP.
     */
    fun returnToMap() {
        Intent(this, MapActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("toLotteryTab", true)
            putExtra("refreshLotteryTab", true)
            this@LotteryResultActivity.startActivity(this)
        }
        // Disposing stops a pending result call from acting after the user leaves; anything added
        // later to a disposed CompositeDisposable is disposed at once.
        disposables.dispose()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each required child is looked up in turn, and missingId is moved to the next id before
        // each lookup, so the exception names the first view that is absent. For example, if the
        // footer is missing, missingId holds R.id.footer when the search stops.
        binding = run {
            val view = LayoutInflater.from(this).inflate(R.layout.activity_lottery_result, null, false)
            var missingId = R.id.button_next_lottery_result
            val nextButton = ViewBindings.findChildViewById(view, R.id.button_next_lottery_result) as LinearLayout?
            if (nextButton != null) {
                missingId = R.id.exit_result
                val exitResult = ViewBindings.findChildViewById(view, R.id.exit_result) as TextView?
                if (exitResult != null) {
                    missingId = R.id.footer
                    val footer = ViewBindings.findChildViewById(view, R.id.footer) as FrameLayout?
                    if (footer != null) {
                        missingId = R.id.image_result
                        val imageResult = ViewBindings.findChildViewById(view, R.id.image_result) as ImageView?
                        if (imageResult != null) {
                            missingId = R.id.result_detail
                            val resultDetail = ViewBindings.findChildViewById(view, R.id.result_detail) as TextView?
                            if (resultDetail != null) {
                                missingId = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
                                if (toolbar != null) {
                                    return@run ScreenRootBinding(view as ConstraintLayout, nextButton, exitResult, footer, imageResult, resultDetail, toolbar)
                                }
                            }
                        }
                    }
                }
            }
            // The inflated layout lacks one of the required child views
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        setContentView(binding.containerLayout)
        setSupportActionBar(binding.toolbar as Toolbar)

        val postLotteriesResponse = intent.getParcelableExtra<PostLotteriesResponse>("post_lotteries_response")
        // Both extras are required and are put in by LotteryConfirmActivity; a missing one throws
        // IllegalStateException.
        checkNotNull(postLotteriesResponse) { "lottery info is not set." }
        val lotteryResponse = intent.getParcelableExtra<GetFestivalLotteriesResponse.LotteryResponse>("lottery_response")
        checkNotNull(lotteryResponse) { "lottery info is not set." }
        val festivalId = intent.getIntExtra("festival_id", 0)
        // Only the exact string "win" counts as a win; any other result, including null, takes the
        // loss branch.
        isWin = (postLotteriesResponse.result == "win")
        binding.titleView.text = postLotteriesResponse.message

        val clickListener: View.OnClickListener
        when {
            isWin -> {
                (binding.imageView as ImageView).setImageResource(R.drawable.reservation_win)
                // 当選結果を取得
                Api.call(LotteryResultCaller(lotteryResponse, 0))
                    .subscribe(LotteryResultConsumer(this), LotteryResultErrorHandler(this))
                    .addTo(disposables)
                clickListener = ViewActionClickListener(4, this@LotteryResultActivity, lotteryResponse)
            }
            else -> {
                (binding.imageView as ImageView).setImageResource(R.drawable.reservation_lose)
                (binding.progressView as TextView).text = getString(R.string.label_close)
                // On a loss the header becomes a close button with the basic button background.
                binding.headerView.background =
                    ContextCompat
                        .getDrawable(this, R.drawable.selector_button_basic)
                clickListener = ActionClickListener(this@LotteryResultActivity, 13)
            }
        }

        // The same header view receives whichever listener the branch chose.
        binding.headerView.setOnClickListener(clickListener)
    }

    override fun onBackPressed() {
        // After a loss, back returns to the map. After a win the press is consumed and the screen
        // stays, because super is not called.
        if (!isWin) {
            returnToMap()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only an animated result image is driven here: it runs while the window has focus and
        // stops when focus is lost.
        val animationDrawable = (binding.imageView as ImageView).drawable as? AnimationDrawable
        if (animationDrawable != null) {
            when {
                hasFocus -> {
                    animationDrawable.start()
                    return
                }
                !hasFocus -> {
                    animationDrawable.stop()
                    return
                }
                else -> {
                    return
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing again after returnToMap has no further effect.
        disposables.dispose()
        super.onDestroy()
    }



}
