/*
 * Serializable type with no state besides its fixed serialization version ID.
 */
package jp.co.zenvanex.skycompass.alravio;

import java.io.Serializable;

public final class EmptySerializable implements Serializable {
    private static final long serialVersionUID = -6370278992484480696L;
}
