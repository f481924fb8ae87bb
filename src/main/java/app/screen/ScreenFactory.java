/*
 * ScreenContext element that creates a ScreenView from a Continuation2 and binds a task.
 * ScreenFactoryProvider.INSTANCE serves as its single key object.
 */
package app.screen;

import app.view.ScreenView;

public interface ScreenFactory extends ScreenContext.Element {
    /**
     * Interface constants are initialised through the static method, so this is 0.
     */
    int DEFAULT_VALUE = defaultValue();
    ScreenView createView(Continuation2 k);
    void bind(Continuation2<?> task);

    final class ScreenFactoryProvider implements ScreenContext.Key<ScreenFactory> {
        public static final ScreenFactoryProvider INSTANCE = new ScreenFactoryProvider();
    }

    static int defaultValue() {
        return 0;
    }
}
