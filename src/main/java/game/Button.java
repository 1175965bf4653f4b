package game;

/**
 * A soft-key or popup entry: the text shown and the action it performs.
 */
public class Button {
    public String label;
    public Action action;

    /**
     * Canvas.handleSoftKeys performs the action once for each press of the button's key.
     */
    public Button(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
