/*
 * Sets up a stinger with its own images, 5 hit points, a shot every 30 updates and bullet speed 7.
 */
package fenlelio;

public class RedStinger extends Stinger
{
   public RedStinger(int direction) {
      
      super(Main.redStingers, 5, 30, 7, direction);
      
   }
   
}
