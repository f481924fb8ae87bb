package module

import android.content.Context
import component.ComponentFactory
import provider.Provider

/** Provides the context of a ContextModule. */
class ContextModuleFactory(private val module: ContextModule) : ComponentFactory<Context>, Provider<Context> {
    override fun get(): Context = module.provideContext()
}
