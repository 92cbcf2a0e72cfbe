/*
 * Sets up an uncounted boss with 30 hit points, radius 56, a fan of 5 every 50 updates; each one
 * that leaves opens group 1.
 */
package fenlelio;

public class BossTwo extends Boss
{
   public BossTwo( ) {
      
      super(Main.bossTwos, 30, 56, 50, 5, 4, 1);
      
   }
   
}
