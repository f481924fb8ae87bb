/*
 * Base type for the entries shown in an archive item's scroll bar; each subtype builds its own
 * view and reports a type name. typeRegistry maps those names to the subtype classes, so code
 * holding a name string can pick the concrete class.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;
import java.util.HashMap;

import jp.co.zenvanex.skycompass.CrashLogger;

/**
 * 項目一覧のスクロール内で使用されるタイプ.
 */
public abstract class ArchiveScrollType implements Parcelable {

    /**
     * Filled once when the class loads by creating a throwaway instance of each subtype just to
     * ask its name, which is "text" or "image". If creating an instance fails, the error is logged
     * and that type is left out of the map.
     */
    public static final HashMap<String, Type> typeRegistry = new HashMap<String, Type>() {
        {
            try {
                put(TextScrollType.class.newInstance().getTypeName(), TextScrollType.class);
            } catch (InstantiationException | IllegalAccessException e) {
                CrashLogger.recordWithKeys(TextScrollType.class, e);
            }

            try {
                put(ImageScrollType.class.newInstance().getTypeName(), ImageScrollType.class);
            } catch (InstantiationException | IllegalAccessException e) {
                CrashLogger.recordWithKeys(ImageScrollType.class, e);
            }
        }
    };

    @NonNull
    public abstract View createView(@NonNull Context context, @NonNull LayoutInflater layoutInflater);

    @Nullable
    public abstract String getTypeName();

}
