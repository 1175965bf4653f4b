/*
 * Moves a shot's projectiles one path point per tick and spawns an explosion at the end of each
 * path. fire() queues them in GameWorld.projectiles and freezes the battle, and update() advances
 * and removes them. When the list empties, update() clears the pending action and each unit's
 * needsSync, unfreezes the battle and turns camera following back on.
 */
package game.selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * Flies the projectiles of a shot along the server's paths, one point a tick; at a path's last
 * point an explosion shows. When the last one lands the battle is free again.
 */
public final class WeaponManager {
    static final class Projectile {
        short[] xs;
        short[] ys;
        int step;
    }

    /**
     * Only the first count paths are used, so xs and ys must hold at least count entries; weapon,
     * aiType and disperse are not read here.
     */
    public void fire(byte weapon, byte aiType, short[][] xs, short[][] ys, byte disperse, byte count) {
        for (int i = 0; i < count; i++) {
            Projectile p = new Projectile();
            p.xs = xs[i];
            p.ys = ys[i];
            GameWorld.projectiles.addElement(p);
        }
        BattleFlags.frozen = true;
    }

    void update() {
        // Returning early when the list is empty keeps the release below from running on every
        // idle tick.
        if (GameWorld.projectiles.isEmpty()) {
            return;
        }
        // Walking backwards means removeElementAt(i) does not skip the next projectile.
        for (int i = GameWorld.projectiles.size() - 1; i >= 0; i--) {
            Projectile p = (Projectile) GameWorld.projectiles.elementAt(i);
            // With a 3-point path, the tick that raises step to 3 explodes at the last point and
            // removes the projectile, so paint() never reads past the end.
            if (++p.step >= p.xs.length) {
                GameWorld.effects.spawn(p.xs[p.xs.length - 1], p.ys[p.ys.length - 1], (byte) 4);
                GameWorld.projectiles.removeElementAt(i);
            }
        }
        if (GameWorld.projectiles.isEmpty()) {
            Unit.actionPending = false;
            for (int i = 0; i < UnitRegistry.units.length; i++) {
                UnitRegistry.units[i].needsSync = false;
            }
            BattleFlags.frozen = false;
            GameWorld.camera.following = true;
        }
    }

    void paint(Graphics g) {
        g.setColor(0x202020);
        for (int i = 0; i < GameWorld.projectiles.size(); i++) {
            Projectile p = (Projectile) GameWorld.projectiles.elementAt(i);
            g.fillArc(p.xs[p.step] - 3, p.ys[p.step] - 3, 6, 6, 0, 360);
        }
    }
}
