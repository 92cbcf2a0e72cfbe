/*
 * Sets up a flying enemy with 2 hit points, speed 1, firing every 100 updates at bullet speed 3.
 */
package fenlelio;

public class Moth extends Enemy
{
   public Moth( ) {
      
      super(Main.moths, FLIES, 2, 1, 100, 3);
      
   }
   
}
