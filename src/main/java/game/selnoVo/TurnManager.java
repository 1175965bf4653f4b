package game.selnoVo;

/**
 * After a shot, input stays locked until the server gives the next turn.
 */
public final class TurnManager {
    public static boolean locked;

    public static void endTurn() {
        // The tests wait for this to be false before acting on a turn.
        locked = true;
    }
}
