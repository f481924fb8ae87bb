package jp.co.zenvanex.skycompass.data.refresh;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The screens registered for a refresh, held weakly so a registration never keeps a screen alive. */
public final class RefreshRegistry {
    private final List<WeakReference<Object>> registered = new ArrayList<>();

    public synchronized void register(Object screen) {
        registered.add(new WeakReference<>(screen));
    }
}
