package fenlelio;

import java.awt.Graphics2D;
import java.util.ArrayList;

public interface IObject {
	/**
	 * nearbyObjects is a generic array type, so Java can only create it through a raw or unchecked
	 * allocation.
	 */
	public void init(boolean[][] passable, int[][] virtualLayers, ArrayList<IObject>[] nearbyObjects, ArrayList<Bullet> bullets, int objectX, int objectY);
	public void prepareForUpdate();
	public boolean update(int x, int y, Bullet bullet, ArrayList<IObject> friendlyNearby, int touchedVirtualLayer);
	public void render(Graphics2D g, int centerX, int centerY, int cellSize);
}
