package game;

import javax.microedition.lcdui.Graphics;

import game.selnoVo.GameWorld;

/**
 * A short animation on the battle field: a ring of the type's colour that grows for 12 ticks.
 */
public final class Sprite {
    private static final int[] COLORS = {0xFFFFFF, 0x80FF80, 0xFFFF00, 0x00C0FF, 0xC000FF, 0xFF8000};
    public int x;
    public int y;
    public byte type;
    public int age;

    public Sprite(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        // Building a sprite is enough to show it: it adds itself to the battle's effect layer.
        GameWorld.effects.add(this);
    }

    /**
     * owner and skill are not kept.
     */
    public Sprite(int x, int y, byte type, byte owner, byte skill) {
        this(x, y, type);
    }

    public void paint(Graphics g) {
        // type wraps round the six colours. The ring's radius equals age, so it is 24 px across at
        // age 12.
        g.setColor(COLORS[type % COLORS.length]);
        g.drawArc(x - age, y - age, age * 2, age * 2, 0, 360);
    }
}
