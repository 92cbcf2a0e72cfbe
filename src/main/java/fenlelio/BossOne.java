/*
 * Sets up a boss with 20 hit points, radius 56, a fan of 3 every 60 updates and group 0; only the
 * one that brings count to zero opens the group.
 */
package fenlelio;

public class BossOne extends Boss
{
   //This property counts the living bosses of this kind.
   public static int count;
   
   public BossOne( ) {
      
      super(Main.bossOnes, 20, 56, 60, 3, 4, 0);
      count++;
      
   }
   
   @Override
   protected boolean last( ) {
      
      return --count == 0;
      
   }
   
}
