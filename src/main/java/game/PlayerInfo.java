/*
 * One player's entry as filled from a LIST answer; classNames is indexed by classId, and Rank
 * keeps the level and the progress shown as a percent.
 */
package game;

/**
 * A player as the server's lists describe one.
 */
public final class PlayerInfo {
    public static String[] classNames = {"Gunner", "Archer", "Bomber", "Monkey", "Rocketeer", "Robot", "Chicken", "Tazz", "Apache"};

    public int id;
    public String name;
    public Rank rank = new Rank();
    public int classId;
    public int kills;
    public int deaths;
    public int look;
    public boolean online;
    public String phone;

    public static final class Rank {
        public int level;
        public int progress;
    }
}
