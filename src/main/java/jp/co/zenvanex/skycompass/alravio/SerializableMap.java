/*
 * Serializable wrapper around one raw HashMap that callers fill and read directly; serializing
 * succeeds only if its contents are serializable.
 */
package jp.co.zenvanex.skycompass.alravio;

import java.io.Serializable;
import java.util.HashMap;

public final class SerializableMap implements Serializable {
    private static final long serialVersionUID = 4713111597271799511L;
    public final HashMap map = new HashMap();
}
