/*
 * Holds one module capability key, named KotlinTypeRefiner, as a shared constant.
 */
package typecheck;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability;

public final class RefinerKeys {
   public static final ModuleCapability<Object> TYPE_REFINER = new ModuleCapability<>("KotlinTypeRefiner");
}
