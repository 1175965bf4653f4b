package game.selnoVo;

/**
 * The view's offset on the map: on the unit whose turn it is while following, on the flying
 * projectile otherwise.
 */
public final class Camera {
    public boolean following = true;
    int x;
    int y;

    void update() {
        int targetX;
        int targetY;
        // The projectile is followed only when following is off and one is in flight; otherwise
        // the turn's unit is followed.
        if (!following && !GameWorld.projectiles.isEmpty()) {
            WeaponManager.Projectile p = (WeaponManager.Projectile) GameWorld.projectiles.elementAt(0);
            targetX = p.xs[p.step];
            targetY = p.ys[p.step];
        } else {
            Unit unit = UnitRegistry.units[UnitRegistry.currentTurn];
            targetX = unit.posX;
            targetY = unit.posY;
        }
        // The target is centred, then clamped to the map. With width 176 and target x 50, 50 - 88
        // = -38, so x becomes 0. A map narrower than the screen also gives 0.
        x = Math.max(0, Math.min(targetX - Screen.width / 2, GameWorld.terrain.width() - Screen.width));
        y = Math.max(0, Math.min(targetY - Screen.canvasHeight / 2, TerrainMap.height - Screen.canvasHeight));
    }
}
