/*
 * Wraps a Decimal128Value as a BSON value whose equality, hash and text all defer to that wrapped
 * value.
 */
package bson

import app.reflect.property.BsonValue
import decimal.Decimal128Value

public class BsonDecimal128(public val value: Decimal128Value) : BsonValue() {
  public override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as BsonDecimal128
    if (value != other.value) return false
    return true
  }

  public override fun hashCode(): kotlin.Int {
    var result = 0
    result = 31 * result + value.hashCode()
    return result
  }

  public override fun toString(): kotlin.String {
    return "BsonDecimal128(value=$value)"
  }

  public companion object Factory {
    /**
     * Builds an instance from two 64-bit halves, passed to Decimal128Value in high-then-low order;
     * no validation happens here.
     */
    public fun fromLongs(high: kotlin.Long, low: kotlin.Long): BsonDecimal128 =
        BsonDecimal128(Decimal128Value(high, low))
  }
}
