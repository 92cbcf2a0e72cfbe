/*
 * Tests Enemy on a hand-built stage: a 40-by-20 tile map whose row 0 and column 0 are solid, a
 * claim grid of 32-pixel cells covering the same area, and 40 row lists. The static helpers
 * update, inRows and bulletAt reproduce how a frame drives one object, and StageTest shares them.
 * The tests cover walker blocking, moving between rows, death images, the removal of kinds without
 * death images, and the fixed direction of stinger shots.
 */
package fenlelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

//These tests check the rules that every enemy follows, on a small open map.
class EnemyTest
{
   //This grid of claimed cells is shared by the objects.
   private final boolean[][] occupied = new boolean[80][40];
   
   //This map has walls on its top and left sides.
   private final int[][] tiles = new int[40][20];
   
   //This property contains the lists of objects, one for each row.
   @SuppressWarnings("unchecked")
   private final ArrayList<IObject>[] rows = new ArrayList[40];
   
   //This list receives the enemy bullets.
   private final ArrayList<Bullet> bullets = new ArrayList<Bullet>();
   
   EnemyTest( ) {
      
      for (int i = 0; i < rows.length; i++) {
         
         rows[i] = new ArrayList<IObject>();
         // 21 is at least 19, which step counts as solid, so column 0 here and row 0 below block
         // walkers.
         tiles[i][0] = 21;
         
      }
      Arrays.fill(tiles[0], 21);
      
   }
   
   //This method updates an object the way Main does, in the list that holds
   //it, and tells if the player bullet hit it.
   static boolean update(IObject object, ArrayList<IObject>[] rows, int playerX, int playerY,
      Bullet bullet) {
      
      for (ArrayList<IObject> list : rows) {
         
         int index = list.indexOf(object);
         if (index >= 0) {
            
            // prepareForUpdate runs first, as in a new frame, so the updated flag never blocks
            // these calls.
            object.prepareForUpdate();
            return object.update(playerX, playerY, bullet, list, index);
            
         }
         
      }
      // Reached once the object has removed itself, for example after dying; callers that loop
      // until an object goes use inRows instead.
      throw new IllegalStateException("the object has left its list");
      
   }
   
   static boolean inRows(IObject object, ArrayList<IObject>[] rows) {
      
      for (ArrayList<IObject> list : rows) {
         
         if (list.contains(object)) {
            
            return true;
            
         }
         
      }
      return false;
      
   }
   
   static Bullet bulletAt(double x, double y) {
      
      // Only the position is set, because Enemy.update reads only x and y of the player bullet.
      Bullet bullet = new Bullet();
      bullet.x = x;
      bullet.y = y;
      return bullet;
      
   }
   
   @Test
   void walkerIsStoppedByWallsAndClaimedCells( ) {
      
      //The ant stands in the corner: walls above and to the left, a claimed
      //cell to the right, and a claimed cell below.
      BrownAnt ant = new BrownAnt();
      // The ant's cell is (3, 3). Points above and to its left reach tile row or column 0, which
      // is solid.
      ant.init(occupied, tiles, rows, bullets, 96, 96);
      occupied[3][4] = true;
      occupied[4][3] = true;
      for (int i = 0; i < 200; i++) {
         
         // With the player far up and to the left, the walker keeps trying to step, but every
         // choice fails, so x and y stay at 96.
         update(ant, rows, -1000, -1000, null);
         
      }
      assertEquals(96, ant.x);
      assertEquals(96, ant.y);
      //Once the cell below is free, the ant walks there.
      occupied[4][3] = false;
      for (int i = 0; i < 200 && ant.y < 128; i++) {
         
         // With the player straight below, dx is 0, so the step down to y 128 is tried first and
         // succeeds. At speed 1 the ant needs 32 updates, and the loop stops before it picks
         // another point.
         update(ant, rows, 96, 1000, null);
         
      }
      assertEquals(128, ant.y);
      assertTrue(occupied[4][3]);
      assertFalse(occupied[3][3]);
      
   }
   
