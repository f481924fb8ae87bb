/*
 * Callback interface reporting a string key with an OK or CANCEL result.
 */
package app.dialog;

public interface DialogResultListener{

    void onResult(String key, DialogResult result);
    
    public enum DialogResult{OK, CANCEL}

}
