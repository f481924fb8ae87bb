/*
 * List item carrying an integer index and reporting view type 0.
 */
package app.playqueue;

public final class IndexEntry implements ListItem
{
	public final int index;
	
	public IndexEntry(int index) {
		this.index = index;
	}
	
	@Override
	public int getViewType() {
		return 0;
	}
}
