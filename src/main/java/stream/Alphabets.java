package stream;

public final class Alphabets {
    public static final byte[] STANDARD;

    static {
        // Standard Base64 alphabet, where STANDARD[i] holds the character byte for six-bit value
        // i.
        ByteString encoded = ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        STANDARD = encoded.data;

        // The URL-safe alphabet is encoded but not kept
        ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
