/*
 * Tests the real game window end to end by driving it with an AWT Robot. They read private fields
 * of Main by reflection and read screen pixels of the content pane. The tests run in the fixed
 * Order and share one game, so each starts from the state the previous one left: intro, walking
 * up, shooting the cracked brick, pausing and finally dying. A real display is needed, since Robot
 * reads and drives the screen.
 */
package fenlelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

//This test starts the game as main does and plays it with a robot.
@TestMethodOrder(OrderAnnotation.class)
class GameTest
{
   //This is the window of the running game.
   private static Main game;
   
   //This robot clicks and presses keys on the window.
   private static Robot robot;
   
   @BeforeAll
   static void start( ) throws Exception {
      
      Thread thread = new Thread(() -> {
         
         try {
            
            Main.main(new String[0]);
            
         } catch (Throwable e) {
            
            e.printStackTrace();
            
         }
         
      });
      // A daemon thread lets the JVM exit when the tests end, even though the game keeps running.
      thread.setDaemon(true);
      thread.start();
      waitFor(() -> Frame.getFrames().length > 0 && Frame.getFrames()[0].isShowing(), 10000);
      game = ( Main )Frame.getFrames()[0];
      robot = new Robot();
      // Each Robot event is followed by a 20 ms pause, which gives the game time to see it.
      robot.setAutoDelay(20);
      //The frame can count as showing while it is still being built, so the robot waits until it
      //sees the intro where the panel is.
      int introColour = ImageIO.read(Main.class.getResource("/images/intro.png")).getRGB(5, 5);
      waitFor(() -> introColour == pixel(5, 5), 10000);
      
   }
   
   @Test
   @Order(1)
   void clickLeavesIntroAndStartsAtStar( ) throws Exception {
      
      assertEquals("Bug Game", game.getTitle());
      assertEquals(640, game.getContentPane().getWidth());
      assertEquals(480, game.getContentPane().getHeight());
      assertTrue(( Boolean )get("introMode"));
      // Any click in the panel leaves the intro. The player starts at the centre of column 10, row
      // 63, since 64-pixel tiles put their centres at 32 + 64 × n.
      click(320, 100);
      waitFor(() -> !( Boolean )get("introMode"), 5000);
      assertEquals(1000, Main.health);
      assertEquals(0, Main.score);
      assertEquals(32 + 64 * 10, get("playerX"));
      assertEquals(32 + 64 * 63, get("playerY"));
      
   }
   
   @Test
   @Order(2)
   void healthLineIsDrawnWithSymbols( ) throws Exception {
      
      //The "H" glyph is the eighth of the first row of symbols.png.
      BufferedImage symbols = ImageIO.read(Main.class.getResource("/images/symbols.png"));
      // Glyphs lie on a 28-pixel pitch from (10, 12) in the sheet, and the first glyph of the
      // health line sits at (10, 425) in the panel. The pixel 5 in from each corner must therefore
      // match.
      assertEquals(symbols.getRGB(10 + 7 * 28 + 5, 12 + 5), pixel(10 + 5, 425 + 5));
      
   }
   
   @Test
   @Order(3)
   void walkingUpTurnsTheSandyBrickLeftIntoBrick( ) throws Exception {
      
      // W moves the player up. The wait ends once y drops below 3600, and x stays at column 10's
      // centre, 672.
      hold(KeyEvent.VK_W, () -> ( Integer )get("playerY") < 3600, 10000);
      assertEquals(672, get("playerX"));
      assertEquals(21, tiles()[57][10]);
      
   }
   
   @Test
   @Order(4)
   void shotBreaksCrackedBrickIntoFragmentsAndSand( ) throws Exception {
      
      //The beetle walks left to the wall and shoots down at the cracked brick
      //below him.
      hold(KeyEvent.VK_A, () -> ( Integer )get("playerX") == 100, 10000);
      int score = Main.score;
      waitFor(() -> {
         
         // Clicking repeats until the tile changes, because the brick may need several shots.
         click(100, 470);
         return tiles()[57][1] < 16;
         
      }, 10000);
      // 57 & 3 is 1, so the expected value is (1 << 2) | 1 = 5.
      assertEquals(( ( 57 & 3 ) << 2 ) | 1, tiles()[57][1]);
      assertTrue(Main.score >= score + 100);
      assertTrue(Main.objects.stream().anyMatch(o -> o instanceof Fragments));
      
   }
   
