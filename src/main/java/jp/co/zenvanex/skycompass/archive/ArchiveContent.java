/*
 * Declares the type-name contract shared by archive contents and builds, once when the interface
 * is first used, a shared map from each registered class's type name to that class.
 */
package jp.co.zenvanex.skycompass.archive;

import java.lang.reflect.Type;
import java.util.HashMap;

import jp.co.zenvanex.skycompass.CrashLogger;

/**
 * アーカイブコンテンツを表すインタフェース。
 * <p>
 * 型名と型の対応表を保持する。
 */
public interface ArchiveContent extends JsonConsumer {
    /**
     * Each class is created through its no-argument constructor only to read its getTypeName. If
     * that fails, the error is logged with the class, and the class is left out of the map.
     */
    HashMap<String, Type> TYPES = new HashMap<String, Type>() {
        {
            register(ArchiveCharacterItem.class);
            register(ArchiveScrollItem.class);
            register(ArchiveSceneItem.class);
        }

        private void register(final Class<? extends ArchiveContent> type) {
            try {
                //noinspection deprecation
                put(type.newInstance().getTypeName(), type);
            } catch (final InstantiationException | IllegalAccessException e) {
                CrashLogger.recordWithKeys(type, e);
            }
        }
    };

    String getTypeName();
}
