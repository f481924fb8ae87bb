/*
 * Declares awaitSize, which yields a view size, possibly later through the continuation.
 */
package app.sizing;

import image.cache.ExecuteMainContinuation;

public interface SizeSource {
    Object awaitSize(ExecuteMainContinuation continuation);
}
