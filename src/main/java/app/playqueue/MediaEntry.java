/*
 * List item contract exposing playability plus name, title and description.
 */
package app.playqueue;

public interface MediaEntry extends ListItem
{
	public abstract boolean isPlayable();
	public abstract String getName();
	public abstract String getTitle();
	public abstract String getDescription();
}
