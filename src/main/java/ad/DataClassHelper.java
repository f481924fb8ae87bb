package ad;

/** The string and hash helpers the compiler emits for data classes, under the name the code uses. */
public final class DataClassHelper {
  private DataClassHelper() {
  }

  /** String concatenation of a literal and a value. */
  public static String concat(String prefix, Object value) {
    return prefix + value;
  }

  /** Appends the value and the closing character, and returns the built string (toString). */
  public static String finish(StringBuilder sb, Object value, char close) {
    sb.append(value);
    sb.append(close);
    return sb.toString();
  }

  /** One step of a data class hashCode: (hash + value's hash) * multiplier. */
  public static int combineHash(Object value, int hash, int multiplier) {
    return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
  }
}
