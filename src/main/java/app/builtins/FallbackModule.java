/*
 * Module whose constructor passes null for both ModuleBase arguments and whose module info is the
 * empty constant.
 */
package app.builtins;

import app.info.ModuleInfo;
import app.modules.ModuleBase;

public final class FallbackModule extends ModuleBase {
    @Override
    public final ModuleInfo getModuleInfo() {
        return ModuleInfo.Empty.INSTANCE;
    }

    protected FallbackModule() {
        super(null, null);
    }
}
