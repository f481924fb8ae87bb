/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package app.dialog;

public interface DismissListener{

    void onDismiss();

}
