package fenlelio;

import java.awt.Graphics2D;
import java.util.ArrayList;

public interface IObject {
	/**
	 * rows is a generic array type, so Java can only create it through a raw or unchecked
	 * allocation.
	 */
	public void init(boolean[][] occupied, int[][] tiles, ArrayList<IObject>[] rows, ArrayList<Bullet> bullets, int x, int y);
	public void prepareForUpdate();
	public boolean update(int playerX, int playerY, Bullet playerBullet, ArrayList<IObject> list, int index);
	public void render(Graphics2D g, int cameraX, int cameraY, int frame);
}
