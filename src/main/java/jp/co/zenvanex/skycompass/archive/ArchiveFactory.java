/*
 * Supplies a factory whose static createComponent ignores its AppUtils argument and returns a new
 * MusicRepositoryImpl on every call.
 */
package jp.co.zenvanex.skycompass.archive;

import component.ComponentFactory;
import app.playlist.api.MusicRepositoryImpl;
import app.types.AppUtils;

public final class ArchiveFactory implements ComponentFactory {
    public ArchiveFactory() {
    }

    public static MusicRepositoryImpl createComponent(AppUtils value) {
        return new MusicRepositoryImpl();
    }
}
