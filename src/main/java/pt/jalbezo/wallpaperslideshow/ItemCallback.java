/*
 * Generic callback that performs an action on one untyped item.
 */
package pt.jalbezo.wallpaperslideshow;

public interface ItemCallback {

	public void handle(Object item);

}
