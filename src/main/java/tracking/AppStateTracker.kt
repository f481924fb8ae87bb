package tracking

import android.content.Context
import module.ContextModule

/** The graph's context module: the application it was made with. */
class AppStateTracker(private val context: Context) : ContextModule {
    override fun provideContext(): Context = context
}
