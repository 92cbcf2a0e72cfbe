/*
 * Sets up an unmoving enemy whose facing is fixed by a direction. Because aim does nothing, every
 * shot goes along that direction instead of at the player.
 */
package fenlelio;

import java.awt.image.BufferedImage;

public class Stinger extends Enemy
{
   public Stinger(int direction) {
      
      this(Main.stinger, 3, 45, 6, direction);
      
   }
   
   //The direction is 0 for up, 1 for right, 2 for down and 3 for left.
   protected Stinger(BufferedImage[] images, int hitPoints, int fireDelay, int bulletSpeed,
      int direction) {
      
      super(images, STAYS, hitPoints, 0, fireDelay, bulletSpeed);
      // Direction 0 gives π/2, and fire turns that into the aim point (x − cos π/2, y − sin π/2) =
      // (x, y − 1), a shot straight up.
      angle = ( direction + 1 ) * Math.PI / 2;
      
   }
   
   //A stinger keeps facing its direction and fires along it.
   @Override
   protected void aim(int playerX, int playerY) {
      
   }
   
}
