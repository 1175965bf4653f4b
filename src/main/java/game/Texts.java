/*
 * Supplies the user-facing strings through static methods; the two array methods build a new array
 * on each call, so a caller may change its copy without touching anyone else's.
 */
package game;

/**
 * The program's texts.
 */
public final class Texts {
    public static String[] listTitles() {
        // Four list titles, at indexes 0 to 3.
        return new String[]{"Top players", "Online now", "Friends", "Invite a player"};
    }

    public static String[] itemNames() {
        // Twenty-four item names, at indexes 0 to 23.
        return new String[]{"Power shot", "Heavy shell", "Double damage", "Speed boots", "Cloak", "Triple shell",
                "Fire shell", "Ice shell", "Cluster", "Drill", "Wide angle", "Mine", "Big bomb", "Nuke",
                "Acid", "Lightning", "Tornado", "Meteor", "Low shot", "Laser", "High shot", "Teleport",
                "Shield", "Repair kit"};
    }

    public static String listHeader() {
        return "Player";
    }

    public static String joinLabel() {
        return "Join";
    }

    public static String inviteLabel() {
        return "Invite";
    }

    public static String menuLabel() {
        return "Menu";
    }

    public static String refreshLabel() {
        return "Refresh";
    }

    public static String viewLabel() {
        return "View";
    }

    public static String backLabel() {
        return "Back";
    }

    public static String selectLabel() {
        return "Select";
    }

    public static String sendInviteLabel() {
        return "Send invite";
    }

    /**
     * Title, hint and detail of an empty list, one line of text each.
     */
    public static String emptyListTitle() {
        return "No friends yet.";
    }

    public static String emptyListHint() {
        return "Add players you meet";
    }

    public static String emptyListDetail() {
        return "to see them here.";
    }

    public static String mapRequestText() {
        return "Asking for the map...";
    }

    public static String mapSentText() {
        return "Map sent, please wait.";
    }

    public static String inviteSentText() {
        return "Invite sent.";
    }

    /**
     * Two notices about a missing phone number: the first speaks to a player who has not
     * registered, the second to one who has.
     */
    public static String unregisteredNotice() {
        return "No phone number. Register to call players.";
    }

    public static String registeredNotice() {
        return "This player has no phone number.";
    }
}
