/*
 * Sets up a flying enemy with 2 hit points, speed 3, firing every 60 updates at bullet speed 5.
 */
package fenlelio;

public class Bee extends Enemy
{
   public Bee( ) {
      
      super(Main.bees, FLIES, 2, 3, 60, 5);
      
   }
   
}
