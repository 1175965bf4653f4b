/*
 * Models one battle unit: its position, facing, aim angle, charge, health and drawing. handleInput
 * turns key presses into walking through move, aim swings through swingForward and swingBack
 * (bounded by clampAngleLocked and clampAngle), and a charge that ends in fire, which sends the
 * shot through sendState. update runs each frame to advance timed states, recompute the aim-marker
 * offset, apply gravity and landing, and keep the angle inside angleLimits. The static sprites,
 * angleLimits and defaultAngleLimits are shared by all units, and the constructor reads them, so
 * they must be set before any unit is built.
 */
package game.selnoVo;

import game.Static;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Unit {

    /**
     * Team parity taken from kind. paint compares it with the local unit's value to decide whether
     * a cloaked unit is visible, and drawName uses it to pick the team font.
     */
    public boolean isEvenType;
    private boolean triggered;
    private static Image marker;
    /**
     * Static flag shared by all units. fire and placeAt set it, and update clears it when a unit
     * drops below the map.
     */
    public static boolean actionPending;
    public boolean needsSync;
    public static boolean anyShot;
    private static Image[] sprites;
    public boolean visible;
    private static game.ImageLoader loader;
    /**
     * Bytes that loadSprites passes to the ImageLoader. They must be assigned before loadSprites
     * runs, and clears drops them.
     */
    public static byte[] resourceData;
    private game.Animation animation;
    public int posX;
    public int posY;
    boolean falling;
    public int[] slots;
    /**
     * Holds -1 when no skill is armed. triggerSkill sets it, and fire reads it to replace the
     * shot. fire clears it for every skill except 21, so skill 21 stays armed across shots.
     */
    public int skillId;
    /**
     * Set when triggerSkill sends an item use. It blocks a second send, switches clampAngleLocked
     * to the per-skill ranges, and stops update from applying the angleLimits clamp.
     */
    public boolean removed;
    private boolean rangedAttack;
    public int lastCharge;
    public int lastHold;
    public int stepCount;
    /**
     * Owner id of the unit, compared with GameWorld.myId to find the local unit and with
     * UnitRegistry.currentTurn to find whose turn it is.
     */
    private byte kind;
    byte typeId;
    public boolean landed;
    public boolean pendingLand;
    boolean fallRequested;
    public boolean active;
    private boolean chargeReady;
    public boolean shootReady;
    /**
     * Frame counters for holding key 5. Both are sent with the shot, and reaching chargeLimit (30)
     * ends a phase on its own.
     */
    byte chargeTicks;
    byte holdTicks;
    private int chargeLimit;
    private int power;
    /**
     * Angle in degrees, where 0 points right and 90 points up. It can go below 0 (down to -89) or
     * above 180 (up to 269).
     */
    int angle;
    /**
     * Grows by 2 per swing frame and stops growing at 15, so aiming speeds up while a key is held.
     * It is reset to 1 when both aim keys are released.
     */
    private int angleSpeed;
    private int offsetX;
    private int offsetY;
    int frame;
    private int frameTimer;
    int facing;
    private int drawFacing;
    public byte state;
    boolean aiming;
    private boolean notified;
    public int hp;
    public int maxHp;
    private String hpText;
    byte weapon;
    private byte shotPower;
    public boolean cloaked;
    public boolean fastWalk;
    /**
     * A fixed unit walks itself back to startX on every update instead of taking walk keys.
     */
    boolean isFixed;
    /**
     * X last reported with sendMove, so a stop without a change in x sends nothing.
     */
    short lastX;
    /**
     * Only the local unit's spawn point is tracked, because setSpawn ignores every other unit.
     */
    private int spawnX;
    private int spawnY;
    String label;
    private int fallVelocity;
    private int fallAccel;
    int startX;
    int startY;
    public static short[] angleLimits;
    public static short[] defaultAngleLimits;
    /**
     * Counts down in state 5 and spawns effect 5 when it runs out.
     */
    private int deathTimer;
    private int hitCooldown;
    /**
     * Health-bar width in pixels. It is clamped to 25, the full bar width, before it is drawn.
     */
    private int hpBar;
    private boolean showHpChange;
    private int hpChange;
    private int hpChangeTimer;
    public byte badge;

    static {
        // Resets the static state at class load. cinitclone can be called again later to restore
        // the same defaults.
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        anyShot = false;
        // Thirteen slots indexed by typeId. loadSprites fills 0 to 11.
        sprites = new Image[13];
        angleLimits = null;
        defaultAngleLimits = null;
    }

    /**
     * Builds a unit standing at its start point and marked as falling, so the first updates drop
     * it onto the terrain. angleLimits must already be set unless typeId is 9 or 10.
     */
    public Unit(int skillSet, byte kind, int startX, int startY, boolean isFixed, int facing, byte typeId) {
        this.visible = true;
        this.skillId = -1;
        this.lastCharge = 0;
        this.lastHold = 0;
        this.stepCount = 0;
        this.typeId = 0;
        this.chargeReady = false;
        this.shootReady = false;
        this.chargeTicks = 0;
        this.holdTicks = 0;
        this.chargeLimit = 30;
        this.power = 30;
        this.angleSpeed = 0;
        this.frame = 5;
        this.facing = 2;
        this.drawFacing = this.facing;
        this.state = 0;
        this.aiming = false;
        this.notified = false;
        this.hpText = "";
        this.weapon = 0;
        this.fallVelocity = 0;
        this.fallAccel = 1;
        this.deathTimer = 100;
        this.hitCooldown = 0;
        this.hpBar = 25;
        this.showHpChange = false;
        this.hpChange = 0;
        this.kind = kind;
        this.isFixed = isFixed;
        this.facing = facing;
        this.typeId = typeId;
        // The initial angle is taken from the type's limit. For a limit of 20, a unit facing right
        // (2) starts at 20 and one facing left starts at 180 - 20 = 160. A negative limit starts a
        // right-facing unit at 0.
        if (typeId != 9 && typeId != 10) {
            if (facing == 2) {
                if (angleLimits[this.typeId] < 0) {
                    this.angle = 0;
                } else {
                    this.angle = angleLimits[this.typeId];
                }
            } else {
                this.angle = 180 - angleLimits[this.typeId];
            }
        } else {
            this.angle = 0;
        }

        this.isEvenType = this.kind % 2 == 0;
        // The second size argument matches the frame height that drawSpriteFrame uses for the same
        // type. For example, type 3 uses 32 and the default is 24.
        if (this.typeId == 3) {
            this.animation = new game.Animation(sprites[this.typeId], 30, 32);
        } else if (this.typeId == 6) {
            this.animation = new game.Animation(sprites[this.typeId], 29, 24);
        } else if (this.typeId == 7) {
            this.animation = new game.Animation(sprites[this.typeId], 32, 32);
        } else if (this.typeId == 9) {
            this.animation = new game.Animation(sprites[this.typeId], 18, 23);
        } else if (this.typeId == 10) {
            this.animation = new game.Animation(sprites[this.typeId], 30, 34);
        } else if (this.typeId == 11) {
            this.animation = new game.Animation(sprites[this.typeId], 30, 30);
        } else {
            this.animation = new game.Animation(sprites[this.typeId], 24, 24);
        }

        this.falling = true;
        this.fallRequested = false;
        this.active = true;
        this.posX = startX;
        this.posY = startY;
        this.spawnX = startX;
        this.spawnY = startY;
        this.startX = this.posX;
        this.startY = this.posY;
        this.lastX = (short) this.posX;
        this.skillId = -1;
        // Each skill slot of the unit. triggerSkill writes -1 into a slot once its item is sent.
        this.slots = new int[Images.slotCount];

        this.hp = this.maxHp;
    }

    /**
     * Per-frame step. It advances the timed states, computes the marker offset, moves fixed units
     * back, applies gravity and map events, and then clamps the angle.
     */
    public void update() {
        switch (this.state) {
            default:
                break;

            // While dead, an effect appears 8 pixels above the unit once every 101 updates: 100
            // decrements, then a spawn and a reset.
            case 5:
                if (this.deathTimer <= 0) {
                    GameWorld.effects.spawn(this.posX, this.posY - 8, (byte) 5);
                    this.deathTimer = 100;
                } else {
                    this.deathTimer--;
                }
                break;

            // State 8, set by startHold, lasts 26 updates. The unit then returns to idle with its
            // facing refreshed, or dies if hp is no longer positive.
            case 8:
                this.frameTimer++;
                if (this.frameTimer > 25) {
                    if (this.hp > 0) {
                        this.state = 0;
                        updateFacing();
                        this.frameTimer = 0;
                    } else {
                        die();
                    }
                }
                break;

            // State 7, set by startDying, loops frames 8 and 9, advancing one frame every 5
            // updates.
            case 7:
                this.frameTimer++;
                if (this.frameTimer > 4) {
                    this.frame++;
                    if (this.frame == 10) {
                        this.frame = 8;
                    }

                    this.frameTimer = 0;
                }
                break;
        }

        // The aim marker is placed at distance power along angle. The right shift divides each
        // product by 1024, and paint subtracts offsetY because screen y grows downward.
        this.offsetX = (this.power * TrigTable.cos(this.angle)) >> 10;
        this.offsetY = (this.power * TrigTable.sin(this.angle)) >> 10;

        // move only steps in state 1 and switches idle units into it, so a fixed unit walks one
        // step per update toward startX until it gets there.
        if (this.isFixed) {
            if (this.startX < this.posX && !this.falling) {
                move(0);
            } else if (this.startX > this.posX && !this.falling) {
                move(2);
            }

            if (this.startX == this.posX && this.startY != this.posY && this.state == 0 && !this.falling) {
                this.posY = this.startY;
            }
        }

        // A requested fall is held back while BattleFlags.frozen is set, and it marks pendingLand
        // so the landing gets reported.
        if (this.fallRequested && !BattleFlags.frozen) {
            this.falling = true;
            this.fallRequested = false;
            this.pendingLand = true;
        }

        // landing on the ground leaves this block before the map event check
        fallCheck:
        if (this.falling) {
            // Anything more than 200 pixels below the map height counts as fallen out. Otherwise
            // velocity grows by fallAccel each frame, and the unit moves one pixel at a time so it
            // stops on the first solid pixel instead of passing through. Starting from rest, it
            // moves 1, then 2, then 3 pixels in the next frames.
            if (this.posY <= TerrainMap.height + 200) {
                this.fallVelocity += this.fallAccel;
                int targetY = this.posY + this.fallVelocity;
                int steps = Math.abs(targetY - this.posY);

                for (int k = 0; k < steps; k++) {
                    if (GameWorld.terrain.isSolid(this.posX, this.posY)) {
                        this.fallVelocity = 0;
                        this.falling = false;
                        if (this.pendingLand) {
                            this.landed = true;
                            this.pendingLand = false;
                        }

                        this.startY = this.posY;
                        if (this.state != 1) {
                            setSpawn(this.posX, this.posY);
                        }

                        // Only the local unit with skill 21 armed reports where it landed, and
                        // only when it is not walking, the battle is not frozen and the unit is
                        // active.
                        if (this.kind == GameWorld.myId && this.state != 1 && !BattleFlags.frozen && this.active && this.skillId == 21) {
                            UnitRegistry.onLanded(this.kind, (short) this.posX, (short) this.posY);
                        }
                        break fallCheck;
                    }

                    this.posY++;
                }
            } else {
                // Falling out of the map clears actionPending. The local unit reports the fall-out
                // once, because notified blocks any repeat.
                actionPending = false;
                if (this.pendingLand) {
                    this.landed = true;
                    this.pendingLand = false;
                    if (this.state != 5 && GameWorld.myId == this.kind && !this.notified) {
                        game.Network.getInstance().sendFallOut((short) this.posX, (short) this.posY);
                        this.notified = true;
                    }

                    this.falling = false;
                }

                this.startY = this.posY;
                if (this.state != 1) {
                    setSpawn(this.posX, this.posY);
                }
            }

            // The map event of type 2 is checked only while the unit is falling, and triggered
            // makes it fire at most once per unit.
            if (TerrainMap.eventsEnabled && !this.triggered && TerrainMap.checkEvent(this.posX, this.posY, (byte) 2)) {
                this.triggered = true;
            }
        }

        // Keeps the angle at least as far from vertical as the type's limit allows. A left-facing
        // unit stays at or below 180 - limit, and a right-facing one stays at or above the limit.
        if (!this.removed) {
            if (this.facing == 0 && this.angle > 180 - angleLimits[this.typeId]) {
                this.angle = 180 - angleLimits[this.typeId];
            }

            if (this.facing == 2 && this.angle < angleLimits[this.typeId]) {
                this.angle = angleLimits[this.typeId];
            }
        }
    }

    /**
     * Keeps the aim in front of the unit. With a limit of 20, a left-facing unit stays in 91..160
     * and a right-facing unit stays in 20..89, so the aim never crosses straight up.
     */
    private void clampAngle() {
        if (this.facing == 0) {
            if (this.angle > 180 - angleLimits[this.typeId]) {
                this.angle = 180 - angleLimits[this.typeId];
            }

            if (this.angle < 91) {
                this.angle = 91;
            }
        }

        if (this.facing == 2) {
            if (this.angle < angleLimits[this.typeId]) {
                this.angle = angleLimits[this.typeId];
            }

            if (this.angle > 89) {
                this.angle = 89;
            }
        }
    }

    /**
     * After an item use, skills 18, 20 and 21 get their own angle rules. Skill 18 aims 0 to 45
     * degrees below horizontal, and skill 20 is pinned just off vertical with frame 3. Every other
     * case falls through to clampAngle.
     */
    private void clampAngleLocked() {
        if (this.removed) {
            if (this.facing == 0) {
                if (this.skillId == 18) {
                    if (this.angle > 225) {
                        this.angle = 225;
                    }

                    if (this.angle < 180) {
                        this.angle = 180;
                    }

                    return;
                }

                if (this.skillId == 20) {
                    if (this.angle != 91) {
                        this.angle = 91;
                        this.frame = 3;
                    }

                    return;
                }

                if (this.skillId == 21) {
                    // For skill 21 the angle is forced to a fixed value each swing rather than
                    // clamped: 269 mirrors the right side's -89, straight down.
                    this.angle = 269;
                    return;
                }
            }

            if (this.facing == 2) {
                if (this.skillId == 18) {
                    if (this.angle > 0) {
                        this.angle = 0;
                    }

                    if (this.angle < -45) {
                        this.angle = -45;
                    }

                    return;
                }

                if (this.skillId == 20) {
                    if (this.angle != 89) {
                        this.angle = 89;
                        this.frame = 3;
                    }

                    return;
                }

                if (this.skillId == 21) {
                    this.angle = -89;
                    return;
                }
            }
        }

        clampAngle();
    }

    /**
     * Reads the key state once per frame. Keys 2 and 8 change the aim, keys 4 and 6 walk, and key
     * 5 charges and fires. Nothing is done while a popup is open.
     */
    public void handleInput() {
        if (KeyInput.popup != null) {
            return;
        }

        // By operator precedence, this returns for a dead unit (state 5), or, outside local mode,
        // for a fixed unit or one that is not aiming.
        if ((this.isFixed || !this.aiming) && !GameWorld.localMode || this.state == 5) {
            return;
        }

        // Key 2 always raises the aim toward vertical, because the swing direction is flipped by
        // facing. Key 8 does the opposite. Aiming is ignored while TurnManager.locked is set.
        if (!TurnManager.locked) {
            if (KeyInput.keys[2] && !this.falling) {
                if (this.facing == 2) {
                    swingForward();
                } else {
                    swingBack();
                }
            } else if (!KeyInput.keys[8]) {
                this.angleSpeed = 1;
            }
        } else if (!KeyInput.keys[8]) {
            this.angleSpeed = 1;
        }

        if (!TurnManager.locked) {
            if (KeyInput.keys[8] && !this.falling) {
                if (this.facing == 0) {
                    swingForward();
                } else {
                    swingBack();
                }
            } else if (!KeyInput.keys[2]) {
                this.angleSpeed = 1;
            }
        } else if (!KeyInput.keys[2]) {
            this.angleSpeed = 1;
        }

        // Walking needs the opposite walk key and key 5 to be up, so holding two keys at once does
        // nothing.
        if (!TurnManager.locked && KeyInput.keys[4] && !this.falling && !KeyInput.keys[6] && !KeyInput.keys[5]) {
            move(0);
        }

        if (!TurnManager.locked && KeyInput.keys[6] && !this.falling && !KeyInput.keys[4] && !KeyInput.keys[5]) {
            move(2);
        }

        // Holding key 5 charges the shot. Two frames of holding enter state 3. Without shootReady,
        // chargeTicks runs until chargeLimit and fires automatically. With shootReady, the shot
        // has two phases: chargeTicks fills first (setting chargeReady), then holdTicks fills and
        // fires at its own limit.
        if (KeyInput.keys[5] && !this.falling && !KeyInput.keys[4] && !KeyInput.keys[6]) {
            if (this.state != 3 && this.chargeTicks > 1) {
                this.state = 3;
                this.weapon = WeaponTable.weaponOf(this.typeId);

                // shootReady selects the two-phase charge. It depends on whether the weapon for
                // this type has a second shot and on the flags set by triggerSkill.
                if (WeaponTable.hasSecondShot(this.weapon) && !this.removed) {
                    this.shootReady = true;
                } else if (this.rangedAttack) {
                    this.shootReady = WeaponTable.hasSecondShot(this.weapon);
                } else {
                    this.shootReady = false;
                }

                GameWorld.camera.following = false;
                System.out.println("READY SHOOT");
            } else if (!this.shootReady) {
                this.chargeTicks++;
                if (this.chargeTicks >= this.chargeLimit) {
                    fire();

                    if (WeaponTable.hasSecondShot(this.weapon)) {
                        this.shootReady = true;
                    }

                    TurnManager.endTurn();
                }
            } else if (!this.chargeReady) {
                this.chargeTicks++;
                if (this.chargeTicks >= this.chargeLimit) {
                    this.chargeReady = true;
                }
            } else {
                this.holdTicks++;
                if (this.holdTicks >= this.chargeLimit) {
                    fire();
                    this.chargeReady = false;
                    TurnManager.endTurn();
                }
            }
        } else if (!this.shootReady) {
            if (this.chargeTicks > 1 && this.state == 3) {
                this.state = 2;
                fire();
                TurnManager.endTurn();
            } else {
                this.chargeTicks = 0;
            }
        } else if (this.state == 3) {
            if (!this.chargeReady) {
                this.chargeReady = true;
            } else if (this.holdTicks > 1) {
                this.state = 2;
                fire();
                this.chargeReady = false;
                TurnManager.endTurn();
            }
        } else {
            this.chargeTicks = 0;
            this.holdTicks = 0;
        }

        // Walking stops when neither walk key is held or when both are. A move is sent only if x
        // changed since the last report.
        if (this.state == 1 && (!KeyInput.keys[4] && !KeyInput.keys[6] || KeyInput.keys[4] && KeyInput.keys[6])) {
            this.state = 0;
            updateFacing();
            if (this.lastX != this.posX) {
                game.Network.getInstance().sendMove((short) this.posX, (short) this.posY);
            }

            this.lastX = (short) this.posX;
        }
    }

    /**
     * Sends the shot and ends aiming. An armed skill replaces the weapon id with its own and uses
     * power 1. Skill 15, for example, sends weapon 13. Skill 2 keeps the weapon but doubles the
     * power to 2. Afterwards the type's angle limit is restored from defaultAngleLimits.
     */
    private void fire() {
        this.aiming = false;
        actionPending = true;
        this.needsSync = true;
        this.shotPower = 1;
        anyShot = true;
        this.weapon = WeaponTable.weaponOf(this.typeId);
        if (this.skillId == 2) {
            this.shotPower = (byte) (this.shotPower << 1);
            this.skillId = -1;
            sendState(this.weapon, this.shotPower);
        } else if (this.skillId == 1) {
            this.skillId = -1;
            sendState((byte) 5, (byte) 1);
        } else if (this.skillId == 8) {
            this.skillId = -1;
            sendState((byte) 4, (byte) 1);
        } else if (this.skillId == 11) {
            this.skillId = -1;
            sendState((byte) 16, (byte) 1);
        } else if (this.skillId == 6) {
            this.skillId = -1;
            sendState((byte) 6, (byte) 1);
        } else if (this.skillId == 7) {
            this.skillId = -1;
            sendState((byte) 7, (byte) 1);
        } else if (this.skillId == 8) {
            this.skillId = -1;
            sendState((byte) 4, (byte) 1);
        } else if (this.skillId == 9) {
            this.skillId = -1;
            sendState((byte) 8, (byte) 1);
        } else if (this.skillId == 14) {
            this.skillId = -1;
            sendState((byte) 14, (byte) 1);
        } else if (this.skillId == 15) {
            this.skillId = -1;
            sendState((byte) 13, (byte) 1);
        } else if (this.skillId == 16) {
            this.skillId = -1;
            sendState((byte) 22, (byte) 1);
        } else if (this.skillId == 17) {
            this.skillId = -1;
            sendState((byte) 26, (byte) 1);
        } else if (this.skillId == 18) {
            this.skillId = -1;
            sendState((byte) 25, (byte) 1);
        } else if (this.skillId == 19) {
            this.skillId = -1;
            sendState((byte) 23, (byte) 1);
        } else if (this.skillId == 20) {
            this.skillId = -1;
            sendState((byte) 28, (byte) 1);
        } else if (this.skillId == 21) {
            sendState((byte) 30, (byte) 1);
        } else {
            sendState(this.weapon, this.shotPower);
        }

        angleLimits[this.typeId] = defaultAngleLimits[this.typeId];
    }

    /**
     * Applies a shot at a given spot. It moves the unit there, makes that its start and spawn
     * point, faces it toward the first target's x (right when the target is larger), sets the
     * angle and frame, hands the targets to the weapon manager, and leaves the unit in state 4.
     */
    public final void placeAt(byte weapon, short posX, short posY, byte aiType, short[][] targetX, short[][] targetY, byte disperse, byte targetCount, short angle) {
        this.needsSync = true;
        actionPending = true;
        if (UnitRegistry.isMyTurn() && this.kind == GameWorld.myId) {
            this.aiming = false;
        }

        this.lastX = posX;
        this.startX = posX;
        this.posX = posX;
        this.startY = posY;
        this.posY = posY;
        setSpawn(this.posX, this.posY);
        if (targetX[0][0] > posX) {
            this.facing = 2;
        } else {
            this.facing = 0;
        }

        this.weapon = aiType;
        this.angle = angle;
        updateFacing();
        GameWorld.weaponManager.fire(weapon, aiType, targetX, targetY, disperse, targetCount);
        this.state = 4;
    }

    /**
     * Local mode uses shootLocal and otherwise shoot. The charge counts are copied into lastCharge
     * and lastHold after sending.
     */
    private void sendState(byte weapon, byte shotPower) {
        if (GameWorld.localMode) {
            game.Network.getInstance().shootLocal(weapon, (short) this.posX, (short) this.posY, (short) this.angle, this.chargeTicks, this.holdTicks, shotPower);
        } else {
            game.Network.getInstance().shoot(weapon, (short) this.posX, (short) this.posY, (short) this.angle, this.chargeTicks, this.holdTicks, shotPower);
        }

        this.lastCharge = this.chargeTicks;
        this.lastHold = this.holdTicks;
    }

    /**
     * Works in two passes. Called without isSelfAreaTrigger, it only sends the item use, clears
     * the slot and sets removed, and a repeat is ignored. Called with it, it applies the skill's
     * effect and sprites and arms skillId.
     */
    public final void triggerSkill(int skillId, boolean isSelfAreaTrigger, int slotIndex) {
        if (!isSelfAreaTrigger) {
            if (this.removed) {
                return;
            }

            game.Network.getInstance().useItem((byte) skillId);
            this.slots[slotIndex] = -1;
            this.removed = true;
            return;
        }

        // rangedAttack is set per skill and later helps decide whether the charge uses two phases.
        // Skills 18, 20 and 21 also preset the angle to their own aiming range.
        switch (skillId) {
            case 0:
            case 2:
                this.rangedAttack = true;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
                this.rangedAttack = false;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            case 3:
                this.rangedAttack = true;
                this.fastWalk = true;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                if (!this.cloaked) {
                    new game.Sprite(this.posX, this.posY, (byte) 4, this.kind, (byte) skillId);
                }
                break;
            case 4:
                this.rangedAttack = true;
                this.cloaked = true;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                new game.Sprite(this.posX, this.posY, (byte) 4, this.kind, (byte) skillId);
                break;
            case 5:
                this.rangedAttack = true;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            case 10:
                this.rangedAttack = true;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            case 18:
                if (this.facing == 2) {
                    this.angle = 0;
                }

                if (this.facing == 0) {
                    this.angle = 180;
                }
                this.rangedAttack = false;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            case 20:
                this.angle = 89;
                this.rangedAttack = false;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            case 21:
                this.angle = -89;
                this.rangedAttack = false;
                new game.Sprite(this.posX, this.posY - 12, (byte) 5, this.kind, (byte) skillId);
                break;
            default:
                break;
        }

        // Arming a skill resets the unit to idle and clears all charge progress, so no earlier
        // charge carries over into the next shot.
        this.skillId = skillId;
        this.state = 0;
        if (!this.cloaked) {
            new game.Sprite(this.posX, this.posY - 12, (byte) 3, this.kind, (byte) skillId);
        }

        // Only the local player's skill stock is decremented, so other units' skills do not change
        // the local counts.
        if (this.kind == GameWorld.myId) {
            SkillSlots.get(skillId).count--;
        }

        game.Effects.play(2);
        this.chargeTicks = 0;
        this.holdTicks = 0;
        this.chargeReady = false;
    }

    /**
     * While cloaked is set, an enemy unit is hidden, unless a message is shown or the viewer
     * is on its team.
     */
    public void paint(Graphics g) {
        // An invisible unit draws nothing, not even its damage text or aim marker.
        if (!this.visible) {
            return;
        }

        if (!GameWorld.message.equals("") || !this.cloaked || this.kind == GameWorld.myId || this.isEvenType == UnitRegistry.units[GameWorld.myId].isEvenType) {
            drawSprite(g);
            drawHpBar(g);
            drawName(g);
        }

        // The damage text starts 25 pixels above the unit and rises one pixel per paint. It is
        // hidden after it passes 50, which takes 26 paints.
        if (this.showHpChange) {
            g.setColor(16711680);
            game.Fonts.damage.drawString(g, this.hpText, this.posX, this.posY - this.hpChangeTimer, 3);
            this.hpChangeTimer++;
            if (this.hpChangeTimer > 50) {
                this.showHpChange = false;
                this.hpText = "";
            }
        }

        // The aim marker is drawn at the aim offset, 11 pixels above the feet, only for the local
        // unit on its own turn and only when it is not in state 8.
        if (UnitRegistry.isMyTurn() && GameWorld.myId == this.kind && this.state != 8 && !(this instanceof AnimatedActor)) {
            g.drawImage(marker, this.posX + this.offsetX, this.posY - this.offsetY - 11, 3);
        }
    }

    /**
     * In state 8 the sprite uses the direction given to startHold instead of the current facing.
     * Anchor 33 is horizontal centre plus bottom, so posX, posY are the feet.
     */
    private void drawSprite(Graphics g) {
        int dir = this.facing;
        if (this.state == 8) {
            dir = this.drawFacing;
        }

        this.animation.draw(this.frame, this.posX, this.posY, dir, 33, g);
    }

    /**
     * A 25 by 4 bar sits 32 pixels above the feet on a white background. It is green above 16,
     * orange from 9 to 16 and red at 8 or below, with a black outline. It is hidden when a message
     * is shown, when the unit is dead, and when hp is zero or less.
     */
    private void drawHpBar(Graphics g) {
        if (!GameWorld.message.equals("")) {
            return;
        }
        if (this.state != 5 && this.hp > 0) {
            g.setColor(16777215);
            g.fillRect(this.posX - 15, this.posY + 5 - 37, 25, 4);
            if (this.hpBar > 16) {
                g.setColor(65280);
            } else if (this.hpBar > 8) {
                g.setColor(16744512);
            } else {
                g.setColor(16711680);
            }

            if (this.hpBar > 25) {
                this.hpBar = 25;
            }

            g.fillRect(this.posX - 15, this.posY + 5 - 37, this.hpBar, 4);
            g.setColor(0);
            g.drawRect(this.posX - 15, this.posY + 5 - 37, 25, 4);
        }
    }

    private void drawName(Graphics g) {
        if (!GameWorld.message.equals("")) {
            return;
        }
        if (this instanceof AnimatedActor) {
            return;
        }
        if (UnitRegistry.currentTurn == this.kind) {
            // The name of the unit whose turn it is blinks. It shows only when frameCount % 10 is
            // 6 to 9, which is 4 of every 10 frames.
            if (Screen.frameCount % 10 > 5) {
                (this.isEvenType ? game.Fonts.teamEven : game.Fonts.teamOdd).drawString(g, this.label, this.posX, this.posY - 41, 2);
            }
        } else {
            (this.isEvenType ? game.Fonts.teamEven : game.Fonts.teamOdd).drawString(g, this.label, this.posX, this.posY - 41, 2);
        }

        Images.drawBadge(this.badge, this.posX, this.posY - 24, 3, g);
    }

    /**
     * Records a new health value sent in from outside. The size of the change is shown whether
     * health went up or down: 100 to 70 shows "30", and a second hit to 50 before the text clears
     * shows "30-20".
     */
    public final void takeDamage(int newHp, byte hpBar) {
        this.showHpChange = true;
        this.hpBar = hpBar;
        if (newHp < this.hp) {
            this.hpChange = this.hp - newHp;
        } else {
            this.hpChange = newHp - this.hp;
        }

        if (hpText == "") {
            hpText = new StringBuffer().append(hpText).append(this.hpChange).toString();
        } else {
            hpText = new StringBuffer().append(hpText).append("-").append(this.hpChange).toString();
        }

        // Restarting the timer at 25 makes each new change rise again from the bottom of its path.
        this.hpChangeTimer = 25;
        this.hp = newHp;

        if (newHp <= 0) {
            die();
        }
    }

    /**
     * Dying clears the cloak and fast walk, so the dead unit is drawn to everyone and no longer
     * walks faster.
     */
    private void die() {
        this.state = 5;
        this.hp = 0;
        this.frame = 7;
        if (this.cloaked) {
            this.cloaked = false;
        }

        if (this.fastWalk) {
            this.fastWalk = false;
        }
    }

    /**
     * Walks one step in direction 0 (left) or 2 (right). Turning around mirrors the angle, so 30
     * becomes 150, and the facing is kept while charging in state 3. Only a unit in state 1
     * actually moves, so a dead or placed unit stays where it is.
     */
    public final void move(int dir) {
        if (this.state == 0 || this.state == 2 || this.state == 8) {
            this.state = 1;
            this.frame = 4;
        }

        int step = 1;
        if (this.state != 3) {
            if (dir == 0) {
                if (this.facing != 0) {
                    this.angle = 180 - this.angle;
                }

                this.facing = 0;
            } else if (dir == 2) {
                if (this.facing != 2) {
                    this.angle = 180 - this.angle;
                }

                this.facing = 2;
            }
        }

        if (this.state == 1) {
            if (!this.pendingLand) {
                this.pendingLand = true;
            }

            if (TerrainMap.eventsEnabled && GameWorld.projectiles.size() == 0) {
                TerrainMap.checkEvent(this.posX, this.posY, (byte) 0);
            }

            // fastWalk doubles the walk step to 2 pixels.
            if (this.fastWalk) {
                step = 2;
            }

            // A unit that is not fixed stops once stepCount passes 40, and a blocked step gives
            // its count back below.
            if (!this.isFixed) {
                if (this.stepCount > 40) {
                    return;
                }

                this.stepCount++;
            }

            // The walk animation alternates frames 4 and 5, advancing every 3 steps.
            this.frameTimer++;
            if (this.frameTimer > 2) {
                this.frame++;
                if (this.frame == 6) {
                    this.frame = 4;
                }

                this.frameTimer = 0;
            }

            if (dir == 0) {
                this.posX -= step;
            } else if (dir == 2) {
                this.posX += step;
            }

            this.falling = true;
            // A solid pixel 5 above the feet counts as a wall too high to climb. The step is
            // undone and the unit is not left falling.
            if (GameWorld.terrain.isSolid(this.posX, this.posY - 5)) {
                if (!this.isFixed) {
                    this.stepCount--;
                }

                if (dir == 0) {
                    this.posX += step;
                } else if (dir == 2) {
                    this.posX -= step;
                }

                this.falling = false;
                if (this.isFixed && this.posX == this.startX && this.posY != this.startY) {
                    this.posY = this.startY;
                }

                return;
            }

            // climb steps of up to 4 pixels
            for (int k = 4; k >= 0; k--) {
                if (GameWorld.terrain.isSolid(this.posX, this.posY - k)) {
                    this.posY -= k;
                    this.startY = this.posY;
                    this.falling = false;
                    if (this.isFixed && this.posX == this.startX && this.posY != this.startY) {
                        this.posY = this.startY;
                    }

                    return;
                }
            }
        }
    }

    /**
     * Both swings accelerate: holding a key for three frames moves the angle by 1 + 3 + 5 = 9
     * degrees. Entering state 2 from idle or walking is what lets the angle change at all.
     */
    private void swingForward() {
        if (this.state == 0 || this.state == 1) {
            this.state = 2;
        }

        if (this.state == 2) {
            this.angle += this.angleSpeed;
            if (this.angleSpeed < 15) {
                this.angleSpeed += 2;
            }

            clampAngleLocked();
            updateFacing();
        }
    }

    private void swingBack() {
        if (this.state == 0 || this.state == 1) {
            this.state = 2;
        }

        if (this.state == 2) {
            this.angle -= this.angleSpeed;
            if (this.angleSpeed < 15) {
                this.angleSpeed += 2;
            }

            clampAngleLocked();
            updateFacing();
        }
    }

    /**
     * Angles between 90 and 270 face left, and the rest face right; the frame is picked by
     * elevation. 150 gives left with frame 2, and -30 gives right with frame 0.
     */
    public final void updateFacing() {
        // On the left side, frame 0 is used for angles above 195 (aim below horizontal), with
        // frames 1 to 3 rising toward vertical. The right side uses the mirrored bands at 15, -15
        // and 65.
        if (this.angle < 270 && this.angle > 90) {
            this.facing = 0;
            if (this.angle <= 195) {
                if (this.angle > 165) {
                    this.frame = 1;
                } else if (this.angle > 115) {
                    this.frame = 2;
                } else {
                    this.frame = 3;
                }

            } else {
                this.frame = 0;
            }
        } else {
            this.facing = 2;
            if (this.angle > 65) {
                this.frame = 3;
            } else if (this.angle > 15) {
                this.frame = 2;
            } else if (this.angle > -15) {
                this.frame = 1;
            } else {
                this.frame = 0;
            }
        }
    }

    /**
     * Ignored while the unit is already in state 8, so the timer is not restarted. update ends the
     * state after 26 frames.
     */
    public final void startHold(int holdDirection) {
        if (this.state == 8) {
            return;
        } else {
            this.state = 8;
            this.frameTimer = 0;
            this.frame = 6;
            this.drawFacing = holdDirection;
            return;
        }
    }

    /**
     * update then keeps frames 8 and 9 looping for as long as state 7 lasts.
     */
    public final void startDying() {
        this.frame = 8;
        this.state = 7;
    }

    /**
     * Frames are stacked vertically in each strip, so frame n starts at n times the frame height.
     * For type 10, frame 2 starts at y 68. The heights match those the constructor gives to
     * Animation.
     */
    public static void drawSpriteFrame(int typeId, int currentFrame, int drawX, int drawY, int transform, Graphics g) {
        int frameH = 24;
        if (typeId == 3) {
            frameH = 32;
        }

        if (typeId == 7) {
            frameH = 32;
        }

        if (typeId == 9) {
            frameH = 23;
        }

        if (typeId == 10) {
            frameH = 34;
        }

        if (typeId == 11) {
            frameH = 30;
        }

        g.drawRegion(sprites[typeId], 0, currentFrame * frameH, sprites[typeId].getWidth(), frameH, transform, drawX, drawY, 33);
    }

    /**
     * Only the local unit keeps a spawn point, so resetToSpawn moves other units to whatever spawn
     * they were built with.
     */
    public final void setSpawn(int spawnX, int spawnY) {
        if (this.kind == GameWorld.myId) {
            this.spawnX = spawnX;
            this.spawnY = spawnY;
        }

    }

    public final void resetToSpawn() {
        if (this.posX != this.spawnX) {
            this.posX = this.spawnX;
        }

        if (this.posY != this.spawnY) {
            this.posY = this.spawnY;
        }

    }

    /**
     * Loads each type's strip into the index equal to its typeId. resourceData must be set first,
     * and after clears, cinitclone must run again because clears leaves the sprite array null.
     */
    public static void loadSprites() {
        loader = new game.ImageLoader(resourceData);
        marker = GameWorld.aimImage;
        sprites[0] = loader.load("yellowP.png");
        sprites[1] = loader.load("cuteGirl.png");
        sprites[2] = loader.load("greenP.png");
        sprites[3] = loader.load("conKhiP.png");
        sprites[4] = loader.load("rocketer.png");
        sprites[5] = loader.load("robot.png");
        sprites[6] = loader.load("ga.png");
        sprites[7] = loader.load("tazz.png");
        sprites[8] = loader.load("apache.png");
        sprites[9] = loader.load("bosssmall.png");
        sprites[10] = loader.load("bossbig.png");
        sprites[11] = loader.load("bossrobot.png");
        loader = null;
    }

    /**
     * Drops all static images, data and limit arrays. The next round needs cinitclone, loadSprites
     * and new angle limits before units can be built.
     */
    public static void clears() {
        marker = null;
        actionPending = false;
        anyShot = false;
        sprites = null;
        loader = null;
        resourceData = null;
        angleLimits = null;
        defaultAngleLimits = null;
    }
}
