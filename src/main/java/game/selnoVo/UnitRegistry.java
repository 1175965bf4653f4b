package game.selnoVo;

import game.Network;

/**
 * The battle's units by slot and whose turn it is.
 */
public final class UnitRegistry {
    public static Unit[] units = new Unit[0];
    public static int currentTurn;

    public static boolean isMyTurn() {
        // Compares a slot with my id, so slots and ids share one numbering.
        return currentTurn == GameWorld.myId;
    }

    public static void onLanded(byte slot, short x, short y) {
        // Only reports to the server; nothing local changes here.
        Network.getInstance().landed(slot, x, y);
    }
}
