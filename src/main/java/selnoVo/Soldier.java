/*
 * Models one battle unit: its per-kind sprite, position, gravity and walking on the terrain, aim
 * angle, charged firing, item effects, damage text and drawing. Each tick, update runs animation
 * timers, falling and the autoAim walk back to homeX and homeY; handleInput turns the local
 * player's keys into aiming, walking and firing; paint draws the unit. fire passes the shot to
 * Network through sendState, while restoreState and the immediate branch of triggerAction apply a
 * shot or item effect handed in by their callers. The images and per-kind angle tables are static
 * and shared by every unit.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.Animation;
import game.Sprite;
import game.Effects;
import game.ImageLoader;
import game.Network;
import game.Static;
import game.Fonts;
import game.selnoVo.*;

public class Soldier {

   public boolean isEvenType;
   private boolean hasTriggered;
   private static Image marker;
   /**
    * Shared by every unit; fire and restoreState set it, and update clears it while any unit is
    * below the map.
    */
   public static boolean shotFired;
   public boolean actionPending;
   /**
    * Set by fire and cleared only by cinitclone and clears.
    */
   public static boolean anyFiring;
   /**
    * Indexed by kind; cinitclone sizes it to 13 and loadImages fills entries 0 to 11.
    */
   private static Image[] spriteImages;
   public boolean visible;
   private static ImageLoader imageLoader;
   /**
    * Must hold the resource bytes before loadImages builds its ImageLoader from it.
    */
   public static byte[] resourceData;
   private Animation sprite;
   public int posX;
   public int posY;
   boolean falling;
   /**
    * Sized to Images.slotCount; triggerAction writes -1 into the slot whose item was used.
    */
   public int[] slotStates;
   /**
    * -1 means no item in effect. triggerAction stores the item number here and fire maps it to a
    * weapon id, resetting it to -1 for every item except 21, which update still checks when the
    * unit lands.
    */
   public int currentAction;
   public boolean isRemoved;
   private boolean hasProjectile;
   /**
    * Copies of holdTicks and waitTicks kept by sendState when a shot is sent, since handleInput
    * and triggerAction later reset the live counters.
    */
   public int savedHoldTicks;
   public int savedWaitTicks;
   /**
    * Walking steps taken by a unit without autoAim; move refuses further steps once this passes
    * 40, and a step blocked by a wall is not counted.
    */
   public int moveSteps;
   private byte team;
   byte kind;
   /**
    * Set by update when a fall that began while walking, or from a requested fall, ends on ground
    * or below the map.
    */
   public boolean justLanded;
   public boolean wasFalling;
   boolean pendingFall;
   public boolean active;
   /**
    * readyToFire selects a two-press charge: the first press fills holdTicks until windUpDone is
    * set, the second fills waitTicks. Without it a single press fills holdTicks only.
    */
   private boolean windUpDone;
   public boolean readyToFire;
   /**
    * Charge counters that handleInput advances once per call while the fire key is held; reaching
    * maxHoldTicks (30) fires the shot or ends the first phase.
    */
   byte holdTicks;
   byte waitTicks;
   private int maxHoldTicks;
   /**
    * Distance in pixels from the unit to the aim marker drawn by paint; update turns it into
    * offsetX and offsetY.
    */
   private int aimRadius;
   /**
    * Degrees. Values from 91 to 269 face left (direction 0) and others face right (direction 2);
    * turning around maps an angle a to 180 - a, so 30 facing right becomes 150 facing left.
    */
   int angle;
   /**
    * Step added to the angle per aim call; aimUp and aimDown raise it by 2 up to 15, and
    * handleInput sets it back to 1 while no aim key is held.
    */
   private int aimAcceleration;
   private int offsetX;
   private int offsetY;
   int frameIndex;
   private int frameTick;
   /**
    * 0 faces left and 2 faces right, the same codes move takes for stepping toward smaller or
    * larger x.
    */
   int direction;
   /**
    * Facing used to draw the unit while it is hit (state 8); set by startHit.
    */
   private int baseDirection;
   /**
    * 0 idle, 1 walking (move), 2 aiming (aimUp, aimDown), 3 charging a shot (handleInput), 4 after
    * restoreState, 5 dead (die), 7 defeat loop (startDefeat), 8 hit (startHit).
    */
   public byte state;
   /**
    * Outside local mode, handleInput reads keys only for a unit that has this set and is not
    * autoAim; fire clears it.
    */
   boolean fireRequested;
   /**
    * Makes update send sendFallOut only once for this unit.
    */
   private boolean deathSent;
   public int hp;
   public int maxHp;
   /**
    * Damage amounts shown by paint, joined with dashes when hits arrive while the text is still
    * up.
    */
   private String damageText;
   byte weaponId;
   private byte power;
   public boolean cloaked;
   public boolean fastWalk;
   boolean autoAim;
   /**
    * X sent with the last sendMove, so a walk that ends where it began sends nothing.
    */
   short lastX;
   private int spawnX;
   private int spawnY;
   String label;
   /**
    * Pixels to fall in the current update; grows by fallSpeed each airborne update and returns to
    * 0 on landing.
    */
   private int fallOffset;
   private int fallSpeed;
   /**
    * Position an autoAim unit walks back to in update; the height is reset to the current one
    * whenever the unit lands or climbs.
    */
   int homeX;
   int homeY;
   /**
    * Lowest right-facing angle per kind, mirrored as 180 minus it for left-facing units. fire
    * copies defaultAngleLimits back into the entry for its kind, so a change lasts until a unit of
    * that kind fires. Both arrays must be set before a unit is built.
    */
   public static short[] angleLimits;
   public static short[] defaultAngleLimits;
   /**
    * Update ticks between effect spawns while dead.
    */
   private int deathTimer;
   private int unusedCounter;
   /**
    * Filled width of the health bar in pixels out of 25, as given to takeDamage.
    */
   private int hpBarWidth;
   private boolean showingDamage;
   private int damageAmount;
   /**
    * Rises by one each painted frame and is used as the text's height above the unit; takeDamage
    * starts it at 25 and paint hides the text once it passes 50.
    */
   private int damageFrames;
   /**
    * Drawn under the name by Images.drawBadge.
    */
   public byte badge;


   /**
    * Runs from the static initializer; after clears it must run again before loadImages, which
    * writes into the array made here.
    */
   public static void cinitclone() {
      anyFiring = false;
      spriteImages = new Image[13];
      angleLimits = null;
      defaultAngleLimits = null;
   }


   /**
    * Each image index must equal the kind number used by the constructor and drawFrame. The loader
    * is dropped after the last image.
    */
   public static void loadImages() {
      imageLoader = new ImageLoader(resourceData);
      marker = GameWorld.aimImage;
      spriteImages[0] = imageLoader.load("yellowP.png");
      spriteImages[1] = imageLoader.load("cuteGirl.png");
      spriteImages[2] = imageLoader.load("greenP.png");
      spriteImages[3] = imageLoader.load("conKhiP.png");
      spriteImages[4] = imageLoader.load("rocketer.png");
      spriteImages[5] = imageLoader.load("robot.png");
      spriteImages[6] = imageLoader.load("ga.png");
      spriteImages[7] = imageLoader.load("tazz.png");
      spriteImages[8] = imageLoader.load("apache.png");
      spriteImages[9] = imageLoader.load("bosssmall.png");
      spriteImages[10] = imageLoader.load("bossbig.png");
      spriteImages[11] = imageLoader.load("bossrobot.png");
      imageLoader = null;
   }

   /**
    * The image for kind must already be loaded and angleLimits must be set, since both are indexed
    * by kind below.
    */
   public Soldier(int index, byte team, int x, int y, boolean autoAim, int direction, byte kind) {
      this.visible = true;
      this.currentAction = -1;
      this.savedHoldTicks = 0;
      this.savedWaitTicks = 0;
      this.moveSteps = 0;
      this.kind = 0;
      this.windUpDone = false;
      this.readyToFire = false;
      this.holdTicks = 0;
      this.waitTicks = 0;
      this.maxHoldTicks = 30;
      this.aimRadius = 30;
      this.angle = 0;
      this.aimAcceleration = 0;
      this.frameIndex = 5;
      // baseDirection takes this 2 and keeps it until startHit, because the direction argument is
      // applied only further down.
      this.direction = 2;
      this.baseDirection = this.direction;
      this.state = 0;
      this.fireRequested = false;
      this.deathSent = false;
      this.damageText = "";
      this.weaponId = 0;
      this.fallOffset = 0;
      this.fallSpeed = 1;
      this.deathTimer = 100;
      this.unusedCounter = 0;
      this.hpBarWidth = 25;
      this.showingDamage = false;
      this.damageAmount = 0;
      this.team = team;
      this.autoAim = autoAim;
      this.direction = direction;
      this.kind = kind;
      // Kinds 9 and 10 start level. Others start at their lowest allowed angle: with a limit of
      // 20, that is 20 facing right or 160 facing left; a negative limit starts a right-facing
      // unit at 0 instead.
      if(kind == 9 || kind == 10) {
         this.angle = 0;
      } else if(direction == 2) {
         this.angle = angleLimits[this.kind] < 0?0:angleLimits[this.kind];
      } else {
         this.angle = 180 - angleLimits[this.kind];
      }

      // Even and odd teams are the two sides. This flag picks the name font and the
      // cloaked-visibility test in paint.
      this.isEvenType = this.team % 2 == 0;
      // Cell width and height of the sprite sheet per kind; kinds not listed use 24 by 24. The
      // heights must match those in drawFrame.
      if(this.kind == 3) {
         this.sprite = new Animation(spriteImages[this.kind], 30, 32);
      } else if(this.kind == 6) {
         this.sprite = new Animation(spriteImages[this.kind], 29, 24);
      } else if(this.kind == 7) {
         this.sprite = new Animation(spriteImages[this.kind], 32, 32);
      } else if(this.kind == 9) {
         this.sprite = new Animation(spriteImages[this.kind], 18, 23);
      } else if(this.kind == 10) {
         this.sprite = new Animation(spriteImages[this.kind], 30, 34);
      } else if(this.kind == 11) {
         this.sprite = new Animation(spriteImages[this.kind], 30, 30);
      } else {
         this.sprite = new Animation(spriteImages[this.kind], 24, 24);
      }

      // Starting as falling makes the first updates drop the unit from the given point onto the
      // ground below.
      this.falling = true;
      this.pendingFall = false;
      this.active = true;
      this.posX = x;
      this.posY = y;
      // Spawn, home and lastX all start at the given point.
      this.spawnX = this.posX;
      this.spawnY = this.posY;
      this.homeX = this.posX;
      this.homeY = this.posY;
      this.lastX = (short)this.posX;
      this.currentAction = -1;
      this.slotStates = new int[Images.slotCount];
      // maxHp is never assigned here, so hp starts at 0 until takeDamage sets it.
      this.hp = this.maxHp;
   }

   public void update() {
      // Per-state timers run before movement each tick.
      switch(this.state) {
      case 5:
         // The timer counts 100 down to 0, so a dead unit spawns an effect 8 pixels above itself
         // once every 101 updates.
         if(this.deathTimer <= 0) {
            GameWorld.effects.spawn(this.posX, this.posY - 8, (byte)5);
            this.deathTimer = 100;
         } else {
            --this.deathTimer;
         }
         break;
      case 7:
         // Defeat loop: the frame advances every 5 ticks, cycling between frames 8 and 9.
         ++this.frameTick;
         if(this.frameTick > 4) {
            ++this.frameIndex;
            if(this.frameIndex == 10) {
               this.frameIndex = 8;
            }

            this.frameTick = 0;
         }
         break;
      case 8:
         // A hit lasts 26 updates; then the unit dies if its hp is gone, or else returns to idle
         // with its aim frame.
         ++this.frameTick;
         if(this.frameTick > 25) {
            if(this.hp <= 0) {
               this.die();
            } else {
               this.state = 0;
               this.updateFrameFromAngle();
               this.frameTick = 0;
            }
         }
         break;
      default:
         break;
      }

      // Aim marker offset from angle and radius, with the trig product shifted right by 10 bits; a
      // table value of 1024 would give the full 30 pixels.
      this.offsetX = this.aimRadius * TrigTable.cos(this.angle) >> 10;
      this.offsetY = this.aimRadius * TrigTable.sin(this.angle) >> 10;
      // autoAim units take one move per update toward homeX while on the ground, and snap to homeY
      // once there and idle.
      if(this.autoAim) {
         if(this.homeX < this.posX && !this.falling) {
            this.move(0);
         } else if(this.homeX > this.posX && !this.falling) {
            this.move(2);
         }

         if(this.homeX == this.posX && this.homeY != this.posY && this.state == 0 && !this.falling) {
            this.posY = this.homeY;
         }
      }

      // A requested fall is held back while BattleFlags.frozen is set, and is applied later.
      if(this.pendingFall && !BattleFlags.frozen) {
         this.falling = true;
         this.pendingFall = false;
         this.wasFalling = true;
      }

      if(this.falling) {
         landing: {
            // Below TerrainMap.height + 200 the unit counts as fallen off the map, and the else branch
            // handles that.
            if(this.posY <= TerrainMap.height + 200) {
               // fallOffset grows by fallSpeed (1) each airborne update, and the loop below steps
               // posY down one pixel at a time up to fallOffset pixels. The unit therefore falls
               // 1, 2, then 3 pixels in successive updates, 6 pixels after three, stopping at the
               // first solid pixel.
               this.fallOffset += this.fallSpeed;
               int step = 0;

               // drop pixel by pixel until solid ground is reached
               for(int distance = this.posY - (this.posY + this.fallOffset); step < Math.abs(distance); ++step) {
                  // Solid ground is tested before each step, so a unit already standing on ground
                  // lands without moving.
                  if(GameWorld.terrain.isSolid(this.posX, this.posY)) {
                     this.fallOffset = 0;
                     this.falling = false;
                     if(this.wasFalling) {
                        this.justLanded = true;
                        this.wasFalling = false;
                     }

                     this.homeY = this.posY;
                     // While walking (state 1) the spawn point is not moved, and setSpawn also
                     // ignores units of other teams.
                     if(this.state != 1) {
                        this.setSpawn(this.posX, this.posY);
                     }

                     // Only the local player's unit reports this landing, and only after item 21,
                     // while active and neither walking nor frozen.
                     if(this.team == GameWorld.myId && this.state != 1 && !BattleFlags.frozen && this.active && this.currentAction == 21) {
                        UnitRegistry.onLanded(this.team, (short)this.posX, (short)this.posY);
                     }
                     break landing;
                  }

                  ++this.posY;
               }
            } else {
               // Below the map, the unit stops falling only if wasFalling was set, and reports the
               // fall out once through deathSent unless it is already dead.
               shotFired = false;
               if(this.wasFalling) {
                  this.justLanded = true;
                  this.wasFalling = false;
                  if(this.state != 5 && GameWorld.myId == this.team && !this.deathSent) {
                     Network.getInstance().sendFallOut((short)this.posX, (short)this.posY);
                     this.deathSent = true;
                  }

                  this.falling = false;
               }

               this.homeY = this.posY;
               if(this.state != 1) {
                  this.setSpawn(this.posX, this.posY);
               }
            }

            // The labelled break on landing skips this check, so the type 2 event is tested only
            // in updates that end airborne or below the map, and at most once per unit.
            if(TerrainMap.eventsEnabled && !this.hasTriggered && TerrainMap.checkEvent(this.posX, this.posY, (byte)2)) {
               this.hasTriggered = true;
            }
         }
      }

      // Re-applies the lower angle limit each tick unless triggerAction has set isRemoved.
      if(!this.isRemoved) {
         if(this.direction == 0 && this.angle > 180 - angleLimits[this.kind]) {
            this.angle = 180 - angleLimits[this.kind];
         }

         if(this.direction == 2 && this.angle < angleLimits[this.kind]) {
            this.angle = angleLimits[this.kind];
         }
      }

   }

   /**
    * Keeps right-facing angles within limit to 89 and left-facing ones within 91 to 180 - limit;
    * with a limit of -30 these are -30 to 89 and 91 to 210.
    */
   private void clampAngle() {
      if(this.direction == 0) {
         if(this.angle > 180 - angleLimits[this.kind]) {
            this.angle = 180 - angleLimits[this.kind];
         }

         if(this.angle < 91) {
            this.angle = 91;
         }
      }

      if(this.direction == 2) {
         if(this.angle < angleLimits[this.kind]) {
            this.angle = angleLimits[this.kind];
         }

         if(this.angle > 89) {
            this.angle = 89;
         }
      }

   }

   /**
    * After an item has been used, items 18, 20 and 21 get their own aim rules instead of
    * clampAngle. 18 allows only 180 to 225 facing left or -45 to 0 facing right, 20 fixes the aim
    * at 91 or 89 with frame 3, and 21 fixes it at 269 or -89. Any other item, or none, uses
    * clampAngle.
    */
   private void clampAimWithTracking() {
      if(this.isRemoved) {
         if(this.direction == 0) {
            if(this.currentAction == 18) {
               if(this.angle > 225) {
                  this.angle = 225;
               }

               if(this.angle < 180) {
                  this.angle = 180;
                  return;
               }

               return;
            }

            if(this.currentAction == 20) {
               if(this.angle != 91) {
                  this.angle = 91;
                  this.frameIndex = 3;
                  return;
               }

               return;
            }

            if(this.currentAction == 21) {
               // 269 mirrors the right side's -89, so a left-facing unit
               // aims straight down.
               this.angle = 269;
               return;
            }
         }

         if(this.direction == 2) {
            if(this.currentAction == 18) {
               if(this.angle > 0) {
                  this.angle = 0;
               }

               if(this.angle < -45) {
                  this.angle = -45;
                  return;
               }

               return;
            }

            if(this.currentAction == 20) {
               if(this.angle != 89) {
                  this.angle = 89;
                  this.frameIndex = 3;
                  return;
               }

               return;
            }

            if(this.currentAction == 21) {
               this.angle = -89;
               return;
            }
         }

         this.clampAngle();
      } else {
         this.clampAngle();
      }

   }

   /**
    * Reads KeyInput.keys each tick: 2 and 8 aim, 4 and 6 walk, 5 charges and fires. Nothing
    * happens while a popup is shown.
    */
   public void handleInput() {
      if(KeyInput.popup == null) {
         // Outside local mode, only a non-autoAim unit with fireRequested takes input; a dead unit
         // never does.
         if((this.autoAim || !this.fireRequested) && !GameWorld.localMode || this.state == 5) {
            return;
         }

         if(!TurnManager.locked) {
            // Key 2 raises the aim toward vertical on either side: facing right it increases the
            // angle toward 89, and facing left it decreases it toward 91, because left angles are
            // mirrored. Key 8 does the opposite.
            if(KeyInput.keys[2] && !this.falling) {
               if(this.direction == 2) {
                  this.aimUp();
               } else {
                  this.aimDown();
               }
            } else if(!KeyInput.keys[8]) {
               // The aim step drops back to 1 only while neither aim key is held.
               this.aimAcceleration = 1;
            }
         } else if(!KeyInput.keys[8]) {
            this.aimAcceleration = 1;
         }

         if(!TurnManager.locked) {
            if(KeyInput.keys[8] && !this.falling) {
               if(this.direction == 0) {
                  this.aimUp();
               } else {
                  this.aimDown();
               }
            } else if(!KeyInput.keys[2]) {
               this.aimAcceleration = 1;
            }
         } else if(!KeyInput.keys[2]) {
            this.aimAcceleration = 1;
         }

         // Walking needs exactly one of keys 4, 6 and 5 held, and is blocked while
         // TurnManager.locked is set or the unit is falling.
         if(!TurnManager.locked && KeyInput.keys[4] && !this.falling && !KeyInput.keys[6] && !KeyInput.keys[5]) {
            this.move(0);
         }

         if(!TurnManager.locked && KeyInput.keys[6] && !this.falling && !KeyInput.keys[4] && !KeyInput.keys[5]) {
            this.move(2);
         }

         // Fire key held. holdTicks counts up on the first two calls, and on the third (holdTicks
         // 2) the unit enters charging, state 3, and decides readyToFire from the weapon and any
         // item in use.
         if(KeyInput.keys[5] && !this.falling && !KeyInput.keys[4] && !KeyInput.keys[6]) {
            if(this.state != 3 && this.holdTicks > 1) {
               this.state = 3;
               this.weaponId = WeaponTable.weaponOf(this.kind);
               if(WeaponTable.hasSecondShot(this.weaponId) && !this.isRemoved) {
                  this.readyToFire = true;
               } else if(this.hasProjectile) {
                  this.readyToFire = WeaponTable.hasSecondShot(this.weaponId);
               } else {
                  this.readyToFire = false;
               }

               GameWorld.camera.following = false;
               System.out.println("READY SHOOT");
            } else if(!this.readyToFire) {
               ++this.holdTicks;
               if(this.holdTicks >= this.maxHoldTicks) {
                  this.fire();
                  if(WeaponTable.hasSecondShot(this.weaponId)) {
                     this.readyToFire = true;
                  }

                  TurnManager.endTurn();
               }
            } else if(!this.windUpDone) {
               ++this.holdTicks;
               if(this.holdTicks >= this.maxHoldTicks) {
                  this.windUpDone = true;
               }
            } else {
               ++this.waitTicks;
               if(this.waitTicks >= this.maxHoldTicks) {
                  this.fire();
                  this.windUpDone = false;
                  TurnManager.endTurn();
               }
            }
         } else if(!this.readyToFire) {
            if(this.holdTicks > 1 && this.state == 3) {
               this.state = 2;
               this.fire();
               TurnManager.endTurn();
            } else {
               this.holdTicks = 0;
            }
         } else if(this.state == 3) {
            if(!this.windUpDone) {
               this.windUpDone = true;
            } else if(this.waitTicks > 1) {
               this.state = 2;
               this.fire();
               this.windUpDone = false;
               TurnManager.endTurn();
            }
         } else {
            this.holdTicks = 0;
            this.waitTicks = 0;
         }

         // Walking ends when neither or both of keys 4 and 6 are held; the new position is sent
         // only if x changed since the last sendMove.
         if(this.state == 1 && (!KeyInput.keys[4] && !KeyInput.keys[6] || KeyInput.keys[4] && KeyInput.keys[6])) {
            this.state = 0;
            this.updateFrameFromAngle();
            if(this.lastX != this.posX) {
               Network.getInstance().sendMove((short)this.posX, (short)this.posY);
            }

            this.lastX = (short)this.posX;
         }

      }
   }

   /**
    * Sends the shot and clears fireRequested. Normally the kind's weapon goes with power 1; item 2
    * doubles the power, and each other listed item replaces the weapon with its own fixed id.
    */
   private void fire() {
      this.fireRequested = false;
      shotFired = true;
      this.actionPending = true;
      this.power = 1;
      anyFiring = true;
      this.weaponId = WeaponTable.weaponOf(this.kind);
      if(this.currentAction == 2) {
         this.power <<= 1;
         this.currentAction = -1;
         this.sendState(this.weaponId, this.power);
      } else if(this.currentAction == 1) {
         this.currentAction = -1;
         this.sendState((byte)5, (byte)1);
      } else if(this.currentAction == 8) {
         this.currentAction = -1;
         this.sendState((byte)4, (byte)1);
      } else if(this.currentAction == 11) {
         this.currentAction = -1;
         this.sendState((byte)16, (byte)1);
      } else if(this.currentAction == 6) {
         this.currentAction = -1;
         this.sendState((byte)6, (byte)1);
      } else if(this.currentAction == 7) {
         this.currentAction = -1;
         this.sendState((byte)7, (byte)1);
      } else if(this.currentAction == 8) {
         this.currentAction = -1;
         this.sendState((byte)4, (byte)1);
      } else if(this.currentAction == 9) {
         this.currentAction = -1;
         this.sendState((byte)8, (byte)1);
      } else if(this.currentAction == 14) {
         this.currentAction = -1;
         this.sendState((byte)14, (byte)1);
      } else if(this.currentAction == 15) {
         this.currentAction = -1;
         this.sendState((byte)13, (byte)1);
      } else if(this.currentAction == 16) {
         this.currentAction = -1;
         this.sendState((byte)22, (byte)1);
      } else if(this.currentAction == 17) {
         this.currentAction = -1;
         this.sendState((byte)26, (byte)1);
      } else if(this.currentAction == 18) {
         this.currentAction = -1;
         this.sendState((byte)25, (byte)1);
      } else if(this.currentAction == 19) {
         this.currentAction = -1;
         this.sendState((byte)23, (byte)1);
      } else if(this.currentAction == 20) {
         this.currentAction = -1;
         this.sendState((byte)28, (byte)1);
      } else if(this.currentAction == 21) {
         this.sendState((byte)30, (byte)1);
      } else {
         this.sendState(this.weaponId, this.power);
      }

      // Restores this kind's lower aim limit, which affects every unit of that kind.
      angleLimits[this.kind] = defaultAngleLimits[this.kind];
   }

   /**
    * Places the unit at (x, y), makes that its home and spawn, faces it toward the first
    * trajectory point, sets weapon and angle, and hands the trajectories to weaponManager.
    * xPoints[0] must hold at least one point. State 4 marks the shot as in progress.
    */
   public final void restoreState(byte bulletType, short x, short y, byte weapon, short[][] xPoints, short[][] yPoints, byte option, byte variant, short angle) {
      this.actionPending = true;
      shotFired = true;
      if(UnitRegistry.isMyTurn() && this.team == GameWorld.myId) {
         this.fireRequested = false;
      }

      this.lastX = x;
      this.homeX = x;
      this.posX = x;
      this.homeY = y;
      this.posY = y;
      this.setSpawn(this.posX, this.posY);
      // A first point to the right of x faces the unit right (2); a point at or left of x faces it
      // left (0).
      if(xPoints[0][0] > x) {
         this.direction = 2;
      } else {
         this.direction = 0;
      }

      this.weaponId = weapon;
      this.angle = angle;
      this.updateFrameFromAngle();
      GameWorld.weaponManager.fire(bulletType, weapon, xPoints, yPoints, option, variant);
      this.state = 4;
   }

   /**
    * In local mode the shot goes through shootLocal, otherwise through shoot, with the same
    * position, angle, charge counters and power.
    */
   private void sendState(byte weapon, byte power) {
      if(GameWorld.localMode) {
         Network.getInstance().shootLocal(weapon, (short)this.posX, (short)this.posY, (short)this.angle, this.holdTicks, this.waitTicks, power);
      } else {
         Network.getInstance().shoot(weapon, (short)this.posX, (short)this.posY, (short)this.angle, this.holdTicks, this.waitTicks, power);
      }

      this.savedHoldTicks = this.holdTicks;
      this.savedWaitTicks = this.waitTicks;
   }

   /**
    * Two steps. With immediate false it only sends the item use, frees the slot and sets
    * isRemoved; a further request is refused while isRemoved is set. With immediate true it
    * applies the effect of item.
    */
   public final void triggerAction(int item, boolean immediate, int slot) {
      if(!immediate) {
         if(this.isRemoved) {
            return;
         }

         Network.getInstance().useItem((byte)item);
         this.slotStates[slot] = -1;
         this.isRemoved = true;
      } else {
         // Items 0, 2, 3, 4, 5 and 10 set hasProjectile, which lets handleInput keep a two-press
         // charge for weapons with a second shot while an item is in use; the listed others clear
         // it. Items 12 and 13 have no case and get only the shared steps below.
         switch(item) {
         case 0:
            this.hasProjectile = true;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 1:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 2:
            this.hasProjectile = true;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 3:
            this.hasProjectile = true;
            this.fastWalk = true;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            if(!this.cloaked) {
               new Sprite(this.posX, this.posY, (byte)4, this.team, (byte)item);
            }
            break;
         case 4:
            this.hasProjectile = true;
            // cloaked hides the unit in paint from players of the other side and suppresses the
            // extra sprites created for later items.
            this.cloaked = true;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            new Sprite(this.posX, this.posY, (byte)4, this.team, (byte)item);
            break;
         case 5:
            this.hasProjectile = true;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 6:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 7:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 8:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 9:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 10:
            this.hasProjectile = true;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 11:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 14:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 15:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 16:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 17:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 18:
            // Item 18 levels the aim: 0 facing right, 180 facing left.
            if(this.direction == 2) {
               this.angle = 0;
            }

            if(this.direction == 0) {
               this.angle = 180;
            }

            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 19:
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 20:
            // Items 20 and 21 set 89 and -89 whatever the facing.
            this.angle = 89;
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
            break;
         case 21:
            this.angle = -89;
            this.hasProjectile = false;
            new Sprite(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
         }

         // Shared steps: record the item for fire, return to idle, play the effect and restart the
         // charge counters.
         this.currentAction = item;
         this.state = 0;
         if(!this.cloaked) {
            new Sprite(this.posX, this.posY - 12, (byte)3, this.team, (byte)item);
         }

         // Only the local player's own unit spends a skill count.
         if(this.team == GameWorld.myId) {
            SkillSlots.get(item).count--;
         }

         Effects.play(2);
         this.holdTicks = 0;
         this.waitTicks = 0;
         this.windUpDone = false;
      }
   }

   public void paint(Graphics graphics) {
      if(this.visible) {
         // soldiers of the other side carrying the cloaked flag are not drawn for the local player
         if(!GameWorld.message.equals("") || !this.cloaked || this.team == GameWorld.myId || this.isEvenType == UnitRegistry.units[GameWorld.myId].isEvenType) {
            this.paintSprite(graphics);
            this.paintHpBar(graphics);
            this.paintName(graphics);
         }

         // The text rises one pixel per frame from 25 to 50 pixels above the unit, 26 frames in
         // all, then clears.
         if(this.showingDamage) {
            graphics.setColor(16711680);
            Fonts.damage.drawString(graphics, this.damageText, this.posX, this.posY - this.damageFrames, 3);
            ++this.damageFrames;
            if(this.damageFrames > 50) {
               this.showingDamage = false;
               this.damageText = "";
            }
         }

         // The aim marker shows only for the local player's unit on its turn, not while hit, and
         // never for AnimatedBlock units.
         if(UnitRegistry.isMyTurn() && GameWorld.myId == this.team && this.state != 8) {
            if(!(this instanceof AnimatedBlock)) {
               // Anchor 3 centres the image; offsetY is subtracted because screen y grows
               // downward, and the marker is raised 11 more pixels.
               graphics.drawImage(marker, this.posX + this.offsetX, this.posY - this.offsetY - 11, 3);
            }
         }

      }
   }

   private void paintSprite(Graphics graphics) {
      int drawDirection = this.direction;
      if(this.state == 8) {
         drawDirection = this.baseDirection;
      }

      this.sprite.draw(this.frameIndex, this.posX, this.posY, drawDirection, 33, graphics);
   }

   private void paintHpBar(Graphics graphics) {
      if(GameWorld.message.equals("")) {
         if(this.state != 5 && this.hp > 0) {
            graphics.setColor(16777215);
            // The bar sits 32 pixels above posY: a 25-wide background, the filled width from
            // takeDamage, then an outline. Its colour changes at widths above 16 and above 8.
            graphics.fillRect(this.posX - 15, this.posY + 5 - 37, 25, 4);
            if(this.hpBarWidth > 16) {
               graphics.setColor(65280);
            } else if(this.hpBarWidth > 8) {
               graphics.setColor(16744512);
            } else {
               graphics.setColor(16711680);
            }

            if(this.hpBarWidth > 25) {
               this.hpBarWidth = 25;
            }

            graphics.fillRect(this.posX - 15, this.posY + 5 - 37, this.hpBarWidth, 4);
            graphics.setColor(0);
            graphics.drawRect(this.posX - 15, this.posY + 5 - 37, 25, 4);
         }
      }

   }

   private void paintName(Graphics graphics) {
      if(GameWorld.message.equals("")) {
         if(!(this instanceof AnimatedBlock)) {
            // The blinking name shows when frameCount modulo 10 is 6 to 9, four frames out of ten.
            if(UnitRegistry.currentTurn == this.team) {
               // the active player's name blinks
               if(Screen.frameCount % 10 > 5) {
                  (this.isEvenType ? Fonts.teamEven : Fonts.teamOdd).drawString(graphics, this.label, this.posX, this.posY - 41, 2);
               }
            } else {
               (this.isEvenType ? Fonts.teamEven : Fonts.teamOdd).drawString(graphics, this.label, this.posX, this.posY - 41, 2);
            }

            // The badge is drawn centred 24 pixels above posY, whether or not the name is
            // blinking.
            Images.drawBadge(this.badge, this.posX, this.posY - 24, 3, graphics);
         }
      }
   }

   /**
    * Takes the new hp rather than the loss, and shows the absolute difference, so a rise also
    * displays a number. Example: 100 to 70, then 70 to 50 before the text clears, shows "30-20".
    */
   public final void takeDamage(int newHp, byte barWidth) {
      this.showingDamage = true;
      this.hpBarWidth = barWidth;
      if(newHp < this.hp) {
         this.damageAmount = this.hp - newHp;
      } else {
         this.damageAmount = newHp - this.hp;
      }

      if(this.damageText == "") {
         this.damageText = this.damageText + this.damageAmount;
      } else {
         this.damageText = this.damageText + "-" + this.damageAmount;
      }

      this.damageFrames = 25;
      this.hp = newHp;
      // hp at or below 0 kills the unit at once.
      if(newHp <= 0) {
         this.die();
      }

   }

   /**
    * Clearing cloaked and fastWalk also turns off the visibility and speed effects those flags
    * cause.
    */
   private void die() {
      this.state = 5;
      this.hp = 0;
      this.frameIndex = 7;
      if(this.cloaked) {
         this.cloaked = false;
      }

      if(this.fastWalk) {
         this.fastWalk = false;
      }

   }

   /**
    * Starts walking from idle, aiming or hit. Turning mirrors the angle unless the unit is
    * charging, and only state 1 actually moves. Each step moves by speed, then climbs up to 4
    * pixels, keeps falling, or is undone at a wall.
    */
   public final void move(int dir) {
      if(this.state == 0 || this.state == 2 || this.state == 8) {
         this.state = 1;
         this.frameIndex = 4;
      }

      // Turning around mirrors the angle, so 30 facing right becomes 150 facing left.
      if(this.state != 3) {
         if(dir == 0) {
            if(this.direction != 0) {
               this.angle = 180 - this.angle;
            }

            this.direction = 0;
         } else if(dir == 2) {
            if(this.direction != 2) {
               this.angle = 180 - this.angle;
            }

            this.direction = 2;
         }
      }

      if(this.state == 1) {
         // Marking wasFalling here lets update set justLanded when the walk ends in a landing.
         if(!this.wasFalling) {
            this.wasFalling = true;
         }

         // The type 0 terrain event is checked at each step, but only while no projectile is in
         // flight.
         if(TerrainMap.eventsEnabled && GameWorld.projectiles.size() == 0) {
            TerrainMap.checkEvent(this.posX, this.posY, (byte)0);
         }

         int speed = 1;
         // With fastWalk set, the unit moves two pixels per step.
         if(this.fastWalk) {
            speed = 2;
         }

         // Units without autoAim get at most 41 steps (moveSteps 0 to 40).
         if(!this.autoAim) {
            if(this.moveSteps > 40) {
               return;
            }

            ++this.moveSteps;
         }

         // Walking frames alternate between 4 and 5, advancing every 3 steps.
         ++this.frameTick;
         if(this.frameTick > 2) {
            ++this.frameIndex;
            if(this.frameIndex == 6) {
               this.frameIndex = 4;
            }

            this.frameTick = 0;
         }

         if(dir == 0) {
            this.posX -= speed;
         } else if(dir == 2) {
            this.posX += speed;
         }

         this.falling = true;
         // Open space 5 pixels above the new point means no wall. The first solid pixel found from
         // 4 down to 0 pixels above becomes the footing; if there is none, falling stays true and
         // update drops the unit.
         if(!GameWorld.terrain.isSolid(this.posX, this.posY - 5)) {
            // climb onto ground up to 4 pixels higher, otherwise keep falling
            for(int climb = 4; climb >= 0; --climb) {
               if(GameWorld.terrain.isSolid(this.posX, this.posY - climb)) {
                  this.posY -= climb;
                  this.homeY = this.posY;
                  this.falling = false;
                  if(this.autoAim && this.posX == this.homeX && this.posY != this.homeY) {
                     this.posY = this.homeY;
                  }

                  return;
               }
            }

            return;
         }

         // blocked by a wall: undo the step
         if(!this.autoAim) {
            --this.moveSteps;
         }

         if(dir == 0) {
            this.posX += speed;
         } else if(dir == 2) {
            this.posX -= speed;
         }

         this.falling = false;
         if(this.autoAim && this.posX == this.homeX && this.posY != this.homeY) {
            this.posY = this.homeY;
            return;
         }
      }
   }

   /**
    * Leaves idle or walking for aiming; other states ignore it. Steps grow 1, 3, 5 and so on up to
    * 15, then stay at 15 while the key is held, so five calls turn the aim 1+3+5+7+9 = 25 degrees
    * before clamping.
    */
   private void aimUp() {
      if(this.state == 0 || this.state == 1) {
         this.state = 2;
      }

      if(this.state == 2) {
         this.angle += this.aimAcceleration;
         if(this.aimAcceleration < 15) {
            this.aimAcceleration += 2;
         }

         this.clampAimWithTracking();
         this.updateFrameFromAngle();
      }

   }

   /**
    * Same as aimUp, with the angle decreasing.
    */
   private void aimDown() {
      if(this.state == 0 || this.state == 1) {
         this.state = 2;
      }

      if(this.state == 2) {
         this.angle -= this.aimAcceleration;
         if(this.aimAcceleration < 15) {
            this.aimAcceleration += 2;
         }

         this.clampAimWithTracking();
         this.updateFrameFromAngle();
      }

   }

   /**
    * Chooses one of the four aim frames from the angle. Angles from 91 to 269 face left, and
    * everything else faces right, including negative values.
    */
   public final void updateFrameFromAngle() {
      // Example: 100 faces left with frame 3 and 180 gives frame 1, while 40 faces right with
      // frame 2 and -30 gives frame 0.
      if(this.angle < 270 && this.angle > 90) {
         this.direction = 0;
         if(this.angle > 195) {
            this.frameIndex = 0;
            return;
         }

         if(this.angle > 165) {
            this.frameIndex = 1;
            return;
         }

         if(this.angle > 115) {
            this.frameIndex = 2;
            return;
         }

         this.frameIndex = 3;
      } else {
         this.direction = 2;
         if(this.angle > 65) {
            this.frameIndex = 3;
            return;
         }

         if(this.angle > 15) {
            this.frameIndex = 2;
            return;
         }

         if(this.angle > -15) {
            this.frameIndex = 1;
            return;
         }

         this.frameIndex = 0;
      }

   }

   /**
    * A hit already in progress is not restarted; direction sets only the facing used to draw the
    * hit.
    */
   public final void startHit(int direction) {
      if(this.state != 8) {
         this.state = 8;
         this.frameTick = 0;
         this.frameIndex = 6;
         this.baseDirection = direction;
      }

   }

   /**
    * update then cycles frames 8 and 9 for as long as the state stays 7.
    */
   public final void startDefeat() {
      this.frameIndex = 8;
      this.state = 7;
   }

   /**
    * Frames are stacked vertically in the image. Kind 10 uses 34-pixel rows, kinds 3 and 7 use
    * 32, kind 11 uses 30 and kind 9 uses 23.
    */
   public static void drawFrame(int kind, int frame, int x, int y, int transform, Graphics graphics) {
      int frameHeight = 24;
      if(kind == 3) {
         frameHeight = 32;
      }

      if(kind == 7) {
         frameHeight = 32;
      }

      if(kind == 9) {
         frameHeight = 23;
      }

      if(kind == 11) {
         frameHeight = 30;
      }

      int regionHeight = frameHeight;
      if(kind == 10) {
         regionHeight = 34;
      }

      // Frame n is read from row n at full image width and drawn with anchor 33 (bottom centre) at
      // (x, y), with transform applied.
      graphics.drawRegion(spriteImages[kind], 0, frame * regionHeight, spriteImages[kind].getWidth(), regionHeight, transform, x, y, 33);
   }

   /**
    * Only the local player's unit moves its spawn point; other units keep the one set in the
    * constructor.
    */
   public final void setSpawn(int x, int y) {
      if(this.team == GameWorld.myId) {
         this.spawnX = x;
         this.spawnY = y;
      }

   }

   /**
    * Puts the unit back at its spawn point; home, falling and state are left as they are.
    */
   public final void resetToSpawn() {
      if(this.posX != this.spawnX) {
         this.posX = this.spawnX;
      }

      if(this.posY != this.spawnY) {
         this.posY = this.spawnY;
      }

   }

   /**
    * Drops all shared statics; cinitclone must run again before the next loadImages.
    */
   public static void clears() {
      marker = null;
      shotFired = false;
      anyFiring = false;
      spriteImages = null;
      imageLoader = null;
      resourceData = null;
      angleLimits = null;
      defaultAngleLimits = null;
   }

   static {
      // Runs once when the class is loaded, so the image array exists before loadImages is called.
      Static.regClass(3);
      cinitclone();
   }
}
