/*
 * Type checker that also supplies settings and a registry; its Defaults hold a shared Checker
 * built on the empty registry.
 */
package typecheck;

import config.Settings;

public interface CheckerContext extends TypeChecker {
    Defaults DEFAULTS = Defaults.INSTANCE;

    Settings getSettings();

    Registry getRegistry();

    final class Defaults {
        public static final Defaults INSTANCE = new Defaults();
        public static final Checker CHECKER = new Checker(Registry.Empty.INSTANCE);
    }
}
