/*
 * Holds a shared FqName constant for java.lang.Class, built once when the class loads.
 */
package app.typeinfo;

public final class JavaTypes {
  public static final kotlin.reflect.jvm.internal.impl.name.FqName classType = new kotlin.reflect.jvm.internal.impl.name.FqName("java.lang.Class");
}
