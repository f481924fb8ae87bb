/*
 * Writes a phase into the activity's WebView as window.readingParam.phase, only while isActive is
 * set. The value is embedded as a quoted string, so a null arrives as the text 'null'.
 */
package festival.reading

import android.webkit.WebView
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.zenvanex.skycompass.festival.reading.ReadingMainActivity

/**
 * WebViewにフェーズデータを受け渡す。
 */
class PhaseUpdater(private val isActive: AtomicBoolean, private val activity: ReadingMainActivity) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        if (!isActive.get()) { // フラグが立っている時のみ実行
            return
        }
        (activity.binding.textLabel as WebView).evaluateJavascript(
            "window.readingParam.phase = '" + it + "'",
            null
        )
    }
}
