/*
 * Holds a dialog's message, button titles and resource id, and packs them into a Bundle under
 * fixed string keys.
 */
package app.dialog;

import android.os.Bundle;

public final class DialogArguments
{
	public String message = "";
	/**
	 * Always nine slots, each zero until set.
	 */
	public final int[] buttonTitles = new int[9];
	public int resourceId = -1;

	//Convert the arguments over to a bundle
	public final Bundle toBundle()
	{
		Bundle fragment = new Bundle();
		fragment.putString("title", null);
		fragment.putString("path", "");
		fragment.putString("message", message);
		fragment.putIntArray("buttonTitles", buttonTitles);
		fragment.putInt("resourceId", resourceId);
		return fragment;
	}
}
