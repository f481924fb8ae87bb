/*
 * Receives enter and exit notices for a LazyJavaClass owner. Neither method uses the type
 * parameter T.
 */
package model;

import lazy.LazyJavaClass;

public interface ErrorSink<T> {
    void onEnter(LazyJavaClass owner);

    void onExit(LazyJavaClass owner);
}
