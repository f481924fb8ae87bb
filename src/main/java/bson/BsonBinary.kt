/*
 * A BSON value that carries no payload, with type fixed at 0 and data null, so any two instances
 * are equal and print the same text.
 */
package bson

import app.reflect.property.BsonValue

public class BsonBinary : BsonValue() {
  public override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as BsonBinary
    // This type holds no payload: type is always 0 and data is always null.
    if (!java.util.Arrays.equals(null as ByteArray?, null as ByteArray?)) return false
    return true
  }

  public override fun hashCode(): kotlin.Int {
    // Arrays.hashCode of a null array is 0, so every instance hashes to 0.
    return java.util.Arrays.hashCode(null as ByteArray?) + 0 * 31
  }

  public override fun toString(): kotlin.String {
    return "BsonBinary(type=" + 0 + ", data=" + (null as ByteArray?)?.joinToString(",", "[", "]") + ")"
  }
}
