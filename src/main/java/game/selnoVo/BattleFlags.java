package game.selnoVo;

/**
 * frozen is true while projectiles fly.
 */
public final class BattleFlags {
    /**
     * GameOver.show sets it back to false.
     */
    public static boolean frozen;
}
