/*
 * Plays the short effect of a broken tile: four pieces move outward from the tile centre and turn
 * as they go. After 30 updates the object removes itself from the list that holds it.
 */
package fenlelio;

import java.awt.Graphics2D;
import java.util.ArrayList;

public class Fragments implements IObject
{
   //This property contains the centre of the broken tile.
   private int x;
   private int y;
   
   //This property counts the updates since the tile broke.
   private int age;
   
   @Override
   public void init(boolean[][] occupied, int[][] tiles, ArrayList<IObject>[] rows,
      ArrayList<Bullet> bullets, int x, int y) {
      
      // The given x and y are the tile's top-left corner, and adding half of a 64-pixel tile gives
      // its centre.
      this.x = x + 32;
      this.y = y + 32;
      // It goes into Main.objects, not into the row lists it is handed.
      Main.objects.add(this);
      
   }
   
   @Override
   public void prepareForUpdate( ) {
      
   }
   
   @Override
   public boolean update(int playerX, int playerY, Bullet playerBullet, ArrayList<IObject> list,
      int index) {
      
      // Removal happens on the 30th update.
      if (++age == 30) {
         
         list.remove(index);
         
      }
      return false;
      
   }
   
   //This method draws the four pieces flying toward the corners of the tile,
   //2 pixels per update along each axis, and turning.
   @Override
   public void render(Graphics2D g, int cameraX, int cameraY, int frame) {
      
      // Bit 0 of i picks left or right and i < 2 picks the top, so pieces 0 to 3 go top-left,
      // top-right, bottom-left and bottom-right. At age 10 each piece is 20 pixels off on both
      // axes and turned 2 radians.
      int d = age << 1;
      for (int i = 0; i < 4; i++) {
         
         Main.drawSprite(g, age * 0.2, x - cameraX + ( ( i & 1 ) == 0 ? -d : d ),
            y - cameraY + ( i < 2 ? -d : d ), Main.fragments[i]);
         
      }
      
   }
   
}
