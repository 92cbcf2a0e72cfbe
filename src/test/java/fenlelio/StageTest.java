/*
 * Tests the objects of the real stage. Each test builds a Main, runs its private loadImages and
 * then loadStage by reflection, and works on the stage's own row lists and bullet list. Objects
 * are driven with EnemyTest's helpers outside the game loop, so only the calls made here change
 * them. The tests check each enemy kind's movement, firing and hit points, the boss fans and the
 * opening of the tile groups, and the first aid kit.
 */
package fenlelio;

import static fenlelio.EnemyTest.bulletAt;
import static fenlelio.EnemyTest.inRows;
import static fenlelio.EnemyTest.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//These tests play the objects of the real stage as Main builds them.
class StageTest
{
   //This is the game, with its images and stage loaded.
   private Main main;
   
   //This property contains the stage's lists of objects, one for each row.
   private ArrayList<IObject>[] rows;
   
   //This list receives the enemy bullets.
   private ArrayList<Bullet> bullets;
   
   @BeforeEach
   @SuppressWarnings("unchecked")
   void load( ) throws Exception {
      
      main = new Main();
      // Images must load first: each enemy constructor takes its Main image array as it stands at
      // that moment, and update reads that array's length.
      for (String name : new String[] { "loadImages", "loadStage" }) {
         
         Method method = Main.class.getDeclaredMethod(name);
         method.setAccessible(true);
         method.invoke(main);
         
      }
      rows = ( ArrayList<IObject>[] )get("enemies");
      bullets = ( ArrayList<Bullet> )get("bullets");
      
   }
   
   private Object get(String name) {
      
      return GameTest.get(main, name);
      
   }
   
   private List<IObject> all(Class<?> kind) {
      
      List<IObject> found = new ArrayList<IObject>();
      for (ArrayList<IObject> list : rows) {
         
         for (IObject object : list) {
            
            // The match is on the exact class, so asking for Stinger never returns a RedStinger.
            if (object.getClass() == kind) {
               
               found.add(object);
               
            }
            
         }
         
      }
      return found;
      
   }
   
   //This method hits the enemy until it has gone and returns the hits it
   //took.
   private int kill(Enemy enemy) {
      
      int hits = 0;
      while (inRows(enemy, rows)) {
         
         // The player is 400 pixels below, beyond the distances at which flyers and walkers stop,
         // so a mobile enemy keeps moving. It moves at most 3 pixels per update, well within
         // radius 24 of a bullet placed at its position before the update. Updates continue
         // through the death images until the enemy leaves.
         if (update(enemy, rows, enemy.x, enemy.y + 400, bulletAt(enemy.x, enemy.y))) {
            
            hits++;
            
         }
         
      }
      return hits;
      
   }
   
   @Test
   void everyKindMovesFiresAtThePlayerIsHitAndGoes( ) {
      
      //Each row is a kind: how it moves (0 stays, 1 moves), its hit points and
      //its fire delay.
      Object[][] kinds = { { BrownAnt.class, 1, 1, 150 }, { RedAnt.class, 1, 2, 120 },
         { BlackAnt.class, 1, 3, 90 }, { GrubHead.class, 1, 4, 60 }, { FruitFly.class, 1, 1, 150 },
         { HouseFly.class, 1, 2, 120 }, { BlowFly.class, 1, 3, 90 }, { Moth.class, 1, 2, 100 },
         { Bee.class, 1, 2, 60 }, { LadyBug.class, 0, 3, 80 }, { TrapdoorSpider.class, 0, 4, 60 },
         { Stinger.class, 0, 3, 45 }, { RedStinger.class, 0, 5, 30 } };
      for (Object[] kind : kinds) {
         
         Enemy enemy = ( Enemy )all(( Class<?> )kind[0]).get(0);
         int x = enemy.x;
         int y = enemy.y;
         // The player is about 424 pixels away diagonally, more than 128, so every mobile kind
         // moves.
         int playerX = x + 300;
         int playerY = y + 300;
         bullets.clear();
         // fireCount starts between 1 and fireDelay, so exactly one shot falls within fireDelay
         // updates; the next comes fireDelay updates after the first.
         for (int i = 0; i < ( Integer )kind[3]; i++) {
            
            assertFalse(update(enemy, rows, playerX, playerY, null));
            
         }
         assertEquals(kind[1], x != enemy.x || y != enemy.y ? 1 : 0, kind[0] + " moves");
         assertEquals(1, bullets.size(), kind[0] + " fires");
         Bullet bullet = bullets.get(0);
         // Stingers fire along their fixed direction, so only the other kinds are checked for a
         // positive dot product between bullet velocity and the direction to the player.
         if (!( enemy instanceof Stinger )) {
            
            //The bullet flies toward the player.
            assertTrue(bullet.vx * ( playerX - bullet.x ) + bullet.vy * ( playerY - bullet.y ) > 0);
            
         }
         assertEquals(kind[2], kill(enemy), kind[0] + " hit points");
         
      }
      
   }
   
