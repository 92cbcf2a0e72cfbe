/*
 * Sets up a flying enemy with 3 hit points, speed 3, firing every 90 updates at bullet speed 5.
 */
package fenlelio;

public class BlowFly extends Enemy
{
   public BlowFly( ) {
      
      super(Main.blowFlies, FLIES, 3, 3, 90, 5);
      
   }
   
}
