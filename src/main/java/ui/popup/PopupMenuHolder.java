/*
 * Keeps the context and a menu item list, which starts empty; popupWindow stays null until code
 * outside this class assigns it.
 */
package ui.popup;

import android.content.Context;
import android.widget.PopupWindow;

import java.util.ArrayList;

import menu.MenuItem;

public final class PopupMenuHolder {
    public final Context context;
    public final ArrayList<MenuItem> menuItems;
    public PopupWindow popupWindow;

    public PopupMenuHolder(Context context) {
        this.context = context;
        this.menuItems = new ArrayList<>();
    }
}
