/*
 * Gives every boss its shared behaviour: a boss never moves and fires a fan of bullets. After it
 * dies and leaves its list, it opens its group of cracked tiles when last() reports it as the last
 * of its kind.
 */
package fenlelio;

import java.awt.image.BufferedImage;

public abstract class Boss extends Enemy
{
   //This property contains the number of bullets in each fan.
   private final int fan;
   
   //This property contains the group of cracked blue tiles that the boss
   //opens.
   private final int group;
   
   public Boss(BufferedImage[] images, int hitPoints, int radius, int fireDelay, int fan,
      int bulletSpeed, int group) {
      
      super(images, STAYS, hitPoints, 0, fireDelay, bulletSpeed);
      // Set after the super call, because the Enemy constructor resets radius to 24.
      this.radius = radius;
      this.fan = fan;
      this.group = group;
      
   }
   
   //This method fires a fan of bullets, 0.3 radians apart, centred on the
   //player.
   @Override
   protected void fire( ) {
      
      for (int i = 0; i < fan; i++) {
         
         // With a fan of 5 the turns are −0.6, −0.3, 0, 0.3 and 0.6 radians. An even fan would
         // have no shot aimed straight at the player.
         fire(( i - ( fan - 1 ) / 2.0 ) * 0.3);
         
      }
      
   }
   
   //This method tells if the boss is the last of its kind to go.
   protected boolean last( ) {
      
      return true;
      
   }
   
   @Override
   protected void leave( ) {
      
      if (last()) {
         
         Main.convertCracked(group);
         
      }
      
   }
   
}
