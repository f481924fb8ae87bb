/*
 * List item carrying a string key and reporting view type 1.
 */
package app.playqueue;

public class KeyEntry implements ListItem
{
	public final String key;
	
	public KeyEntry(String key) {
		this.key = key;
	}
	
	@Override
	public int getViewType() {
		return 1;
	}
}
