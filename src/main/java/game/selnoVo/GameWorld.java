/*
 * Runs the battle: start() builds the map, units and item slots from the server's START answer and
 * shows a new instance, while turn() and end() follow its TURN and END answers. The static state
 * here and in UnitRegistry is shared with the other battle classes, and GameOver.show() resets it.
 * While the item bar is closed my unit takes the keys; while open, the keys move and use the bar.
 */
package game.selnoVo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.Button;
import game.Fonts;

/**
 * The battle screen and its state. My unit takes the keys; left soft opens the item bar, where
 * left and right pick a slot and fire uses its item.
 */
public final class GameWorld extends Canvas {
    /**
     * Codes given to ScreenAction and handled by command().
     */
    private static final int ITEMS = 0, QUIT = 1;
    public static TerrainMap terrain;
    public static EffectLayer effects = new EffectLayer();
    public static Vector projectiles = new Vector();
    public static WeaponManager weaponManager = new WeaponManager();
    public static Camera camera = new Camera();
    public static int myId;
    public static boolean localMode;
    public static String message = "";
    public static Image aimImage;
    static GameWorld instance;
    boolean itemBar;
    int itemSlot;
    /**
     * Ticks left before the battle closes after END; 0 means no end is pending.
     */
    private int endTimer;

    private GameWorld() {
        leftButton = new Button("Items", new ScreenAction(this, ITEMS));
        rightButton = new Button("Quit", new ScreenAction(this, QUIT));
    }

    /**
     * Reads the server's battle: map, practice flag, my slot, the units (type, x, y, name, hp,
     * badge, boss flag) and my item slots (type, count), then shows it.
     */
    public static void start(DataInputStream m) throws IOException {
        terrain = new TerrainMap(m.readByte());
        localMode = m.readBoolean();
        myId = m.readByte();
        // Slots are array indexes in the server's order; myId must be one of them.
        Unit[] units = new Unit[m.readByte()];
        for (int slot = 0; slot < units.length; slot++) {
            byte type = m.readByte();
            short x = m.readShort();
            short y = m.readShort();
            String name = m.readUTF();
            short hp = m.readShort();
            byte badge = m.readByte();
            // A boss unit becomes an AnimatedActor built with slot 0; others get their own slot
            // and 2 on even slots, 0 on odd ones.
            if (m.readBoolean()) {
                units[slot] = new AnimatedActor(0, (byte) 0, x, y, true, 0, type);
            } else {
                units[slot] = new Unit(0, (byte) slot, x, y, false, slot % 2 == 0 ? 2 : 0, type);
            }
            units[slot].label = name;
            units[slot].hp = hp;
            // The starting hp also sets the maximum.
            units[slot].maxHp = hp;
            units[slot].badge = badge;
        }
        UnitRegistry.units = units;
        // Item types are written straight into my unit's slots array, so the server must send
        // exactly as many type and count pairs as that array holds.
        int[] types = units[myId].slots;
        byte[] counts = new byte[types.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = m.readByte();
            counts[i] = m.readByte();
        }
        SkillSlots.set(types, counts);
        projectiles.removeAllElements();
        effects.clear();
        message = "";
        // Input stays locked until a TURN answer hands the turn to my slot.
        TurnManager.locked = true;
        instance = new GameWorld();
        instance.show();
    }

    /** The server gives the turn to a slot; on mine, input unlocks and one item may be used. */
    public static void turn(int slot) {
        UnitRegistry.currentTurn = slot;
        Unit mine = UnitRegistry.units[myId];
        // aiming is set only on my unit: true on my turn, false otherwise.
        mine.aiming = slot == myId;
        if (slot == myId) {
            TurnManager.locked = false;
            mine.removed = false;
            mine.stepCount = 0;
        }
    }

    /** The battle's end: its text, then the slots that lost. */
    public static void end(DataInputStream m) throws IOException {
        message = m.readUTF();
        for (int n = m.readByte(); n > 0; n--) {
            // Each listed slot starts dying while the end message is shown.
            UnitRegistry.units[m.readByte()].startDying();
        }
        // Counted down in update(), so GameOver.show() runs 80 ticks later.
        instance.endTimer = 80;
    }

    void command(int code) {
        // The item bar opens only on my turn, or at any time in practice.
        if (code == ITEMS && (UnitRegistry.isMyTurn() || localMode)) {
            itemBar = true;
        } else if (code == QUIT) {
            GameOver.show();
        }
    }

    public void handleInput() {
        if (!itemBar) {
            UnitRegistry.units[myId].handleInput();
            handleSoftKeys();
            return;
        }
        Unit mine = UnitRegistry.units[myId];
        if (Screen.keys[4]) {
            // Adding slotCount - 1 steps left with wrap-around: with 6 slots, slot 0 goes to 5.
            itemSlot = (itemSlot + Images.slotCount - 1) % Images.slotCount;
        }
        if (Screen.keys[6]) {
            itemSlot = (itemSlot + 1) % Images.slotCount;
        }
        // A negative type marks a used slot, which fire leaves alone.
        if (Screen.keys[5] && mine.slots[itemSlot] >= 0) {
            mine.triggerSkill(mine.slots[itemSlot], false, itemSlot);
            KeyInput.keys[5] = false;
        }
        // The bar stays open only while none of fire, left soft or right soft is down.
        itemBar = !(Screen.keys[5] || Screen.keys[Screen.LEFT_SOFT] || Screen.keys[Screen.RIGHT_SOFT]);
    }

    public void update() {
        for (int i = 0; i < UnitRegistry.units.length; i++) {
            UnitRegistry.units[i].update();
        }
        weaponManager.update();
        effects.update();
        // The camera moves last, so it uses the positions units reached this tick.
        camera.update();
        // Decrements only while positive, so GameOver.show() runs once.
        if (endTimer > 0 && --endTimer == 0) {
            GameOver.show();
        }
    }

    public void paint(Graphics g) {
        Canvas.drawBackground(g);
        // World drawing is shifted by the camera offset, then shifted back so the item bar,
        // message and soft keys stay in screen coordinates.
        g.translate(-camera.x, -camera.y);
        terrain.paint(g);
        for (int i = 0; i < UnitRegistry.units.length; i++) {
            UnitRegistry.units[i].paint(g);
        }
        weaponManager.paint(g);
        effects.paint(g);
        g.translate(camera.x, camera.y);
        if (itemBar) {
            g.setColor(0xFFFFFF);
            // 58 px tall: two 18 px icon rows plus room for the name line at y 60.
            g.fillRect(6, 20, Screen.width - 12, 2 * 18 + 22);
            ItemInfo.drawIconGrid(g, UnitRegistry.units[myId].slots, itemSlot, 10, 24);
            int type = UnitRegistry.units[myId].slots[itemSlot];
            Fonts.normal.drawString(g, type < 0 ? "Used" : SkillSlots.get(type).name + " x" + SkillSlots.get(type).count, 10, 24 + 2 * 18, 0);
        }
        if (!message.equals("")) {
            Fonts.title.drawString(g, message, Screen.centerX, Screen.height / 3, 2);
        }
        super.paint(g);
    }
}
