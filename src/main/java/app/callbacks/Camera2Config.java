/*
 * Wraps a fixed Config as a ConfigProvider. The Builder gathers options in a MutableOptionsBundle,
 * and build() snapshots them through OptionsBundle.from. fromConfig copies a source config by
 * handing each of its options to an ActionCallback that holds the new builder and the source.
 */
package app.callbacks;

import camera.core.Config;
import camera.core.ConfigProvider;
import camera.core.MutableOptions;
import camera.core.MutableOptionsBundle;
import camera.core.OptionsBundle;

import camera.impl.SurfaceProvider;

public class Camera2Config implements ConfigProvider {

    public final Config config;

    public Camera2Config(Config config) {
        this.config = config;
    }

    @Override
    public final Config getCurrentConfig() {
        return this.config;
    }

    public static final class Builder implements SurfaceProvider<Camera2Config> {

        public final MutableOptionsBundle options = MutableOptionsBundle.create();

        @Override
        public final MutableOptions getConfig() {
            throw null;
        }

        public final Camera2Config build() {
            return new Camera2Config(OptionsBundle.from(this.options));
        }

        public static Builder fromConfig(Config config) {
            Builder builder = new Builder();
            // forEachOption calls the callback once per option in the source config, and the
            // builder is returned after the walk completes.
            config.forEachOption(new ActionCallback(0, builder, config));
            return builder;
        }
    }
}
