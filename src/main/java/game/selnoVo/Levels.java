package game.selnoVo;

/**
 * The maps; map n's ground is in /maps/map n.txt.
 */
public final class Levels {
    public static int count = 4;
    /**
     * Indexed by map number; keep its length equal to count.
     */
    public static String[] names = {"Green hills", "Canyon", "Twin peaks", "Islands"};
}
