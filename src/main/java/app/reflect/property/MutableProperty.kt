/*
 * Makes a property writable. set reads a lazily built Setter and calls it with the value, and the
 * Setter's invoke casts its argument and calls set on its property.
 */
package app.reflect.property

import ja.m0_2

class MutableProperty<V> : PropertyBase<V>, aa.i_2<V> {
	constructor(container: DeclarationContainer, descriptor: m0_2) : super(container, descriptor)
	constructor(container: DeclarationContainer, name: String, signature: String, boundReceiver: Any?) :
	super(container, name, signature, boundReceiver)

	/**
	 * In PUBLICATION mode racing threads may each build a Setter, but only one is stored and
	 * returned to everyone.
	 */
	val setterLazy =
	lazy(LazyThreadSafetyMode.PUBLICATION) { Setter(this) }

	override val setter: Setter<V>
	  get() = setterLazy.value

	override fun set(value: V) {
		setterLazy.value.call(value)
	}

	class Setter<R>(val property: MutableProperty<R>) : PropertyImpl.AccessorBase<R>(), aa.i_2.a_2 {
		/**
		 * The cast to R is unchecked, so a wrongly typed value gets through here.
		 */
		public override fun invoke(value: Any?) {
			property.set(value as R)
		}

		override fun owner(): PropertyImpl<R> = property
	}
}
