/*
 * Requires field info, value codec, bounds and named-type accessors on top of the ja.j_2 and z_2
 * contracts.
 */
package app.meta.types;

import ja.z_2;

public interface TypeDescriptor extends ja.j_2, z_2 {
  fb.g_2 getFieldInfo();

  fb.c_2 getValueCodec();

  jb.p_2 getBounds();

  NamedType getNamedType();
}
