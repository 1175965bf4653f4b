package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reads images out of a pack: entries of a UTF name, an int length and that many PNG bytes.
 */
public final class ImageLoader {
    private final byte[] pack;

    public ImageLoader(byte[] pack) {
        this.pack = pack;
    }

    /**
     * Scans the pack from its start on every call. Returns null when no entry has the name or the
     * pack cannot be read.
     */
    public Image load(String name) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(pack));
            while (in.available() > 0) {
                String entry = in.readUTF();
                int length = in.readInt();
                if (entry.equals(name)) {
                    byte[] png = new byte[length];
                    in.readFully(png);
                    return Image.createImage(png, 0, length);
                }
                // Entries before the wanted one are skipped by their length, never decoded.
                in.skipBytes(length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
