package pc

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow

/** A MutableSharedFlow (made by androidx.transition.b0_2.f). */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class y_2<T>(flow: MutableSharedFlow<T>) : MutableSharedFlow<T> by flow
