/*
 * Forwards each selected ViewPager2 page position into the fragment's page index holder, so the
 * fragment always tracks the current page.
 */
package app.dialog;

import androidx.viewpager2.widget.ViewPager2;

//Listener for when the user changes pages
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback
{
	public final TutorialAssetImageFragment presenter;

	public PageChangeListener(TutorialAssetImageFragment fragment) {
		presenter = fragment;
	}

	@Override
	public final void onPageSelected(int pos)
	{
		presenter.getPageIndex().setValue(pos);
	}
}
