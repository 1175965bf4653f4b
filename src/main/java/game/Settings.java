package game;

/**
 * What the server's login answer says of this player.
 */
public final class Settings {
    private static Settings instance = new Settings();
    /**
     * Set from the server's answer to LOGIN.
     */
    public boolean registered;

    public static Settings getInstance() {
        return instance;
    }
}
