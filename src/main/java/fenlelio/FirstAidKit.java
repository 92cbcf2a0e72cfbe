/*
 * Handles a pickup that sits in its tile row's list and gives 250 health once the player comes
 * within 40 pixels. It then removes itself, and it never moves, fires or reports a hit.
 */
package fenlelio;

import java.awt.Graphics2D;
import java.util.ArrayList;

public class FirstAidKit implements IObject
{
   //This property contains the location of the kit.
   private int x;
   private int y;
   
   @Override
   public void init(boolean[][] occupied, int[][] tiles, ArrayList<IObject>[] rows,
      ArrayList<Bullet> bullets, int x, int y) {
      
      this.x = x;
      this.y = y;
      // Only the row list is used; the claim grid, tiles and bullet list are ignored.
      rows[y >> 6].add(this);
      
   }
   
   @Override
   public void prepareForUpdate( ) {
      
   }
   
   //This method gives health to a player within 40 pixels, and the kit goes.
   @Override
   public boolean update(int playerX, int playerY, Bullet playerBullet, ArrayList<IObject> list,
      int index) {
      
      int dx = playerX - x;
      int dy = playerY - y;
      // The test is strict: 41 pixels away gives 1681, so no pickup, while offsets of 30 and 20
      // give 1300, which is a pickup.
      if (dx * dx + dy * dy < 40 * 40) {
         
         Main.addHealth(250);
         list.remove(index);
         
      }
      return false;
      
   }
   
   @Override
   public void render(Graphics2D g, int cameraX, int cameraY, int frame) {
      
      Main.drawSprite(g, 0, x - cameraX, y - cameraY, Main.firstAidKit);
      
   }
   
}
