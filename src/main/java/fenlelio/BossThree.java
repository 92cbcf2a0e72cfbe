/*
 * Sets up a boss with 25 hit points, radius 45, a fan of 3 every 45 updates and group 2; only the
 * one that brings count to zero opens the group.
 */
package fenlelio;

public class BossThree extends Boss
{
   //This property counts the living bosses of this kind.
   public static int count;
   
   public BossThree( ) {
      
      super(Main.bossThrees, 25, 45, 45, 3, 5, 2);
      count++;
      
   }
   
   @Override
   protected boolean last( ) {
      
      return --count == 0;
      
   }
   
}
