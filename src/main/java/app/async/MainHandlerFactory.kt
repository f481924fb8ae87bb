package app.async

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * The poster is built only for its side effect, so a device without createAsync still loads
     * this object.
     */
    init {
        // Builds the main-thread poster eagerly; a failure is swallowed and yields null.
        runCatching { HandlerPoster(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()
    }

    /**
     * Handler.createAsync is reached by reflection; a missing method or a failed invoke throws to
     * the caller.
     */
    fun createAsyncHandler(looper: Looper): Handler {
        return Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }

}