   @Test
   @SuppressWarnings("unchecked")
   void lastBossOfEachKindOpensItsGroupAndTheSixthEndsTheGame( ) throws Exception {
      
      Class<?>[] kinds = { BossOne.class, BossTwo.class, BossThree.class, BossFour.class,
         BossFive.class, BossSix.class };
      int[] fans = { 3, 5, 3, 7, 5, 7 };
      ArrayList<Coordinates>[] groups = ( ArrayList<Coordinates>[] )get("coordinates");
      int[][] tiles = ( int[][] )get("backgroundTiles");
      // Loading the stage counts two BossOnes.
      assertEquals(2, BossOne.count);
      // Health of 640 fixes the sixth boss's bonus at 50000 + 10 × 640 = 56400.
      Main.health = 640;
      for (int group = 0; group < 6; group++) {
         
         List<IObject> bosses = all(kinds[group]);
         for (IObject object : bosses) {
            
            Enemy boss = ( Enemy )object;
            // While any boss of this kind remains, every tile of its group still holds 22.
            for (Coordinates tile : groups[group]) {
               
               assertEquals(22, tiles[tile.y][tile.x]);
               
            }
            bullets.clear();
            // Updates run until the boss fires its first fan, with the player 400 pixels straight
            // below.
            while (bullets.isEmpty()) {
               
               update(boss, rows, boss.x, boss.y + 400, null);
               
            }
            //The fan is centred on the player, straight below the boss.
            assertEquals(fans[group], bullets.size());
            for (int i = 0; i < fans[group]; i++) {
               
               // Straight down is π/2 in screen coordinates, and each bullet is turned from it by
               // its fan offset.
               assertEquals(Math.PI / 2 + ( i - ( fans[group] - 1 ) / 2.0 ) * 0.3,
                  Math.atan2(bullets.get(i).vy, bullets.get(i).vx), 1e-9);
               
            }
            // Bosses die in list order, so a counted kind's counter reaches zero on the last boss
            // in the list.
            int score = Main.score;
            kill(boss);
            //Only the last of a kind opens the group; the sixth adds 50000 and
            //10 for each health point.
            int bonus = object != bosses.get(bosses.size() - 1) ? 0 : group < 5 ? 25000 : 56400;
            assertEquals(score + bonus, Main.score);
            
         }
         for (Coordinates tile : groups[group]) {
            
            // Opened groups 0 to 4 change from 22 to 20. Group 5 keeps 22, and the sixth boss
            // starts the ending instead.
            assertEquals(group < 5 ? 20 : 22, tiles[tile.y][tile.x]);
            
         }
         
      }
      // endingMode holds 1800 once the last sixth boss has left.
      assertEquals(1800, get("endingMode"));
      
   }
   
   @Test
   void firstAidKitGivesHealthWhenWalkedOnAndGoes( ) {
      
      //The kit stands at the centre of the '+' tile in column 9, row 61.
      IObject kit = rows[61].stream().filter(o -> o instanceof FirstAidKit).findFirst().get();
      Main.health = 1000;
      // The kit sits at (608, 3936), the centre of column 9, row 61. A player 41 pixels to the
      // right is outside the 40-pixel range.
      update(kit, rows, 608 + 41, 3936, null);
      assertEquals(1000, Main.health);
      // Offsets of 30 and 20 put the player about 36 pixels away, inside the range, so 250 is
      // added even above 1000 and the kit leaves its row list.
      update(kit, rows, 608 + 30, 3936 + 20, null);
      assertEquals(1250, Main.health);
      assertFalse(inRows(kit, rows));
      
   }
   
}
