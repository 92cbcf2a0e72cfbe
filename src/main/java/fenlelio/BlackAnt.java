/*
 * Sets up a walking enemy with 3 hit points, speed 2, firing every 90 updates at bullet speed 4.
 */
package fenlelio;

public class BlackAnt extends Enemy
{
   public BlackAnt( ) {
      
      super(Main.blackAnts, WALKS, 3, 2, 90, 4);
      
   }
   
}
