/*
 * Shared BuiltIns instance that is backed by its own named StorageManager, calls initialize(true)
 * during construction and reports the default kind.
 */
package app.builtins;

import app.core.BuiltIns;
import app.kind.Kind;
import app.storage.StorageManager;

public final class FallbackBuiltIns extends BuiltIns {
    public static final FallbackBuiltIns instance = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        super(new StorageManager("FallbackBuiltIns"));
        initialize(true);
    }

    @Override
    public final Kind getKind() {
        return Kind.Default.INSTANCE;
    }
}
