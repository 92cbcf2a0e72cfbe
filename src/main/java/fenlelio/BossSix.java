/*
 * Sets up an uncounted boss with 60 hit points, radius 74, a fan of 7 every 30 updates; each one
 * that leaves opens group 5.
 */
package fenlelio;

public class BossSix extends Boss
{
   public BossSix( ) {
      
      super(Main.bossSixes, 60, 74, 30, 7, 5, 5);
      
   }
   
}
