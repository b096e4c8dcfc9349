/*
 * Orders file names alphabetically ignoring case, so "B.jpg" sorts between "a.png" and "c.gif".
 */
package pt.jalbezo.wallpaperslideshow;

import java.util.Comparator;

/**
 * Orders bare file names by name, without regard to letter case.
 */
final class FileNameComparator implements Comparator<String> {

	public final int compare(String name1, String name2) {
		return name1.compareToIgnoreCase(name2);
	}
}
