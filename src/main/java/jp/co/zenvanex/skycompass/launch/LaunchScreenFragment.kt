/*
 * Inflates the splash logo view and reports taps on it to a SplashListener looked up from the
 * attaching context, which LaunchScreenActivity implements.
 */
package jp.co.zenvanex.skycompass.launch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.livestream.epoxy.findListener
import jp.co.zenvanex.skycompass.R

/**
 * スプラッシュスクリーンだけを持つフラグメント.
 * タップした時チュートリアルのスクリーンに遷移する
 */
class LaunchScreenFragment : Fragment() {
    interface SplashListener {
        fun onSplashClicked()
    }

    var listener: SplashListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Looked up again on every attach, so a re-attached fragment reports to its current host.
        listener = findListener(context, SplashListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.splash_logo, container, false)

        view.setOnClickListener {
            // Taps are ignored while listener is null.
            listener?.onSplashClicked()
        }

        return view
    }


}
