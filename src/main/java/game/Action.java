package game;

/**
 * What a button or a callback does when it is chosen.
 */
public interface Action {
    /**
     * Called when its button's key is pressed or its task finishes.
     */
    void perform();
}
