/*
 * Sends exceptions and messages to Firebase Crashlytics, optionally tagging a report with custom
 * keys or with the app user id, and walks exception cause chains.
 */
package jp.co.zenvanex.skycompass

import app.manifest.ResourceVersionException

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal object CrashLogger {
  @JvmStatic
  fun logWithCauses(target: `java`.`lang`.`Class`<*>, throwable: Throwable): kotlin.Unit {
    `android`.`util`.`Log`.getStackTraceString(throwable)

    // Recurses once for each link of the cause chain and stops at the first throwable that has no
    // cause.
    if (throwable.cause != null) {
      logWithCauses(target, throwable.cause!!)
    }
  }

  @JvmStatic
  fun recordWithKeys(target: `java`.`lang`.`Class`<*>?, throwable: Throwable): kotlin.Unit {
    android.util.Log.getStackTraceString(throwable)
    val crashlytics = FirebaseCrashlytics.getInstance()
    // The keys are set before recordException so they are attached to this report.
    if (throwable is ResourceVersionException) {
      for (pair in throwable.details.entries) {
        crashlytics.setCustomKey(pair.key, pair.value)
      }
    }
    crashlytics.recordException(throwable)
  }

  @JvmStatic
  fun logMessage(message: kotlin.String, throwable: Throwable?): kotlin.Unit {
    val crashlytics = FirebaseCrashlytics.getInstance()
    crashlytics.log(message)
    if (throwable != null) {
      crashlytics.recordException(throwable)
    }
  }

  @JvmStatic
  fun logWithUserId(throwable: Throwable): kotlin.Unit {
    // requireInstance throws UninitializedPropertyAccessException if MainApplication.onCreate has
    // not run yet.
    FirebaseCrashlytics.getInstance().log("AppUserId = ${MainApplication.requireInstance().applicationData.settings.
      appUserId}")
    FirebaseCrashlytics.getInstance().recordException(throwable)
  }
}
