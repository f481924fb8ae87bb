/*
 * Holds one shared java.util.logging Logger under the fixed name okio.Okio.
 */
package stream;

import java.util.logging.Logger;

public final class Logs {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
