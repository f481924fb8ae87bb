/*
 * Holds a context, an initially empty untyped item list and an assignable presenter callback, and
 * declares a listener with confirm and cancel hooks.
 */
package app.net;

import android.content.Context;

import java.util.ArrayList;

public final class ActionSheet {
    public final Context context;
    public final ArrayList items;
    public NetworkChangeCallback presenter;
    public interface ActionListener {

        void onConfirm();
        void onCancel();
    }
    public ActionSheet(Context context){
        this.context =context;
        this.items = new ArrayList();
    }

}
