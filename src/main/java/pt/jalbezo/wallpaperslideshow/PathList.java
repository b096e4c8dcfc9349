/*
 * Wraps one mutable, untyped list exposed as a package-visible field.
 */
package pt.jalbezo.wallpaperslideshow;

import java.util.ArrayList;
import java.util.List;

final class PathList {
	final List items = new ArrayList();
}
