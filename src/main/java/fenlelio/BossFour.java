/*
 * Sets up a boss with 40 hit points, radius 130, a fan of 7 every 40 updates and group 3; only the
 * one that brings count to zero opens the group.
 */
package fenlelio;

public class BossFour extends Boss
{
   //This property counts the living bosses of this kind.
   public static int count;
   
   public BossFour( ) {
      
      super(Main.bossFours, 40, 130, 40, 7, 4, 3);
      count++;
      
   }
   
   @Override
   protected boolean last( ) {
      
      return --count == 0;
      
   }
   
}