   @Test
   void enemyEnteringAnotherRowMovesToItsListAndIsUpdatedOnce( ) {
      
      FruitFly fly = new FruitFly();
      // y 127 is in row 1; one update toward a player far below moves the fly 1 pixel to y 128,
      // which is row 2.
      fly.init(occupied, tiles, rows, bullets, 96, 127);
      update(fly, rows, 96, 2000, null);
      assertEquals(128, fly.y);
      assertTrue(rows[1].isEmpty());
      assertEquals(fly, rows[2].get(0));
      // A second call without prepareForUpdate, as a later row would make in the same frame,
      // returns false at once even with a bullet on the fly, and the fly does not move.
      assertFalse(fly.update(96, 2000, bulletAt(96, 128), rows[2], 0));
      assertEquals(128, fly.y);
      
   }
   
   @Test
   void deathImagesShowFifteenUpdatesEachThenTheEnemyGoes( ) {
      
      int[] colours = { 0xff0000, 0x00ff00, 0x0000ff, 0xffff00 };
      for (int i = 0; i < 4; i++) {
         
         // Each of the four images gets its own solid colour, so the pixel drawn shows which image
         // was used.
         Main.brownAnts[i] = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
         Graphics g = Main.brownAnts[i].getGraphics();
         g.setColor(new Color(colours[i]));
         g.fillRect(0, 0, 48, 48);
         
      }
      BrownAnt ant = new BrownAnt();
      ant.init(occupied, tiles, rows, bullets, 160, 160);
      assertEquals(colours[1], drawn(ant, 1));
      // Brown ants have 1 hit point, so this first hit starts the death, and the starting cell is
      // left unclaimed.
      assertTrue(update(ant, rows, 160, 1000, bulletAt(160, 160)));
      assertFalse(occupied[5][5]);
      for (int i = 0; i < 30; i++) {
         
         // Before each update dying equals i, so images 2 and 3 show for 15 updates each. The 30th
         // update removes the ant, and a dying ant never reports a hit.
         assertEquals(colours[2 + i / 15], drawn(ant, 0));
         assertFalse(update(ant, rows, 160, 1000, bulletAt(160, 160)));
         
      }
      assertFalse(inRows(ant, rows));
      
   }
   
   //This method tells the colour at the centre of the enemy as it is drawn.
   private static int drawn(Enemy enemy, int frame) {
      
      BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
      // The camera sits 50 pixels up and to the left of the enemy, so the enemy's centre lands on
      // pixel (50, 50).
      enemy.render(image.createGraphics(), enemy.x - 50, enemy.y - 50, frame);
      return image.getRGB(50, 50) & 0xffffff;
      
   }
   
   @Test
   void kindWithoutDeathImagesGoesAtItsLastHit( ) {
      
      LadyBug ladyBug = new LadyBug();
      ladyBug.init(occupied, tiles, rows, bullets, 160, 160);
      // A bullet 10 pixels off on both axes is within radius 24. The ladybug has 3 hit points, so
      // its cell stays claimed after two hits.
      assertTrue(update(ladyBug, rows, 160, 1000, bulletAt(170, 170)));
      assertTrue(update(ladyBug, rows, 160, 1000, bulletAt(170, 170)));
      assertTrue(occupied[5][5]);
      // Leaving on the killing update itself happens only when images.length − 2 is at most 0.
      assertTrue(update(ladyBug, rows, 160, 1000, bulletAt(170, 170)));
      assertFalse(inRows(ladyBug, rows));
      assertFalse(occupied[5][5]);
      
   }
   
   @Test
   void stingersFireAlongTheirDirection( ) {
      
      double[][] velocities = { { 0, -6 }, { 6, 0 }, { 0, 6 }, { -6, 0 } };
      for (int direction = 0; direction < 4; direction++) {
         
         Stinger stinger = new Stinger(direction);
         // Each stinger gets its own row and cell, so lists and claims never mix between
         // directions.
         stinger.init(occupied, tiles, rows, bullets, 224, 224 + 64 * direction);
         bullets.clear();
         // fireCount starts no higher than the 45-update delay, so a bullet appears before the
         // loop ends.
         for (int i = 0; i < 45 && bullets.isEmpty(); i++) {
            
            update(stinger, rows, 1000, 1000, null);
            
         }
         assertEquals(velocities[direction][0], bullets.get(0).vx, 1e-9);
         assertEquals(velocities[direction][1], bullets.get(0).vy, 1e-9);
         // aim does nothing for stingers, so the constructor's angle survives the updates.
         assertEquals(( direction + 1 ) * Math.PI / 2, stinger.angle);
         
      }
      
   }
   
}
