/*
 * Keeps the battle's sprites, ages each once per update() and drops it when it is done.
 */
package game.selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Sprite;

/**
 * The battle's short animations; each lasts 12 ticks.
 */
public final class EffectLayer {
    private final Vector sprites = new Vector();

    public void add(Sprite sprite) {
        sprites.addElement(sprite);
    }

    public void spawn(int x, int y, byte type) {
        // The Sprite constructor adds itself to GameWorld.effects.
        new Sprite(x, y, type);
    }

    void update() {
        // Walking backward lets removeElementAt(i) run without skipping a sprite; age is raised
        // before the test, so a sprite goes when it reaches 13.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            if (++((Sprite) sprites.elementAt(i)).age > 12) {
                sprites.removeElementAt(i);
            }
        }
    }

    void paint(Graphics g) {
        for (int i = 0; i < sprites.size(); i++) {
            ((Sprite) sprites.elementAt(i)).paint(g);
        }
    }

    void clear() {
        sprites.removeAllElements();
    }
}
