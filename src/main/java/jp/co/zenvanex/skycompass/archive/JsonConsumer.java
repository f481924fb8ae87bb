package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

/**
 * Consumer which accepts a {@link JsonElement}.
 */
public interface JsonConsumer {

    /**
     * Called with one JSON element, which must not be null.
     */
    void accept(@NonNull final JsonElement element);

}
