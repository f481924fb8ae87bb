package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.NonNull;

/**
 * {@link ArchiveContentPart}を生成するビルダーのためのファクトリー・インターフェースです。
 */
public interface ContentFactory extends ArchiveContent {

    /**
     * {@link ArchiveContentPart}を生成するファクトリー・メソッドです。
     */
    @NonNull
    ArchiveContentPart build();
}
