/*
 * Adds a name accessor to what s0_2 already requires.
 */
package app.meta.types;

import ja.s0_2;

public interface NamedType extends s0_2 {
  String name();
}
