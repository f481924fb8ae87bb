/*
 * Stores and reads saved custom layouts by slot index through the app-wide UserSettings. Stored
 * layouts are kept in normalized form and scaled to this context's screen whenever they are handed
 * back. loadSlot and writeSlot do the conversion in each direction, and saveSlots uses both to
 * shift a run of slots down.
 */
package app.alravio.callbacks;

import android.content.Context;

import app.livestream.epoxy.UserSettings;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout;

public final class AlraVioSlotStore {
    public final Context context;
    /**
     * Taken from the MainApplication instance when the store is built, so the application must
     * already be initialized.
     */
    public final UserSettings storage = MainApplication.requireInstance().getApplicationData().getUserSettings();

    public AlraVioSlotStore(Context context) {
        this.context = context;
    }

    /**
     * Returns null for an empty slot; otherwise the stored layout is scaled to the current screen
     * before it is returned.
     */
    public final AlraVioLayout loadSlot(int slotIndex) {
        AlraVioLayout customLayout = this.storage.getCustomLayout(slotIndex);
        if (customLayout != null) {
            customLayout.scaleToScreen(this.context);
        }
        return customLayout;
    }

    // Moves the following slots down by one and clears the slot left at the end.
    public final void saveSlots(int start, int end) {
        // Example with start 1 and end 3: slot 1 takes slot 2 and slot 2 takes slot 3, then slot 3
        // is cleared. If slot 2 was already empty, the loop stops at slot 1 and clears it.
        int slot = start;
        while (slot < end) {
            AlraVioLayout nextLayout = loadSlot(slot + 1);
            if (nextLayout == null) {
                break;
            }
            writeSlot(slot, nextLayout);
            slot++;
        }
        UserSettings storage = this.storage;
        storage.getClass();
        // slot is where the loop stopped, so it must be a valid index into LAYOUT_KEYS or this
        // throws.
        String key = UserSettings.Companion.getLAYOUT_KEYS()[slot];
        storage.getStore().putEncryptedString(key, null);
    }

    /**
     * Normalizes the layout before storing it, then scales the same object back so the caller can
     * keep using it in screen units.
     */
    public final void writeSlot(int slotIndex, AlraVioLayout layout) {
        layout.normalizeToScreen(this.context);
        this.storage.setCustomLayout(slotIndex, layout);
        layout.scaleToScreen(this.context);
    }
}
