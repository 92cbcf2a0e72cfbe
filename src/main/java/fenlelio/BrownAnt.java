/*
 * Sets up a walking enemy with 1 hit point, speed 1, firing every 150 updates at bullet speed 3.
 */
package fenlelio;

public class BrownAnt extends Enemy
{
   public BrownAnt( ) {
      
      super(Main.brownAnts, WALKS, 1, 1, 150, 3);
      
   }
   
}
