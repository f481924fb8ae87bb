/*
 * Callable function reference that is also a Producer and reports its function modifiers.
 */
package reflection;

import lazy.Producer;

public interface FunctionRef<R> extends Callable<R>, Producer<R> {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   @Override
   boolean isSuspend();
}
