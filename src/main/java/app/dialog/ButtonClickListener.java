/*
 * Click listener whose handler reads the shared static ButtonDialog.buttonId.
 */
package app.dialog;

import android.view.View;

//Listener for button operations
public final class ButtonClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View view)
	{		
		int id = ButtonDialog.buttonId;
	}
}
