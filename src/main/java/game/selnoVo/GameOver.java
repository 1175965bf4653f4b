package game.selnoVo;

/**
 * Ends the battle that is running and shows the menu.
 */
public final class GameOver {
    public static void show() {
        // An empty unit array makes the battle's update and paint loops do nothing.
        UnitRegistry.units = new Unit[0];
        GameWorld.projectiles.removeAllElements();
        GameWorld.effects.clear();
        GameWorld.message = "";
        // Clears the flags too, so the next battle starts with input free and nothing pending.
        BattleFlags.frozen = false;
        TurnManager.locked = false;
        Unit.actionPending = false;
        Screen.menuScreen.show();
    }
}
