/*
 * Sets up a walking enemy with 2 hit points, speed 2, firing every 120 updates at bullet speed 4.
 */
package fenlelio;

public class RedAnt extends Enemy
{
   public RedAnt( ) {
      
      super(Main.redAnts, WALKS, 2, 2, 120, 4);
      
   }
   
}
