/*
 * Stand-in for the Play Store's asset delivery behind Play Core's AssetPackManagerFactory
 * (com.google.android.play:core). The served manager asks the Play Store app, which this host does not have
 * (its tasks fail with PLAY_STORE_NOT_FOUND). This class takes the place of the served factory (same name: the
 * stubs compile over the AAR's copy in target/classes), so the talk spot's check-in (app/checkin/AssetPackLoader)
 * gets a manager that keeps the packs it installs as folders under the app's files (assetpacks/<name>): a pack's
 * state is COMPLETED once installed, else NOT_INSTALLED; fetch installs the packs and tells the listeners. The
 * served AssetPackManager, AssetPackState(s) and Task are used as they are; members the app does not call throw.
 */
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetPackManagerFactory {
    private static final int COMPLETED = 4;
    private static final int NOT_INSTALLED = 8;

    public static synchronized AssetPackManager getInstance(Context context) {
        File packs = new File(context.getFilesDir(), "assetpacks");
        List<AssetPackStateUpdateListener> listeners = new ArrayList<>();
        return new AssetPackManager() {
            @Override
            public void registerListener(AssetPackStateUpdateListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(AssetPackStateUpdateListener listener) {
                listeners.remove(listener);
            }

            @Override
            public Task<AssetPackStates> getPackStates(List<String> names) {
                Map<String, AssetPackState> states = new HashMap<>();
                for (String name : names) {
                    int status = new File(packs, name).isDirectory() ? COMPLETED : NOT_INSTALLED;
                    states.put(name, AssetPackState.b(name, status, 0, 0, 0, status == COMPLETED ? 1 : 0, 0));
                }
                return Tasks.a(AssetPackStates.a(0, states));
            }

            @Override
            public Task<AssetPackStates> fetch(List<String> names) {
                for (String name : names) {
                    new File(packs, name).mkdirs();
                }
                Task<AssetPackStates> installed = getPackStates(names);
                for (AssetPackState state : installed.getResult().packStates().values()) {
                    for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.onStateUpdate(state));
                    }
                }
                return installed;
            }

            @Override
            public void clearListeners() {
                throw new UnsupportedOperationException("clearListeners");
            }

            @Override
            public AssetPackLocation getPackLocation(String name) {
                throw new UnsupportedOperationException("getPackLocation");
            }

            @Override
            public AssetLocation getAssetLocation(String pack, String asset) {
                throw new UnsupportedOperationException("getAssetLocation");
            }

            @Override
            public Map<String, AssetPackLocation> getPackLocations() {
                throw new UnsupportedOperationException("getPackLocations");
            }

            @Override
            public AssetPackStates cancel(List<String> names) {
                throw new UnsupportedOperationException("cancel");
            }

            @Override
            public Task<Void> removePack(String name) {
                throw new UnsupportedOperationException("removePack");
            }

            @Override
            public Task<Integer> showCellularDataConfirmation(android.app.Activity activity) {
                throw new UnsupportedOperationException("showCellularDataConfirmation");
            }
        };
    }
}
