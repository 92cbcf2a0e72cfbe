/*
 * Sets up a boss with 30 hit points, radius 56, a fan of 5 every 35 updates and group 4; only the
 * one that brings count to zero opens the group.
 */
package fenlelio;

public class BossFive extends Boss
{
   //This property counts the living bosses of this kind.
   public static int count;
   
   public BossFive( ) {
      
      super(Main.bossFives, 30, 56, 35, 5, 5, 4);
      count++;
      
   }
   
   @Override
   protected boolean last( ) {
      
      return --count == 0;
      
   }
   
}
