/*
 * Holds a mutable pair of integers, read in the tests as tile column and row.
 */
package fenlelio;

public class Coordinates {
	public int x, y;
	
	public Coordinates(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
