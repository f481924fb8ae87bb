/*
 * Declares three suspend measurement operations and implements them with the platform
 * MeasurementManager. Each callback-based call becomes a coroutine that resumes on the
 * OutcomeReceiver's onResult or fails with the exception passed to its onError. Every call passes
 * an executor that runs the callback on whichever thread the manager delivers it from, with no
 * switch to another thread.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import converters.DeletionRequestConverter
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementApi {
    /**
     * A class which wraps [MeasurementManager].
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class MeasurementManagerApi(context: Context) : MeasurementApi() {
        /**
         * getSystemService is called once at construction, so every call below goes through the
         * same manager.
         */
        val manager: MeasurementManager =
            context.getSystemService(MeasurementManager::class.java)

        @SuppressLint("ClassVerificationFailure")
        override suspend fun getStatus(): Int =
            suspendCancellableCoroutine { continuation ->
                manager.getMeasurementApiStatus(
                    Executor { it.run() },
                    object : OutcomeReceiver<Int, Exception> {
                        // A platform error is rethrown to the caller of getStatus.
                        override fun onError(error: Exception) {
                            continuation.resumeWithException(error)
                        }

                        override fun onResult(result: Int) {
                            // The status Int from the platform is returned unchanged.
                            continuation.resume(result)
                        }
                    }
                )
            }

        override suspend fun registerSource(
            registrationUri: Uri,
            inputEvent: InputEvent?
        ) = suspendCancellableCoroutine<Unit> { continuation ->
            manager.registerSource(
                registrationUri,
                inputEvent,
                Executor { it.run() },
                object : OutcomeReceiver<Any, Exception> {
                    override fun onError(error: Exception) {
                        continuation.resumeWithException(error)
                    }

                    override fun onResult(result: Any) {
                        // The platform result is discarded, and success only resumes with Unit.
                        continuation.resume(Unit)
                    }
                }
            )
        }

        override suspend fun registerTrigger(
            trigger: Uri
        ) = suspendCancellableCoroutine<Unit> { continuation ->
            manager.registerTrigger(
                trigger,
                Executor { it.run() },
                object : OutcomeReceiver<Any, Exception> {
                    override fun onError(error: Exception) {
                        continuation.resumeWithException(error)
                    }

                    override fun onResult(result: Any) {
                        // As with registerSource, the result value is ignored, and an error
                        // surfaces as the exception thrown from registerTrigger.
                        continuation.resume(Unit)
                    }
                }
            )
        }

        // This call never completes normally.
        @SuppressLint("ClassVerificationFailure")
        @Suppress("unused")
        suspend fun registerWebSource(
            request: AnniversaryListModel
        ): Unit = suspendCancellableCoroutine {
            // convert() runs before the throw, so any side effect it has happens before the caller
            // receives the NullPointerException.
            WebSourceRequestConverter.convert()
            throw NullPointerException()
        }

        // This call never completes normally.
        @SuppressLint("ClassVerificationFailure")
        @Suppress("unused")
        suspend fun registerWebTrigger(
            request: KeyboardHeightProvider
        ): Unit = suspendCancellableCoroutine {
            // The order matches registerWebSource: convert() runs first, then the exception
            // reaches the caller.
            WebTriggerRequestConverter.convert()
            throw NullPointerException()
        }

        // This call never completes normally.
        @SuppressLint("ClassVerificationFailure")
        @Suppress("unused")
        suspend fun deleteRegistrations(
            request: EnqueteCountDownTimer
        ): Unit = suspendCancellableCoroutine {
            // The order matches registerWebSource: convert() runs first, then the exception
            // reaches the caller.
            DeletionRequestConverter.convert()
            throw NullPointerException()
        }
    }

    /**
     * Returns the measurement API status.
     */
    abstract suspend fun getStatus(): Int

    /**
     * Registers a source.
     */
    abstract suspend fun registerSource(registrationUri: Uri, inputEvent: InputEvent?)

    /**
     * Registers a trigger.
     */
    abstract suspend fun registerTrigger(trigger: Uri)
}
