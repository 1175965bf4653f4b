package game;

import java.util.Vector;

/**
 * Notes the ids of the classes that keep static state.
 */
public final class Static {
    public static Vector registered = new Vector();

    /**
     * Ids are boxed, since a Vector holds objects only.
     */
    public static void regClass(int id) {
        registered.addElement(new Integer(id));
    }
}
