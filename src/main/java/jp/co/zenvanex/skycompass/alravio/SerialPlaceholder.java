/*
 * Serializable type with no fields; only its fixed serial version ID is declared.
 */
package jp.co.zenvanex.skycompass.alravio;

import java.io.Serializable;

public final class SerialPlaceholder implements Serializable {
    private static final long serialVersionUID = 3570279343336365126L;
}
