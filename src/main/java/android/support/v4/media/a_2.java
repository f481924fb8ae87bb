package android.support.v4.media;

/** Outlined string-building helpers. */
public final class a_2 {
    private a_2() {
    }

    public static String i(String a, String b) {
        return a + b;
    }

    public static String k(StringBuilder sb, boolean value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static StringBuilder n(Object value) {
        return new StringBuilder().append(value);
    }
}