   @Test
   @Order(5)
   void losingFocusPausesAndReleasesKeys( ) throws Exception {
      
      // D is pressed while the game has focus.
      robot.keyPress(KeyEvent.VK_D);
      JFrame other = new JFrame("other");
      other.setBounds(0, 0, 100, 100);
      other.setVisible(true);
      other.requestFocus();
      waitFor(() -> ( Boolean )get("paused"), 5000);
      // The key is released while another window has focus, so the game never receives that
      // release. A false entry shows that the game cleared its keys itself when it lost focus.
      robot.keyRelease(KeyEvent.VK_D);
      assertFalse(( ( boolean[] )get("keys") )[KeyEvent.VK_D]);
      Object x = get("playerX");
      Thread.sleep(300);
      // An unchanged x after 300 ms shows that nothing moves while paused.
      assertEquals(x, get("playerX"));
      other.dispose();
      click(320, 100);
      waitFor(() -> !( Boolean )get("paused"), 5000);
      
   }
   
   @Test
   @Order(6)
   void enemyShotsTakeHealthAndDeathBringsBackTheIntro( ) throws Exception {
      
      waitFor(() -> Main.health < 1000, 20000);
      // Shots take health in steps of 25, so the total stays a multiple of 25.
      assertEquals(0, Main.health % 25);
      Main.addHealth(-Main.health);
      assertEquals(0, Main.health);
      // Once health reaches 0, Main.dying is set to 300.
      assertEquals(300, Main.dying);
      Main.addHealth(250);
      // Health added while dying leaves health at 0.
      assertEquals(0, Main.health);
      waitFor(() -> ( Boolean )get("introMode"), 10000);
      //The stage is loaded anew: the brick left behind is sandy again.
      assertEquals(17, tiles()[57][10]);
      click(320, 100);
      waitFor(() -> !( Boolean )get("introMode"), 5000);
      assertEquals(1000, Main.health);
      assertEquals(0, Main.score);
      // Health, score and the player's row are back to their start values.
      assertEquals(32 + 64 * 63, get("playerY"));
      
   }
   
   //This method reads a field of the running game.
   private static Object get(String name) {
      
      return get(game, name);
      
   }
   
   //This method reads a field of the given game.
   static Object get(Main main, String name) {
      
      try {
         
         Field field = Main.class.getDeclaredField(name);
         // setAccessible allows reading private fields. A wrong name or blocked access is rethrown
         // as IllegalStateException.
         field.setAccessible(true);
         return field.get(main);
         
      } catch (ReflectiveOperationException e) {
         
         throw new IllegalStateException(e);
         
      }
      
   }
   
   private static int[][] tiles( ) {
      
      return ( int[][] )get("backgroundTiles");
      
   }
   
   //This method reads a pixel of the panel from the screen, or 0 while it is not showing.
   private static int pixel(int x, int y) {
      
      try {
         
         Point origin = game.getContentPane().getLocationOnScreen();
         return robot.getPixelColor(origin.x + x, origin.y + y).getRGB();
         
      } catch (IllegalComponentStateException e) {
         
         // getLocationOnScreen throws while the pane is not showing, and returning 0 lets waitFor
         // keep polling instead of failing.
         return 0;
         
      }
      
   }
   
   private static void click(int x, int y) {
      
      // Panel-relative coordinates are turned into screen coordinates here.
      Point origin = game.getContentPane().getLocationOnScreen();
      robot.mouseMove(origin.x + x, origin.y + y);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      
   }
   
   //This method holds a key down until the condition holds.
   private static void hold(int key, BooleanSupplier condition, long millis) throws Exception {
      
      robot.keyPress(key);
      try {
         
         waitFor(condition, millis);
         
      } finally {
         
         // The release is in finally, so a timeout never leaves the key held for the tests that
         // follow.
         robot.keyRelease(key);
         
      }
      
   }
   
   private static void waitFor(BooleanSupplier condition, long millis) throws Exception {
      
      long end = System.currentTimeMillis() + millis;
      while (!condition.getAsBoolean()) {
         
         // The condition is tried before the deadline check, so a condition that is already true
         // always passes. Otherwise the loop polls every 10 ms and fails with "timed out".
         assertTrue(System.currentTimeMillis() < end, "timed out");
         Thread.sleep(10);
         
      }
      
   }
   
}
