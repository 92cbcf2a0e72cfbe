/*
 * Sets up a flying enemy with 2 hit points, speed 2, firing every 120 updates at bullet speed 4.
 */
package fenlelio;

public class HouseFly extends Enemy
{
   public HouseFly( ) {
      
      super(Main.houseFlies, FLIES, 2, 2, 120, 4);
      
   }
   
}
