package fenlelio;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Main extends JFrame
{
   //These are the flags used to record the state of the keyboard.
   private final boolean[] keys;
   
   //This property provides a random number generator to all other objects.
   public static Random random;
   
   private static BufferedImage[] symbols;
   
   //These properties contain all the images for objects in the game.
   private BufferedImage greenBullet;
   private BufferedImage redBullet;
   public static BufferedImage firstAidKit;
   private BufferedImage[] backgrounds;
   private BufferedImage[] whiteBeatles;
   public static BufferedImage[] brownAnts;
   public static BufferedImage[] redAnts;
   public static BufferedImage[] blackAnts;
   public static BufferedImage[] fruitFlies;
   public static BufferedImage[] houseFlies;
   public static BufferedImage[] blowFlies;
   public static BufferedImage[] grubHeads;
   public static BufferedImage[] ladyBugs;
   public static BufferedImage[] fragments;
   public static BufferedImage[] moths;
   public static BufferedImage[] trapdoors;
   public static BufferedImage[] stinger;
   public static BufferedImage[] redStingers;
   public static BufferedImage[] rollers;
   public static BufferedImage[] bees;
   public static BufferedImage[] bossOnes;
   public static BufferedImage[] bossTwos;
   public static BufferedImage[] bossThrees;
   public static BufferedImage[] bossFours;
   public static BufferedImage[] bossFives;
   public static BufferedImage[] bossSixes;
   public static BufferedImage intro;
   public static BufferedImage ending;
   public static BufferedImage icon;
   
   //This property contains the player's health.
   public static int health;
   
   //This property contains the player's current score.
   public static int score;
   
   //This is "< 0" most of the time, but when the player is dying, it contains
   //a timer that goes down to zero.
   public static int dying;
   
   //This grid has two cells per tile in each direction and is passed to every
   //object of the stage.
   private boolean[][] occupied;
   
   //This property stores all the information about the tiles that create the
   //background of the game. Each element of the array contains a value between
   //0 and 22. These values determine which background image will be drawn for
   //each (x, y) position.
   private static int[][] backgroundTiles;
   
   //This property is an array of lists; each index in the array contains the
   //enemies of one row of tiles of the map.
   private ArrayList<IObject>[] enemies;
   
   //This list stores additional objects that are updated and drawn every
   //frame.
   public static ArrayList<IObject> objects;
   
   //This property contains a list with all the enemy bullets that are
   //currently active.
   private ArrayList<Bullet> bullets;
   
   //This property contains the current location of the player.
   private int playerX;
   private int playerY;
   
   //These properties contain the upper bounds for the x-coordinate and
   //y-coordinate of the camera.
   private int maxCameraX;
   private int maxCameraY;
   
   //These properties contain the last known coordinates of the mouse pointer,
   //in relation to the upper-left corner of the content pane.
   private int mouseX;
   private int mouseY;
   
   //These properties contain the coordinates of the player on the very
   //beginning of the game, so that he can start from there again.
   private int initialPlayerX;
   private int initialPlayerY;
   
   //This property becomes "true" when a mouse button is pressed, and is
   //cleared once the press has been handled.
   private boolean mousePressed;
   
   //This property indicates whether the intro of the game is being shown or
   //not. The click handler and the loop share it, so it is volatile.
   private volatile boolean introMode;
   
   //This property is smaller than zero if the game is not showing the ending
   //of the game; it contains a timer.
   private static int endingMode;
   
   //This property indicates if the game is paused or not. The game is paused
   //when the window loses the focus, and then all keys are released.
   private boolean paused;
   
   //This property limits how far down the player and the camera can go; it
   //only decreases.
   private int lowerY;
   
   //This transform is reused by drawSprite, so that no new object has to be
   //created for each sprite.
   private static final AffineTransform transform;
   
   //This array stores the coordinates of each group of blue cracked tiles.
   //When a group is converted, all its tiles become cracked bricks.
   private static ArrayList<Coordinates>[] coordinates;
   
   static {
      
      random = new Random();
      // Glyphs are indexed by character code. Entries with no glyph stay null and are skipped when
      // drawing.
      symbols = new BufferedImage[256];
      brownAnts = new BufferedImage[4];
      redAnts = new BufferedImage[4];
      blackAnts = new BufferedImage[4];
      fruitFlies = new BufferedImage[4];
      houseFlies = new BufferedImage[4];
      blowFlies = new BufferedImage[4];
      grubHeads = new BufferedImage[4];
      ladyBugs = new BufferedImage[2];
      fragments = new BufferedImage[4];
      moths = new BufferedImage[3];
      trapdoors = new BufferedImage[4];
      stinger = new BufferedImage[3];
      redStingers = new BufferedImage[3];
      rollers = new BufferedImage[16];
      bees = new BufferedImage[3];
      bossOnes = new BufferedImage[6];
      bossTwos = new BufferedImage[6];
      bossThrees = new BufferedImage[6];
      bossFours = new BufferedImage[4];
      bossFives = new BufferedImage[6];
      bossSixes = new BufferedImage[6];
      health = 1000;
      score = 0;
      dying = -1;
      endingMode = -1;
      transform = new AffineTransform();
      // There are six groups, filled from the stage characters '0' to '5'.
      coordinates = new ArrayList[6];
      
   }
   
   //This method continuously loops, updating the state of the objects and
   //displaying everything on the screen.
   public void launch( ) throws Throwable {
      
      loadImages();
      loadStage();
      StringBuffer sb = new StringBuffer();
      
      //This buffered image is used for double buffering.
      BufferedImage image;
      Graphics2D g;
      // The whole frame is drawn here first and then copied to the panel in one call.
      image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
      g = ( Graphics2D )image.getGraphics();
      
      //System Events
      this.enableEvents(AWTEvent.KEY_EVENT_MASK);
      
      //Interface: information pane
      JPanel panel;
      panel = ( JPanel )this.getContentPane();
      panel.setPreferredSize(new Dimension(640, 480));
      
      //Interface: configurations
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      this.setIconImage(icon);
      this.setTitle("Bug Game");
      this.setResizable(false);
      this.pack();
      this.setLocationRelativeTo(null);
      this.setVisible(true);
      //Interface: listeners for the mouse buttons
      
      //We are adding a mouse listener to know when the user clicks with the
      //mouse.
      panel.addMouseListener(new MouseAdapter() {
         
         @Override
         public void mousePressed(MouseEvent e) {
            
            // Listener methods run on the event dispatch thread and only set fields that the main
            // loop reads.
            mousePressed = true;
            if (introMode) {
               
               endingMode = -1;
               dying = -1;
               health = 1000;
               score = 0;
               playerX = initialPlayerX;
               playerY = initialPlayerY;
               // The click that leaves the intro is cleared, so it does not also fire a bullet.
               // The stage itself is reloaded when the intro is entered.
               mousePressed = false;
               lowerY = Integer.MAX_VALUE;
               // This is cleared last, so the loop leaves the intro only with the new game set.
               introMode = false;
               
            }
            
         }
         
      });
      
      //Interface: listeners for the mouse moves
      
      //We are adding a mouse motion listener to be able to update the mouse
      //pointer.
      panel.addMouseMotionListener(new MouseMotionAdapter() {
         
         @Override
         public void mouseMoved(MouseEvent e) {
            
            mouseX = e.getX();
            mouseY = e.getY();
            
         }
         
      });
      
      //Interface: listener to detect focus changes
      
      //This listener clears the keyboard flags and pauses the game when the
      //window loses the focus.
      this.addFocusListener(new FocusListener() {
         
         @Override
         public void focusLost(FocusEvent e) {
            
            // Only these four keys are read by the loop, so only they need releasing.
            keys[KeyEvent.VK_W] = false;
            keys[KeyEvent.VK_D] = false;
            keys[KeyEvent.VK_S] = false;
            keys[KeyEvent.VK_A] = false;
            mousePressed = false;
            paused = true;
            
         }
         
         @Override
         public void focusGained(FocusEvent e) {
            
            paused = false;
            
         }
         
      });
      
      //Interface: local variables that maintain the state of rendering
      int playerWalkIndex;
      int playerWalkSpriteIndex;
      int walkIndex;
      int walkSpriteIndex;
      double playerAngle;
      int cameraX;
      int cameraY;
      int playerSpriteX;
      int playerSpriteY;
      Bullet playerBullet;
      long nextFrameStart;
      playerWalkIndex = 0;
      playerWalkSpriteIndex = 0;
      walkIndex = 0;
      walkSpriteIndex = 0;
      playerAngle = 0;
      cameraX = 0;
      // A frame drawn while paused, before the first update, reads enemy rows from cameraY / 64 -
      // 1, so the camera starts at its upper limit.
      cameraY = 64;
      playerSpriteX = 0;
      playerSpriteY = 0;
      playerBullet = null;
      nextFrameStart = System.nanoTime();
      
      //Main loop: begin
      mainLoop:
      while (true) {
         
         //The game should be in "introduction" mode. This flag is activated
         //when the window is first opened, when the player dies or finishes
         //the game. In this mode, the game will pretty much do nothing but
         //wait for the user to click on the screen.
         if (introMode) {
            
            //The intro is drawn directly on the panel.
            Graphics panelGraphics = panel.getGraphics();
            if (panelGraphics != null) {
               
               panelGraphics.drawImage(intro, 0, 0, null);
               panelGraphics.dispose();
               
            }
            // A shot still in flight when the last game ended must not carry over into the next.
            playerBullet = null;
            Thread.sleep(10);
            nextFrameStart = System.nanoTime();
            continue;
            
         }
         
         //This section draws the end screen of the game.
         if (endingMode > 0) {
            
            // The ending counts screens drawn 10 ms apart, not 1/60 s updates. endingMode = 1800
            // therefore lasts at least 18 seconds.
            if (--endingMode == 0) {
               
               endingMode = -1;
               loadStage();
               introMode = true;
               mousePressed = false;
               lowerY = Integer.MAX_VALUE;
               nextFrameStart = System.nanoTime();
               continue;
               
            }
            
            g.drawImage(ending, 0, 0, this);
            drawString(g, sb, score, 390, 75);
            
            Graphics panelGraphics = panel.getGraphics();
            if (panelGraphics != null) {
               
               panelGraphics.drawImage(image, 0, 0, null);
               panelGraphics.dispose();
               
            }
            Thread.sleep(10);
            nextFrameStart = System.nanoTime();
            continue;
            
         }
         
         // One pass of this loop is one game update. nextFrameStart moves forward by 16666667 ns
         // (about 1/60 s) per update, not per drawn frame, so updates keep a 60 per second pace
         // even when drawing is skipped.
         while (true) {
            
            //Main loop: start main loop
            
            //The variable "nextFrameStart" contains the time at which the next
            //frame should start; frames are spaced about 1/60 of a second
            //apart.
            nextFrameStart += 16666667;
            
            //While the game is paused, nothing should run.
            if (paused) {
               
               // Resetting the schedule stops the loop from running a burst of catch-up updates
               // for the time spent paused.
               Thread.sleep(16);
               nextFrameStart = System.nanoTime();
               
            } else {
               
               //Main loop: update the animation counter
               
               //This counter drives the animation of the enemies and the
               //rollers.
               walkIndex++;
               // The shift binds tighter than the mask, so this is (walkIndex >> 4) & 1 and flips
               // between 0 and 1 every 16 updates: walkIndex 0 to 15 gives 0, and 16 to 31 gives
               // 1.
               walkSpriteIndex = walkIndex >> 4 & 1;
               
               //If the player is currently dying, we should reduce the timer
               //of the death. If time runs out, the stage is reloaded and the
               //intro is shown again.
               if (dying >= 0) {
                  
                  // dying starts at 300 and counts down once per update, so death lasts about 5
                  // seconds. Movement, shooting and enemy updates are skipped meanwhile, and the
                  // camera stays where it was.
                  if (--dying == 0) {
                     
                     dying = -1;
                     endingMode = -1;
                     loadStage();
                     introMode = true;
                     mousePressed = false;
                     lowerY = Integer.MAX_VALUE;
                     nextFrameStart = System.nanoTime();
                     // This jumps to the outer loop, so the frame is not drawn. The intro then
                     // takes over.
                     continue mainLoop;
                     
                  }
                  
               } else {
                  
                  //Main loop: detect when the player should move
                  
                  //Each key moves the player unless a solid tile (19 or above)
                  //is in the way. On a grate (16) the player moves slower.
                  int tileX = playerX >> 6;
                  // tile is read once, before any move. The grate slowdown (1 pixel instead of 4)
                  // and the conveyor push depend on the tile the player started the update on.
                  int tileY = playerY >> 6;
                  int tile = backgroundTiles[tileY][tileX];
                  boolean moved = false;
                  // Each direction tests two points 36 pixels ahead, one 16 pixels to either side,
                  // and both must be below 19. That makes plants (19), cracked bricks (20), bricks
                  // (21) and cracked blue tiles (22) solid. For example, at x = 224, pressing D
                  // tests x = 260, which is in tile column 4. The tests use the position from
                  // before this update, so two keys can both apply and move the player diagonally.
                  if (keys[KeyEvent.VK_W] &&
                     backgroundTiles[( playerY - 36 ) >> 6][( playerX - 16 ) >> 6] < 19 &&
                     backgroundTiles[( playerY - 36 ) >> 6][( playerX + 16 ) >> 6] < 19) {
                     
                     if (tile == 16) {
                        
                        playerY--;
                        
                     } else {
                        
                        playerY -= 4;
                        
                     }
                     moved = true;
                     
                  }
                  // Moving down is also stopped at lowerY. That limit only ever decreases, so the
                  // player cannot go back down past it.
                  if (keys[KeyEvent.VK_S] &&
                     backgroundTiles[( playerY + 36 ) >> 6][( playerX - 16 ) >> 6] < 19
                     && backgroundTiles[( playerY + 36 ) >> 6][( playerX + 16 ) >> 6] < 19
                     && playerY < lowerY) {
                     
                     if (tile == 16) {
                        
                        playerY++;
                        
                     } else {
                        
                        playerY += 4;
                        
                     }
                     moved = true;
                     
                  }
                  if (keys[KeyEvent.VK_A] &&
                     backgroundTiles[( playerY - 16 ) >> 6][( playerX - 36 ) >> 6] < 19 &&
                     backgroundTiles[( playerY + 16 ) >> 6][( playerX - 36 ) >> 6] < 19) {
                     
                     if (tile == 16) {
                        
                        playerX--;
                        
                     } else {
                        
                        playerX -= 4;
                        
                     }
                     moved = true;
                     
                  }
                  if (keys[KeyEvent.VK_D] &&
                     backgroundTiles[( playerY - 16 ) >> 6][( playerX + 36 ) >> 6] < 19 &&
                     backgroundTiles[( playerY + 16 ) >> 6][( playerX + 36 ) >> 6] < 19) {
                     
                     if (tile == 16) {
                        
                        playerX++;
                        
                     } else {
                        
                        playerX += 4;
                        
                     }
                     moved = true;
                     
                  }
                  
                  // The conveyor pushes the player down 3 pixels every update, whether or not a
                  // key is held and without the lowerY test. Holding W on it gives a net 1 pixel
                  // per update upward.
                  if (tile == 18) {
                     
                     //Conveyor belt.
                     
                     playerY += 3;
                     
                  }
                  
                  if (moved) {
                     
                     //The player has just moved and is animating.
                     
                     playerWalkIndex++;
                     playerWalkSpriteIndex = playerWalkIndex >> 4 & 1;
                     
                     // A sandy brick turns into a brick only when the player ends the update on a
                     // higher tile row. Because a brick is solid (21), the player cannot step back
                     // onto it.
                     if (tile == 17) {
                        
                        //The player was on a sandy brick; we detect if he
                        //has left it moving upward.
                        if (( playerY >> 6 ) < tileY) {
                           
                           //The sandy brick left behind becomes a brick.
                           backgroundTiles[tileY][tileX] = 21;
                           
                        }
                        
                     }
                     
                  }
                  
                  //Now that it has been detected where the player wants to go,
                  //we should update the position of the camera.
                  cameraX = playerX - 320;
                  cameraY = playerY - 240;
                  // The camera centres the player on the 640x480 view, and is then clamped so the
                  // drawn tiles stay inside the map.
                  if (cameraX > maxCameraX) {
                     
                     //The camera cannot go further than the right side of
                     //the map.
                     cameraX = maxCameraX;
                     
                  } else if (cameraX < 0) {
                     
                     //It cannot go further from the left side of the map.
                     
                     cameraX = 0;
                     
                  }
                  // This chain is else-if, so only one limit applies per update. The lowerY limit
                  // wins over the map bottom, and the 64 top limit is not checked when either of
                  // the other two applies. With lowerY at Integer.MAX_VALUE, lowerY - 448 does not
                  // overflow and never triggers.
                  if (cameraY > lowerY - 448) {
                     
                     //The camera cannot go below the lower limit.
                     
                     cameraY = lowerY - 448;
                     
                  } else if (cameraY > maxCameraY) {
                     
                     //The camera cannot go further than the bottom side of
                     //the map.
                     cameraY = maxCameraY;
                     
                  } else if (cameraY < 64) {
                     
                     //It cannot go further from the upper side of the map.
                     
                     cameraY = 64;
                     
                  }
                  
                  playerSpriteX = playerX - cameraX;
                  playerSpriteY = playerY - cameraY;
                  //Main loop: detect enemy shots and player shots
                  
                  int dx;
                  int dy;
                  
                  //If an enemy bullet should hit the player, the health should
                  //be reduced. If a player bullet should hit an enemy, the
                  //player has to reset the bullet and increase the final
                  //score.
                  dx = mouseX - playerSpriteX;
                  dy = mouseY - playerSpriteY;
                  
                  // The sprite is turned half a turn from the direction toward the mouse pointer.
                  playerAngle = Math.PI + Math.atan2(dy, dx);
                  if (mousePressed) {
                     
                     mousePressed = false;
                     // Only one player bullet exists at a time. A click while it is in flight is
                     // used up and does nothing.
                     if (playerBullet == null) {
                        
                        playerBullet = new Bullet(playerX, playerY, playerX + dx, playerY + dy, 15);
                        
                     }
                     
                  }
                  
                  //Each enemy bullet is tested to know if it hits the player.
                  //Bullets that hit a wall or leave the area around the screen
                  //are removed.
                  for (int b = bullets.size() - 1; b >= 0; b--) {
                     
                     Bullet bullet = bullets.get(b);
                     double bx = playerX - bullet.x;
                     double by = playerY - bullet.y;
                     // The squared distance is compared to avoid a square root. 725 is just under
                     // 27 * 27 = 729, so a bullet closer than about 26.9 pixels hits.
                     if (bx * bx + by * by < 725) {
                        
                        bullets.remove(b);
                        addHealth(-25);
                        
                     } else if (bullet.x < cameraX - 64 || bullet.y < cameraY - 64 ||
                        bullet.x > cameraX + 704 || bullet.y > cameraY + 544
                        || bullet.x >= 1280 || bullet.x < 0 || bullet.y < 0 ||
                        backgroundTiles[( int )bullet.y >> 6][( int )bullet.x >> 6] > 19) {
                        
                        // The || short-circuits, so the tile lookup runs only after x is between 0
                        // and 1279 and y is not negative. Only tiles above 19 stop enemy bullets,
                        // so they fly over plants. They are dropped 64 pixels beyond the edges of
                        // the view.
                        bullets.remove(b);
                        
                     } else {
                        
                        bullet.x += bullet.vx;
                        bullet.y += bullet.vy;
                        
                     }
                     
                  }
                  
                  if (playerBullet != null) {
                     
                     // Player bullets stop on tiles above 18, so plants block them, unlike enemy
                     // bullets. They also stop 16 pixels outside the view.
                     int bulletTile = backgroundTiles[( int )playerBullet.y >> 6][( int )playerBullet.x >> 6];
                     if (playerBullet.x < cameraX - 16 || playerBullet.y < cameraY - 16
                        || playerBullet.x > cameraX + 656 || playerBullet.y > cameraY + 496
                        || bulletTile > 18) {
                        
                        // Only a cracked brick (20) reacts to a shot. Bricks and plants just
                        // absorb the bullet.
                        if (bulletTile == 20) {
                           
                           //The player hit a cracked brick, which breaks into
                           //fragments and becomes a sand tile.
                           int X = ( int )playerBullet.x >> 6;
                           int Y = ( int )playerBullet.y >> 6;
                           
                           //Fragment: begin
                           new Fragments().init(null, null, null, null, X << 6, Y << 6);
                           
                           // This is the same 4x4 sand pattern loadStage uses. For X = 5 and Y = 6
                           // it gives (2 << 2) | 1 = 9, which is the sand image cut from row 2,
                           // column 1.
                           backgroundTiles[Y][X] = ( ( Y & 3 ) << 2 ) | ( X & 3 );
                           
                           score += 100;
                           //Fragment: end
                           
                        }
                        
                        playerBullet = null;
                        
                     } else {
                        
                        playerBullet.x += playerBullet.vx;
                        playerBullet.y += playerBullet.vy;
                        
                     }
                     
                  }
                  
                  // tileY is reused here as the tile row at the top of the camera. The same value
                  // is used again for drawing.
                  tileY = cameraY >> 6;
                  
                  //Main loop: prepare the enemies in the rows around the
                  //screen for the update
                  for (int i = -1; i < 10; i++) {
                     
                     // The band runs one row above and one row below the 9 visible rows. Index i +
                     // tileY stays in range because cameraY is never below 64 (so tileY >= 1) and
                     // the lists have height + 1 entries.
                     ArrayList<IObject> enemyList = enemies[i + tileY];
                     // Every enemy in the band gets prepareForUpdate before any enemy is updated,
                     // so the two phases do not interleave across rows.
                     for (int e = enemyList.size() - 1; e >= 0; e--) {
                        
                        IObject enemy = enemyList.get(e);
                        enemy.prepareForUpdate();
                        
                     }
                     
                  }
                  
                  //Main loop: update the enemies and the objects
                  
                  for (int i = -1; i < 10; i++) {
                     
                     ArrayList<IObject> enemyList = enemies[i + tileY];
                     for (int e = enemyList.size() - 1; e >= 0; e--) {
                        
                        IObject enemy = enemyList.get(e);
                        // update gets the list it lives in and its own index. The loop runs
                        // backwards so an update that removes entry e does not make the next entry
                        // be skipped.
                        if (enemy.update(playerX, playerY, playerBullet, enemyList, e)) {
                           
                           //The object was hit by the player.
                           
                           playerBullet = null;
                           score += 100;
                           
                        }
                        
                     }
                     
                  }
                  
                  for (int e = objects.size() - 1; e >= 0; e--) {
                     
                     IObject enemy = objects.get(e);
                     if (enemy.update(playerX, playerY, playerBullet, objects, e)) {
                        
                        playerBullet = null;
                        score += 100;
                        
                     }
                     
                  }
                  
                  //Main loop: update the lower limit
                  
                  //The lower limit moves up with the player, as long as the
                  //camera stays within the map.
                  int newLowerY = playerY + 960;
                  // The lower limit follows the player upward, staying 960 pixels below him. It
                  // moves only while its camera bound (lowerY - 448) is still above maxCameraY.
                  // For example, playerY = 2000 gives 2960, and the camera bound is then 2512.
                  if (newLowerY < lowerY && newLowerY - 448 < maxCameraY) {
                     
                     lowerY = newLowerY;
                     
                  }
                  
                  // When the schedule is already behind, drawing is skipped and the next update
                  // runs at once. This catches the game up, and it renders only when an update
                  // finishes early.
                  if (nextFrameStart < System.nanoTime()) {
                     
                     //If the game is behind schedule, the frame is not drawn
                     //and the next update runs right away.
                     
                     continue;
                     
                  }
                  
               }
               
            }
            
            // Reached when the update is on time or the game is paused. Leaving this loop draws
            // exactly one frame, so the view keeps being redrawn during a pause.
            break;
            
         }
         
         //Rendering: background tiles
         
         //Rollers are animated; every other tile uses its background image.
         int tileStartX;
         int tileStartY;
         int tileX;
         int tileY;
         
         // These are the pixel offset of the first tile inside the view, with cameraX >= 0. For
         // example, cameraX = 150 gives tile column 2 and a start of -22.
         tileStartX = -( cameraX & 63 );
         tileStartY = -( cameraY & 63 );
         tileX = cameraX >> 6;
         tileY = cameraY >> 6;
         // 9 rows x 64 = 576 pixels and 11 columns x 64 = 704 pixels. That covers the 480 x 640
         // view even when the first tile is shifted by up to 63 pixels.
         for (int i = 0, y = tileStartY; i < 9; i++, y += 64) {
            
            for (int j = 0, x = tileStartX; j < 11; j++, x += 64) {
               
               int tile = backgroundTiles[i + tileY][j + tileX];
               
               if (tile == 18) {
                  
                  // Conveyors use the 16 roller frames instead of backgrounds[18], which is never
                  // loaded. The frame moves on every 2 updates, so a cycle takes 32 updates.
                  g.drawImage(rollers[( walkIndex >> 1 ) & 15], x, y, null);
                  
               } else {
                  
                  g.drawImage(backgrounds[tile], x, y, null);
                  
               }
               
            }
            
         }
         
         // dying is set to 300 in the update where health reaches 0, so the first pose shows while
         // dying is 300 down to 286 (15 frames). The second pose shows until the timer ends.
         if (dying > 285) {
            
            //Rendering: the image of the player dying
            
            drawSprite(g, playerAngle, playerSpriteX, playerSpriteY, whiteBeatles[2]);
            
         } else if (dying > 0) {
            
            drawSprite(g, playerAngle, playerSpriteX, playerSpriteY, whiteBeatles[3]);
            
         } else {
            
            //Rendering: the player in his walk pose
            
            drawSprite(g, playerAngle, playerSpriteX, playerSpriteY,
               whiteBeatles[playerWalkSpriteIndex]);
            
         }
         
         //Rendering: enemies
         
         for (int i = -1; i < 10; i++) {
            
            ArrayList<IObject> enemyList = enemies[i + tileY];
            for (int e = enemyList.size() - 1; e >= 0; e--) {
               
               IObject enemy = enemyList.get(e);
               enemy.render(g, cameraX, cameraY, walkSpriteIndex);
               
            }
            
         }
         
         for (int e = objects.size() - 1; e >= 0; e--) {
            
            IObject enemy = objects.get(e);
            enemy.render(g, cameraX, cameraY, walkSpriteIndex);
            
         }
         
         //Rendering: bullets
         
         for (int b = bullets.size() - 1; b >= 0; b--) {
            
            Bullet bullet = bullets.get(b);
            g.drawImage(redBullet, ( int )( bullet.x - cameraX ) - 8,
               ( int )( bullet.y - cameraY ) - 8, null);
            
         }
         
         if (playerBullet != null) {
            
            g.drawImage(greenBullet, ( int )( playerBullet.x - cameraX ) - 8,
               ( int )( playerBullet.y - cameraY ) - 8, null);
            
         }
         
         drawString(g, "H", 10, 425);
         drawString(g, "S", 10, 451);
         drawString(g, sb, health, 28, 425);
         drawString(g, sb, score, 28, 451);
         
         //Rendering: done
         
         //Main loop: display image
         Graphics panelGraphics = panel.getGraphics();
         if (panelGraphics != null) {
            
            panelGraphics.drawImage(image, 0, 0, null);
            panelGraphics.dispose();
            
         }
         
         //Main loop: synchronize
         while (System.nanoTime() < nextFrameStart) {
            
            Thread.yield();
            
         }
         
      }
      
   }
   
   //This method draws a number on the screen using the symbol images.
   public static void drawString(Graphics2D g, StringBuffer sb, int number, int x, int y) {
      
      //Fonts: start
      
      sb.setLength(0);
      do {
         
         // number must be 0 or more. The do-while makes 0 print as "0". Digits are collected
         // lowest first and drawn in reverse.
         sb.append(( char )( '0' + number % 10 ));
         number /= 10;
         
      } while (number > 0);
      
      for (int i = sb.length() - 1; i >= 0; i--) {
         
         BufferedImage image = symbols[sb.charAt(i)];
         if (image != null) {
            
            g.drawImage(image, x, y, null);
            
         }
         // Glyphs are 20 pixels wide and advance 18, so neighbouring characters overlap by 2
         // pixels.
         x += 18;
         
      }
      
      //Font. end.
      
   }
   
   //This method draws a word on the screen.
   public static void drawString(Graphics2D g, String string, int x, int y) {
      
      //Fonts: start
      
      for (int i = 0; i < string.length(); i++) {
         
         // Characters with no glyph leave a gap but still advance. Character codes must be below
         // 256, the size of symbols.
         BufferedImage image = symbols[string.charAt(i)];
         if (image != null) {
            
            g.drawImage(image, x, y, null);
            
         }
         x += 18;
         
      }
      
      //Font. end.
      
   }
   
   public static void addHealth(int value) {
      
      // Health changes are ignored while dying. Gains have no upper cap.
      if (dying < 0) {
         
         health += value;
         // Health clamps at 0 and starts the death timer. For example, health 20 minus 25 gives 0
         // and dying = 300.
         if (health <= 0) {
            
            health = 0;
            dying = 300;
            
         }
         
      }
      
   }
   
   public static void convertCracked(int index) {
      
      if (dying < 0) {
         
         // Index 5 ends the game: 50000 plus ten points per remaining health, so health 640 scores
         // 56400. It then shows the ending for 1800 screens.
         if (index == 5) {
            
            score += 50000;
            score += health * 10;
            endingMode = 1800;
            
         } else {
            
            score += 25000;
            // Groups 0 to 4 turn every cracked blue tile (22) of the group into a cracked brick
            // (20), which player shots can then break. Calls during death are ignored.
            ArrayList<Coordinates> locations = coordinates[index];
            for (int i = 0; i < locations.size(); i++) {
               
               Coordinates coordinate = locations.get(i);
               backgroundTiles[coordinate.y][coordinate.x] = 20;
               
            }
            
         }
         
      }
      
   }
   
   //This method draws an image in a given position, with an angle. The image
   //is rotated around its center, which is placed at (x, y).
   public static void drawSprite(Graphics2D g, double angle, double x, double y, BufferedImage image) {
      
      double halfWidth;
      double halfHeight;
      // The halves are rounded down, so a 33-pixel-wide image uses 16.
      halfWidth = image.getWidth() >> 1;
      halfHeight = image.getHeight() >> 1;
      // The shared transform is reset first, because each sprite sets it from scratch.
      transform.setToIdentity();
      transform.translate(x - halfWidth, y - halfHeight);
      transform.rotate(angle, halfWidth, halfHeight);
      g.drawImage(image, transform, null);
      
   }
   
   //This method loads the stage map and creates all of its objects.
   private void loadStage( ) throws Throwable {
      
      int height;
      int width;
      String input = null;
      ArrayList<String> lines;
      BufferedReader br;
      
      // These counts are static and survive a restart, so they are zeroed before the stage is
      // rebuilt.
      BossOne.count = 0;
      BossThree.count = 0;
      BossFour.count = 0;
      BossFive.count = 0;
      br = new BufferedReader(new InputStreamReader(
            Main.class.getClassLoader().getResource("stages/stage.txt").openStream()));
      lines = new ArrayList<String>();
      
      while (( input = br.readLine() ) != null) {
         
         lines.add(input);
         
      }
      
      br.close();
      // The width comes from the first line. Every line must be at least that long, or charAt
      // throws.
      width = lines.get(0).length();
      height = lines.size();
      // Both maximums end with 63 in their low six bits, so the view never reaches past the last
      // tile. For width 20, maxCameraX = 639 and 639 >> 6 = 9, and the 11 drawn columns are 9 to
      // 19. Likewise (64 * height - 513) >> 6 = height - 9, which covers the 9 drawn rows.
      maxCameraX = 64 * width - 641;
      maxCameraY = 64 * height - 513;
      // One extra row beyond the map is allocated. The enemy band reaches tile row cameraY / 64 +
      // 9, and with the camera at its lowest that is row height. Cells in the extra row stay 0,
      // which is sand tile 0.
      backgroundTiles = new int[height + 1][width];
      // The grid has two cells per tile in each direction, including the extra row.
      occupied = new boolean[( height + 1 ) << 1][width << 1];
      objects = new ArrayList<IObject>();
      enemies = new ArrayList[height + 1];
      for (int i = 0; i < height + 1; i++) {
         
         enemies[i] = new ArrayList<IObject>();
         
      }
      bullets = new ArrayList<Bullet>();
      // The groups are rebuilt on every load, so old tiles from a previous game are dropped.
      for (int i = 0; i < coordinates.length; i++) {
         
         coordinates[i] = new ArrayList<Coordinates>();
         
      }
      for (int y = 0; y < height; y++) {
         
         String line = lines.get(y);
         for (int x = 0; x < width; x++) {
            
            char c = line.charAt(x);
            switch (c) {
            case '.':
               // Sand tiles repeat in a 4x4 pattern picked by the low two bits of the row and
               // column. Characters not listed here leave tile 0.
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               break;
            case 'A':
               backgroundTiles[y][x] = 16;
               break;
            case 'B':
               backgroundTiles[y][x] = 18;
               break;
            case 'C':
               backgroundTiles[y][x] = 17;
               break;
            case 'X':
               backgroundTiles[y][x] = 21;
               break;
            case 'Y':
               backgroundTiles[y][x] = 19;
               break;
            case 'Z':
               backgroundTiles[y][x] = 20;
               break;
            
            case '0':
               backgroundTiles[y][x] = 22;
               coordinates[0].add(new Coordinates(x, y));
               break;
            
            case '1':
               backgroundTiles[y][x] = 22;
               coordinates[1].add(new Coordinates(x, y));
               break;
            
            case '2':
               backgroundTiles[y][x] = 22;
               coordinates[2].add(new Coordinates(x, y));
               break;
            
            case '3':
               backgroundTiles[y][x] = 22;
               coordinates[3].add(new Coordinates(x, y));
               break;
            
            case '4':
               backgroundTiles[y][x] = 22;
               coordinates[4].add(new Coordinates(x, y));
               break;
            
            case '5':
               backgroundTiles[y][x] = 22;
               coordinates[5].add(new Coordinates(x, y));
               break;
            
            case '*':
               // The player starts at the centre of the '*' tile. Column 3 gives x = 32 + 192 =
               // 224.
               initialPlayerX = playerX = 32 + 64 * x;
               initialPlayerY = playerY = 32 + 64 * y;
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               break;
            case '+': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new FirstAidKit().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'a': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BrownAnt().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'b': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new RedAnt().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'c': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BlackAnt().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'd': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new FruitFly().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'e': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new HouseFly().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'f': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BlowFly().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'g': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new GrubHead().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'h': {
               
               // The lady bug's tile is a plant (19), so the player cannot walk onto it.
               backgroundTiles[y][x] = 19;
               new LadyBug().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'i': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               // Moths and trapdoor spiders are placed at the tile corner, not its centre. Bosses
               // use their own offsets from the corner.
               new Moth().init(occupied, backgroundTiles, enemies, bullets, 64 * x, 64 * y);
               break;
               
            }
            
            case 'j': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new TrapdoorSpider().init(occupied, backgroundTiles, enemies, bullets, 64 * x,
                  64 * y);
               break;
               
            }
            
            case 'k': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new Stinger(0).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'l': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new Stinger(1).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'm': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new Stinger(2).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'n': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new Stinger(3).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'o': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new RedStinger(0).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'p': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new RedStinger(1).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'q': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new RedStinger(2).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 'r': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new RedStinger(3).init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 's': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new Bee().init(occupied, backgroundTiles, enemies, bullets, 32 + 64 * x,
                  32 + 64 * y);
               break;
               
            }
            
            case 't': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BossOne().init(occupied, backgroundTiles, enemies, bullets, 64 + 64 * x,
                  57 + 64 * y);
               break;
               
            }
            
            case 'u': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BossTwo().init(occupied, backgroundTiles, enemies, bullets, 64 + 64 * x,
                  60 + 64 * y);
               break;
               
            }
            
            case 'v': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BossThree().init(occupied, backgroundTiles, enemies, bullets, 64 + 64 * x,
                  45 + 64 * y);
               break;
               
            }
            
            case 'w': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BossFour().init(occupied, backgroundTiles, enemies, bullets, 131 + 64 * x,
                  145 + 64 * y);
               break;
               
            }
            
            case 'x': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BossFive().init(occupied, backgroundTiles, enemies, bullets, 64 + 64 * x,
                  56 + 64 * y);
               break;
               
            }
            
            case 'y': {
               
               backgroundTiles[y][x] = ( ( y & 3 ) << 2 ) | ( x & 3 );
               new BossSix().init(occupied, backgroundTiles, enemies, bullets, 74 + 64 * x,
                  128 + 64 * y);
               break;
               
            }
            
            }
            
         }
         
      }
      
   }
   
   //This method loads all the images needed for the game and cuts the
   //background tiles and the symbols out of larger images.
   private void loadImages( ) throws Throwable {
      
      //This image can be used for the window icon of the game.
      icon = loadImage("application_icon.png");
      //Background: single terrain tiles
      backgrounds[16] = loadImage("grate.png");
      backgrounds[17] = loadImage("sandy_brick.png");
      backgrounds[19] = loadImage("plant.png");
      backgrounds[20] = loadImage("cracked_brick.png");
      backgrounds[21] = loadImage("brick.png");
      backgrounds[22] = loadImage("cracked_blue.png");
      //Items: first aid kit
      firstAidKit = loadImage("first_aid_kit.png");
      //Bullets
      greenBullet = loadImage("green_bullet.png");
      redBullet = loadImage("red_bullet.png");
      //Player: white beatle
      whiteBeatles[0] = loadImage("white_beatle_1.png");
      whiteBeatles[1] = loadImage("white_beatle_2.png");
      whiteBeatles[2] = loadImage("white_beatle_3.png");
      whiteBeatles[3] = loadImage("white_beatle_4.png");
      //Enemies: brown ant
      brownAnts[0] = loadImage("brown_ant_1.png");
      brownAnts[1] = loadImage("brown_ant_2.png");
      brownAnts[2] = loadImage("brown_ant_3.png");
      brownAnts[3] = loadImage("brown_ant_4.png");
      //Enemies: red ant
      redAnts[0] = loadImage("red_ant_1.png");
      redAnts[1] = loadImage("red_ant_2.png");
      redAnts[2] = loadImage("red_ant_3.png");
      redAnts[3] = loadImage("red_ant_4.png");
      //Enemies: black ant
      blackAnts[0] = loadImage("black_ant_1.png");
      blackAnts[1] = loadImage("black_ant_2.png");
      blackAnts[2] = loadImage("black_ant_3.png");
      blackAnts[3] = loadImage("black_ant_4.png");
      //Enemies: fruit fly
      fruitFlies[0] = loadImage("fruit_fly_1.png");
      fruitFlies[1] = loadImage("fruit_fly_2.png");
      fruitFlies[2] = loadImage("fruit_fly_3.png");
      fruitFlies[3] = loadImage("fruit_fly_4.png");
      //Enemies: house fly
      houseFlies[0] = loadImage("house_fly_1.png");
      houseFlies[1] = loadImage("house_fly_2.png");
      houseFlies[2] = loadImage("house_fly_3.png");
      houseFlies[3] = loadImage("house_fly_4.png");
      //Enemies: blow fly
      blowFlies[0] = loadImage("blow_fly_1.png");
      blowFlies[1] = loadImage("blow_fly_2.png");
      blowFlies[2] = loadImage("blow_fly_3.png");
      blowFlies[3] = loadImage("blow_fly_4.png");
      //Enemies: grub head
      grubHeads[0] = loadImage("grub_head_1.png");
      grubHeads[1] = loadImage("grub_head_2.png");
      grubHeads[2] = loadImage("grub_head_3.png");
      grubHeads[3] = loadImage("grub_head_4.png");
      //Enemies: lady bug
      ladyBugs[0] = loadImage("lady_bug_1.png");
      ladyBugs[1] = loadImage("lady_bug_2.png");
      //Earthen fragment
      fragments[0] = loadImage("fragment_1.png");
      fragments[1] = loadImage("fragment_2.png");
      fragments[2] = loadImage("fragment_3.png");
      fragments[3] = loadImage("fragment_4.png");
      //Enemies: moths
      moths[0] = loadImage("moth_1.png");
      moths[1] = loadImage("moth_2.png");
      moths[2] = loadImage("moth_3.png");
      //Enemies: trapdoor spiders
      trapdoors[0] = loadImage("trapdoor_1.png");
      trapdoors[1] = loadImage("trapdoor_2.png");
      trapdoors[2] = loadImage("trapdoor_3.png");
      trapdoors[3] = loadImage("trapdoor_4.png");
      //Enemies: stinger
      stinger[0] = loadImage("stinger_1.png");
      stinger[1] = loadImage("stinger_2.png");
      stinger[2] = loadImage("stinger_3.png");
      //Enemies: red stinger
      redStingers[0] = loadImage("red_stinger_1.png");
      redStingers[1] = loadImage("red_stinger_2.png");
      redStingers[2] = loadImage("red_stinger_3.png");
      //Enemies: bee
      bees[0] = loadImage("bee_1.png");
      bees[1] = loadImage("bee_2.png");
      bees[2] = loadImage("bee_3.png");
      //Boss: boss ones
      bossOnes[0] = loadImage("boss_one_1.png");
      bossOnes[1] = loadImage("boss_one_2.png");
      bossOnes[2] = loadImage("boss_one_3.png");
      bossOnes[3] = loadImage("boss_one_4.png");
      bossOnes[4] = loadImage("boss_one_5.png");
      bossOnes[5] = loadImage("boss_one_6.png");
      //Boss: boss twos
      bossTwos[0] = loadImage("boss_two_1.png");
      bossTwos[1] = loadImage("boss_two_2.png");
      bossTwos[2] = loadImage("boss_two_3.png");
      bossTwos[3] = loadImage("boss_two_4.png");
      bossTwos[4] = loadImage("boss_two_5.png");
      bossTwos[5] = loadImage("boss_two_6.png");
      //Boss: boss threes
      bossThrees[0] = loadImage("boss_three_1.png");
      bossThrees[1] = loadImage("boss_three_2.png");
      bossThrees[2] = loadImage("boss_three_3.png");
      bossThrees[3] = loadImage("boss_three_4.png");
      bossThrees[4] = loadImage("boss_three_5.png");
      bossThrees[5] = loadImage("boss_three_6.png");
      //Boss: boss fours
      bossFours[0] = loadImage("boss_four_1.png");
      bossFours[1] = loadImage("boss_four_2.png");
      bossFours[2] = loadImage("boss_four_3.png");
      bossFours[3] = loadImage("boss_four_4.png");
      //Boss: boss fives
      bossFives[0] = loadImage("boss_five_1.png");
      bossFives[1] = loadImage("boss_five_2.png");
      bossFives[2] = loadImage("boss_five_3.png");
      bossFives[3] = loadImage("boss_five_4.png");
      bossFives[4] = loadImage("boss_five_5.png");
      bossFives[5] = loadImage("boss_five_6.png");
      //Boss: boss sixes
      bossSixes[0] = loadImage("boss_six_1.png");
      bossSixes[1] = loadImage("boss_six_2.png");
      bossSixes[2] = loadImage("boss_six_3.png");
      bossSixes[3] = loadImage("boss_six_4.png");
      bossSixes[4] = loadImage("boss_six_5.png");
      bossSixes[5] = loadImage("boss_six_6.png");
      //Obstacles: rollers
      BufferedImage roller = loadImage("roller.png");
      for (int i = 0; i < 16; i++) {
         
         // Each roller frame is shifted down 4 pixels more than the last, 0 to 60 pixels.
         rollers[i] = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
         Graphics g = rollers[i].createGraphics();
         // The image is drawn twice, 64 pixels apart, so the part pushed past the bottom reappears
         // at the top and the frames loop seamlessly.
         g.drawImage(roller, 0, i * 4, rootPane);
         g.drawImage(roller, 0, i * 4 - 64, rootPane);
         g.dispose();
         
      }
      //Background: multi-purpose tiles
      BufferedImage sandImage;
      sandImage = loadImage("sand.png");
      for (int i = 0; i < 4; i++) {
         
         //These loops cut the sand image into sixteen tiles.
         for (int j = 0; j < 4; j++) {
            
            BufferedImage image;
            image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.createGraphics();
            // sand.png is cut into 64-pixel squares. i is the row and j the column, stored at (i
            // << 2) | j, from 0 to 15.
            g.drawImage(sandImage, -( j << 6 ), -( i << 6 ), null);
            g.dispose();
            backgrounds[( i << 2 ) | j] = image;
            
         }
         
      }
      //Fonts: start
      
      //Each symbol is cut from the symbols image into its own image, indexed
      //by its character.
      BufferedImage symbolsImage;
      symbolsImage = loadImage("symbols.png");
      String str = "ABCDEFGHIJKLM";
      for (int i = 0; i < str.length(); i++) {
         
         BufferedImage image = new BufferedImage(20, 23, BufferedImage.TYPE_4BYTE_ABGR_PRE);
         symbols[str.charAt(i)] = image;
         Graphics g = image.createGraphics();
         // Glyph cells are 28 pixels apart, starting 10 pixels in. The four rows start at y = 12,
         // 39, 66 and 93, 27 pixels apart. Each glyph is 20 by 23 pixels.
         g.drawImage(symbolsImage, -10 - i * 28, -12, null);
         g.dispose();
         
      }
      str = "NOPQRSTUVWXYZ";
      for (int i = 0; i < str.length(); i++) {
         
         BufferedImage image = new BufferedImage(20, 23, BufferedImage.TYPE_4BYTE_ABGR_PRE);
         symbols[str.charAt(i)] = image;
         Graphics g = image.createGraphics();
         g.drawImage(symbolsImage, -10 - i * 28, -39, null);
         g.dispose();
         
      }
      str = "0123456789-*&";
      for (int i = 0; i < str.length(); i++) {
         
         BufferedImage image = new BufferedImage(20, 23, BufferedImage.TYPE_4BYTE_ABGR_PRE);
         symbols[str.charAt(i)] = image;
         Graphics g = image.createGraphics();
         g.drawImage(symbolsImage, -10 - i * 28, -66, null);
         g.dispose();
         
      }
      str = ".!?,\"'`/\\|:;#";
      for (int i = 0; i < str.length(); i++) {
         
         BufferedImage image = new BufferedImage(20, 23, BufferedImage.TYPE_4BYTE_ABGR_PRE);
         symbols[str.charAt(i)] = image;
         Graphics g = image.createGraphics();
         g.drawImage(symbolsImage, -10 - i * 28, -93, null);
         g.dispose();
         
      }
      
      //Fonts: end
      intro = loadImage("intro.png");
      ending = loadImage("ending.png");
      
   }
   
   //This method captures all the events of the keyboard while the window has
   //the focus.
   @Override
   protected void processKeyEvent(KeyEvent e) {
      
      // Any event other than KEY_PRESSED, including KEY_TYPED (whose key code is VK_UNDEFINED),
      // marks the key as up.
      keys[e.getKeyCode()] = e.getID() == KeyEvent.KEY_PRESSED;
      
   }
   
   //This method imports an image from the images folder with the given name.
   private BufferedImage loadImage(String name) throws Throwable {
      
      return ImageIO.read(Main.class.getClassLoader().getResource("images/" + name));
      
   }
   
   public static void main(String[] args) throws Throwable {
      
      new Main().launch();
      
   }
   
   public Main( ) {
      
      keys = new boolean[65535];
      // Tile values run from 0 to 22. Entry 18 stays null because conveyors are drawn from
      // rollers.
      backgrounds = new BufferedImage[23];
      whiteBeatles = new BufferedImage[4];
      // With no lower limit yet, the first update sets it from the player's position.
      lowerY = Integer.MAX_VALUE;
      introMode = true;
      
   }
   
}
