/*
 * Gives every enemy its shared behaviour: placing itself on the stage, moving, aiming, firing,
 * taking hits from the player's bullet and playing its death. init stores the stage's shared claim
 * grid, tile map, per-row object lists and bullet list, and must run before anything else. In each
 * frame the caller runs prepareForUpdate and then update, passing the list that holds the enemy
 * and its index in that list. update moves, aims, counts down to a shot and tests the hit, then
 * either removes a finished enemy and calls leave, or moves the enemy to the list of its new tile
 * row.
 */
package fenlelio;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public abstract class Enemy implements IObject
{
   //These values say how a kind of enemy moves.
   protected static final int STAYS = 0;
   protected static final int WALKS = 1;
   protected static final int FLIES = 2;
   
   //This grid of claimed cells is shared by all the objects of the stage.
   private boolean[][] occupied;
   
   //This property contains the background tiles of the stage.
   private int[][] tiles;
   
   //This property contains the lists of objects, one for each row of tiles.
   private ArrayList<IObject>[] rows;
   
   //This list receives the bullets fired by the enemy.
   private ArrayList<Bullet> bullets;
   
   //These images are the two walk poses followed by the death images.
   private final BufferedImage[] images;
   
   //This property is one of STAYS, WALKS or FLIES.
   private final int movement;
   
   //These properties contain the figures of the kind.
   private int hitPoints;
   private final int speed;
   private final int fireDelay;
   private final int bulletSpeed;
   
   //This property contains the distance within which a player bullet hits.
   protected int radius;
   
   //This property contains the current location of the enemy.
   protected int x;
   protected int y;
   
   //This property contains the point a walker goes to; its cell is the one
   //claimed by the enemy.
   private int targetX;
   private int targetY;
   
   //This property contains the row of tiles whose list holds the enemy.
   private int row;
   
   //This property contains the angle at which the enemy is drawn.
   protected double angle;
   
   //This timer counts the updates left until the next shot.
   private int fireCount;
   
   //This is "< 0" while the enemy is alive; then it counts the updates of
   //its death.
   private int dying;
   
   //This flag is set once the enemy has been updated in the current frame.
   private boolean updated;
   
   public Enemy(BufferedImage[] images, int movement, int hitPoints, int speed, int fireDelay,
      int bulletSpeed) {
      
      this.images = images;
      this.movement = movement;
      this.hitPoints = hitPoints;
      this.speed = speed;
      this.fireDelay = fireDelay;
      this.bulletSpeed = bulletSpeed;
      // Subclasses that need another hit distance, such as Boss, overwrite this after the
      // constructor returns.
      radius = 24;
      dying = -1;
      
   }
   
   @Override
   public void init(boolean[][] occupied, int[][] tiles, ArrayList<IObject>[] rows,
      ArrayList<Bullet> bullets, int x, int y) {
      
      this.occupied = occupied;
      this.tiles = tiles;
      this.rows = rows;
      this.bullets = bullets;
      this.x = targetX = x;
      this.y = targetY = y;
      // Row lists follow 64-pixel tile rows and claims use 32-pixel cells, so a y of 127 falls in
      // row 1 and in cell row 3.
      row = y >> 6;
      rows[row].add(this);
      if (movement != FLIES) {
         
         occupied[y >> 5][x >> 5] = true;
         
      }
      // nextInt gives 0 to fireDelay − 1, so the first shot comes after 1 to fireDelay updates,
      // which spreads the enemies' shots out.
      fireCount = 1 + Main.random.nextInt(fireDelay);
      
   }
   
   @Override
   public void prepareForUpdate( ) {
      
      // Without this call before each frame, update returns false at once on every run after its
      // first.
      updated = false;
      
   }
   
   @Override
   public boolean update(int playerX, int playerY, Bullet playerBullet, ArrayList<IObject> list,
      int index) {
      
      //An enemy that moved into a row further down is not updated twice.
      if (updated) {
         
         return false;
         
      }
      updated = true;
      boolean hit = false;
      // A dying enemy only advances its death count; it neither moves, fires nor takes hits, so it
      // always returns false.
      if (dying >= 0) {
         
         dying++;
         
      } else {
         
         // aim runs after move and before fire, so each shot leaves from the new position toward
         // the player.
         move(playerX, playerY);
         aim(playerX, playerY);
         if (--fireCount == 0) {
            
            fire();
            fireCount = fireDelay;
            
         }
         if (playerBullet != null) {
            
            double dx = playerBullet.x - x;
            double dy = playerBullet.y - y;
            // Comparing squared distances avoids a square root. With radius 24, a bullet 10 pixels
            // off on each axis gives 200 < 576, which is a hit.
            hit = dx * dx + dy * dy < radius * radius;
            
         }
         if (hit && --hitPoints == 0) {
            
            //The last hit point starts the death and releases the cell.
            if (movement != FLIES) {
               
               // A walker's claim is the cell of its target point, not the cell of its current
               // position, so that is the cell freed.
               occupied[targetY >> 5][targetX >> 5] = false;
               
            }
            dying = 0;
            
         }
         
      }
      
      //Each death image is shown for 15 updates; a kind without death images
      //goes at once.
      if (dying >= ( images.length - 2 ) * 15) {
         
         // With four images the threshold is 30: dying is 0 on the killing update, and the enemy
         // goes on the 30th update after it. With two images the threshold is 0, so the enemy goes
         // on the killing update itself.
         list.remove(index);
         leave();
         
      } else if (y >> 6 != row) {
         
         // list and index must name the caller's list and this enemy's place in it. Adding the
         // enemy to the end of a later row's list means that row reaches it again in the same
         // frame, and the updated flag stops that second update.
         list.remove(index);
         row = y >> 6;
         rows[row].add(this);
         
      }
      return hit;
      
   }
   
   //This method moves the enemy according to its kind.
   private void move(int playerX, int playerY) {
      
      int dx = playerX - x;
      int dy = playerY - y;
      if (movement == FLIES) {
         
         //Flyers go straight toward the player until they are close.
         if (dx * dx + dy * dy > 128 * 128) {
            
            // Example: with speed 3, dx 300 and dy 400, the distance is 500 and the steps are 1.8
            // and 2.4, which round to 2 and 2.
            double distance = Math.sqrt(dx * dx + dy * dy);
            x += ( int )Math.round(speed * dx / distance);
            y += ( int )Math.round(speed * dy / distance);
            
         }
         
      } else if (movement == WALKS) {
         
         //On its point, a walker far from the player picks the next point.
         if (x == targetX && y == targetY && dx * dx + dy * dy > 96 * 96) {
            
            // Each step is one 32-pixel cell toward the player on that axis, or 0 when the player
            // is level with the walker on it.
            int stepX = Integer.signum(dx) << 5;
            int stepY = Integer.signum(dy) << 5;
            // A tie goes vertical first. A step of 0 makes step(0, 0) fail, because this walker
            // has claimed its own cell, so the next choice is tried.
            boolean alongX = Math.abs(dx) > Math.abs(dy);
            // Java's remainder keeps the sign of the dividend, so direction 0 gives (0, −32), 1
            // gives (−32, 0), 2 gives (0, 32) and 3 gives (32, 0). A blocked random step leaves
            // the walker where it is until a later update.
            int direction = Main.random.nextInt(4);
            if (!step(alongX ? stepX : 0, alongX ? 0 : stepY)
               && !step(alongX ? 0 : stepX, alongX ? stepY : 0)) {
               
               //The directions 0 to 3 are up, left, down and right.
               step(( direction - 2 ) % 2 << 5, ( direction - 1 ) % 2 << 5);
               
            }
            
         }
         // The walker closes on its point by at most speed pixels per axis each update; at speed 2
         // a 32-pixel step takes 16 updates. It picks no new point until it arrives.
         x += Math.max(-speed, Math.min(speed, targetX - x));
         y += Math.max(-speed, Math.min(speed, targetY - y));
         
      }
      
   }
   
   //This method claims the point at the given offset from the current point
   //when it is free, and tells if it did.
   private boolean step(int stepX, int stepY) {
      
      // The corner checks use 64-pixel tiles and the claim check uses 32-pixel cells.
      int newX = targetX + stepX;
      int newY = targetY + stepY;
      //The tiles under the corners of a 48-pixel square must not be solid, the
      //same rule as for the player.
      if (occupied[newY >> 5][newX >> 5]
         || tiles[( newY - 24 ) >> 6][( newX - 24 ) >> 6] >= 19
         || tiles[( newY - 24 ) >> 6][( newX + 24 ) >> 6] >= 19
         || tiles[( newY + 24 ) >> 6][( newX - 24 ) >> 6] >= 19
         || tiles[( newY + 24 ) >> 6][( newX + 24 ) >> 6] >= 19) {
         
         return false;
         
      }
      // While it travels, the walker holds only its destination cell, never the cell it is
      // leaving.
      occupied[newY >> 5][newX >> 5] = true;
      occupied[targetY >> 5][targetX >> 5] = false;
      targetX = newX;
      targetY = newY;
      return true;
      
   }
   
   //This method turns the enemy toward the player.
   protected void aim(int playerX, int playerY) {
      
      // Adding π turns the angle away from the player, and fire subtracts its cosine and sine to
      // turn it back. With turn 0, x − cos(angle) equals x plus the cosine of the direction to the
      // player, so the second point given to Bullet lies one pixel from the enemy toward the
      // player.
      angle = Math.PI + Math.atan2(playerY - y, playerX - x);
      
   }
   
   //This method fires one bullet in the direction the enemy faces.
   protected void fire( ) {
      
      fire(0);
      
   }
   
   //This method fires one bullet, turned by the given angle from the
   //direction the enemy faces.
   protected void fire(double turn) {
      
      //The angle points away from the target, as the player's does.
      bullets.add(new Bullet(x, y, x - Math.cos(angle + turn), y - Math.sin(angle + turn),
         bulletSpeed));
      
   }
   
   //This method is called when the dead enemy leaves its list.
   protected void leave( ) {
      
   }
   
   @Override
   public void render(Graphics2D g, int cameraX, int cameraY, int frame) {
      
      // frame picks one of the two walk poses, so it must be 0 or 1. While dying, dying 0 to 14
      // shows image 2 and dying 15 to 29 shows image 3.
      BufferedImage image = dying < 0 ? images[frame] : images[2 + dying / 15];
      Main.drawSprite(g, angle, x - cameraX, y - cameraY, image);
      
   }
   
}
