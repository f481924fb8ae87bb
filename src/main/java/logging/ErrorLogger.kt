package logging

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger

/** Logs a stream's error with its causes; the error goes on down the stream. */
class ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CrashLogger.logWithCauses(ErrorLogger::class.java, t)
    }
}
