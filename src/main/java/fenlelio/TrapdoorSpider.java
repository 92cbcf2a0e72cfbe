/*
 * Sets up an unmoving enemy with 4 hit points, firing every 60 updates at bullet speed 5.
 */
package fenlelio;

public class TrapdoorSpider extends Enemy
{
   public TrapdoorSpider( ) {
      
      super(Main.trapdoors, STAYS, 4, 0, 60, 5);
      
   }
   
}
