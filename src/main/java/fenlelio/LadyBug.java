/*
 * Sets up an unmoving enemy with 3 hit points, firing every 80 updates at bullet speed 4.
 */
package fenlelio;

public class LadyBug extends Enemy
{
   public LadyBug( ) {
      
      super(Main.ladyBugs, STAYS, 3, 0, 80, 4);
      
   }
   
}
