/*
 * Looks up sine and cosine of whole degrees, scaled by 1024, from a table filled once when the
 * class loads.
 */
package game.selnoVo;

/**
 * Cosine and sine of whole degrees, times 1024.
 */
public final class TrigTable {
    private static final int[] SIN = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            double s = Math.sin(Math.toRadians(i)) * 1024;
            // Rounds half away from zero, so sin 30° is 512 exactly.
            SIN[i] = (int) (s < 0 ? s - 0.5 : s + 0.5);
        }
    }

    public static int sin(int degrees) {
        // Wraps any angle, negatives too, into 0..359: -90 reads entry 270, which is -1024.
        return SIN[((degrees % 360) + 360) % 360];
    }

    public static int cos(int degrees) {
        // cos 0 reads sin 90, which is 1024.
        return sin(degrees + 90);
    }
}
