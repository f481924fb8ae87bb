package module

import android.content.Context

/** Supplies the application context to the graph. */
interface ContextModule {
    fun provideContext(): Context
}
