/*
 * Sets up a walking enemy with 4 hit points, speed 1, firing every 60 updates at bullet speed 3.
 */
package fenlelio;

public class GrubHead extends Enemy
{
   public GrubHead( ) {
      
      super(Main.grubHeads, WALKS, 4, 1, 60, 3);
      
   }
   
}
