package app.dialog;

import android.view.MotionEvent;
import android.view.View;

//Listener for view touch events
public final class TouchListener implements View.OnTouchListener
{
	/**
	 * Returning true consumes every touch, so the view does no further handling of it.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent m)
	{
		int[][] images = HomeTutorialFragment.Companion.getTUTORIAL_IMAGES();
		
		return true; //Touches are handled here
	}
}
