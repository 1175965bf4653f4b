package game.selnoVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A map: the ground's top y for every 8 px column, and its zones. Map n is the text file
 * /maps/map n.txt: a line "ground h0 h1 ...", and a line "zone type x1 y1 x2 y2" for each zone.
 */
public final class TerrainMap {
    public static final int COLUMN = 8;
    /**
     * Bottom of the drawn ground; each column fills from its top down to here.
     */
    public static int height = 240;
    public static boolean eventsEnabled;
    /**
     * Static: a new map replaces the last map's zones, and checkEvent reads the newest.
     */
    private static Vector zones = new Vector();
    private final int[] ground;

    public TerrainMap(int map) {
        zones.removeAllElements();
        ground = read(map, zones);
        // Zone checks are on only for a map with at least one zone.
        eventsEnabled = !zones.isEmpty();
    }

    /** Reads map n's ground, and its zones into the given Vector (as int[]{type, x1, y1, x2, y2}) if any. */
    public static int[] read(int map, Vector zoneList) {
        int[] ground = new int[0];
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = TerrainMap.class.getResourceAsStream("/maps/map" + map + ".txt");
            for (int c; (c = in.read()) >= 0; ) {
                text.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            // A read failure becomes unchecked, so the constructor declares no exception.
            throw new RuntimeException(e.toString());
        }
        Vector numbers = new Vector();
        String word = null;
        String current = "";
        // Runs one past the end as '\n', so a last line with no newline is still used.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            // Every character up to space, including tab, CR and LF, ends a word.
            if (c > ' ') {
                current += c;
                continue;
            }
            if (current.length() > 0) {
                // A line's first word is its keyword and the rest are numbers; a word that is not
                // a number throws NumberFormatException.
                if (word == null) {
                    word = current;
                } else {
                    numbers.addElement(Integer.valueOf(current));
                }
                current = "";
            }
            // Blank lines have no keyword and are skipped.
            if (c == '\n' && word != null) {
                int[] values = new int[numbers.size()];
                for (int k = 0; k < values.length; k++) {
                    values[k] = ((Integer) numbers.elementAt(k)).intValue();
                }
                // A later ground line replaces an earlier one. Any other keyword is taken as a
                // zone, whose values start at its type.
                if (word.equals("ground")) {
                    ground = values;
                } else if (zoneList != null) {
                    zoneList.addElement(values);
                }
                word = null;
                numbers.removeAllElements();
            }
        }
        return ground;
    }

    public int width() {
        // 30 columns give 240 px.
        return ground.length * COLUMN;
    }

    public boolean isSolid(int x, int y) {
        // Left of 0 or past the last column is open air. From a column's top down is solid; x = 17
        // falls in column 2.
        return x >= 0 && x / COLUMN < ground.length && y >= ground[x / COLUMN];
    }

    /** True when (x, y) lies in a zone of that type. */
    public static boolean checkEvent(int x, int y, byte type) {
        for (int i = 0; i < zones.size(); i++) {
            int[] z = (int[]) zones.elementAt(i);
            // Bounds include all four edges.
            if (z[0] == type && x >= z[1] && y >= z[2] && x <= z[3] && y <= z[4]) {
                return true;
            }
        }
        return false;
    }

    public void paint(Graphics g) {
        for (int c = 0; c < ground.length; c++) {
            g.setColor(0x8B5A2B);
            g.fillRect(c * COLUMN, ground[c], COLUMN, height - ground[c]);
            g.setColor(0x30A030);
            g.fillRect(c * COLUMN, ground[c], COLUMN, 3);
        }
    }
}
