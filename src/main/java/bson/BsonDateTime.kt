/*
 * Wraps a Long as a BSON date-time value that is ordered, compared and hashed by that number
 * alone; the no-argument constructor captures the current epoch milliseconds.
 */
package bson

import app.reflect.property.BsonValue

public class BsonDateTime(public val value: kotlin.Long) : BsonValue(), Comparable<BsonDateTime> {
  public constructor() : this(System.currentTimeMillis())

  public override fun compareTo(other: BsonDateTime): kotlin.Int {
    return value.compareTo(other.value)
  }

  public override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as BsonDateTime
    if (value != other.value) return false
    return true
  }

  public override fun hashCode(): kotlin.Int {
    var result = 0
    // Starting from 0, the result equals value.hashCode(), which folds the two 32-bit halves of
    // the Long together with xor.
    result = 31 * result + value.hashCode()
    return result
  }

  public override fun toString(): kotlin.String {
    return "BsonDateTime(value=$value)"
  }
}
