/*
 * Sets up a flying enemy with 1 hit point, speed 1, firing every 150 updates at bullet speed 3.
 */
package fenlelio;

public class FruitFly extends Enemy
{
   public FruitFly( ) {
      
      super(Main.fruitFlies, FLIES, 1, 1, 150, 3);
      
   }
   
}
