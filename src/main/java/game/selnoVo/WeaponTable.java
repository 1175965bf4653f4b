package game.selnoVo;

/**
 * Each unit type fires the weapon of its own number; weapons 4 and 8 charge in two stages.
 */
public final class WeaponTable {
    public static byte weaponOf(byte typeId) {
        // A unit's weapon number equals its type number.
        return typeId;
    }

    public static boolean hasSecondShot(byte weapon) {
        return weapon == 4 || weapon == 8;
    }
}
