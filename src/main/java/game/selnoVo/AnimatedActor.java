/*
 * For type ids 9 and 10, an actor subclass that overrides the animation frame the parent set,
 * after super.update has run each tick. In state 5 it shows frame 3. Otherwise a fixed actor first
 * steps back toward its start x, one move per tick, cycling frames 1 and 2. When the x matches in
 * state 0 it snaps to its start y. Any other tick shows an idle cycle of frames 0 and 1, or frame
 * 4 while attacking.
 */
package game.selnoVo;

import javax.microedition.lcdui.Graphics;

import game.Sprite;

public final class AnimatedActor extends Unit {
    private boolean attacking = false;
    private int animFrame;

    public AnimatedActor(int skillSet, byte kind, int startX,
                         int startY, boolean isFixed,
                         int facing, byte typeId) {
        // Fixed values are passed to the parent in place of kind and facing.
        super(skillSet, (byte) 1, startX, startY, isFixed, 2, typeId);

        // The Sprite is built after the parent constructor, so it takes the position the parent
        // has already set.
        if (typeId == 9) {
            new Sprite(this.posX, this.posY, (byte) 1);
        }
    }

    public final void handleInput() {
        super.handleInput();
    }

    public final void paint(Graphics g) {
        if (!visible) return;
        super.paint(g);
    }

    /**
     * animFrame runs from 0 to 9 and then wraps. Counts 0 to 4 give frame 1 and counts 5 to 9 give
     * frame 2, so each frame holds for five ticks.
     */
    private void advanceFrame() {
        animFrame++;
        if (animFrame == 10) {
            animFrame = 0;
        }
        if (animFrame < 5) {
            frame = 1;
        } else {
            frame = 2;
        }
    }

    /**
     * Other type ids keep whatever frame the parent update chose, because the switch has no other
     * cases.
     */
    public final void update() {
        super.update();

        switch (typeId) {
            case 9:
            case 10:
                if (state == 5) {
                    frame = 3;
                } else {
                    // Walk horizontally toward the target before anything else.
                    if (isFixed) {
                        // Horizontal steps come first and end the tick; while falling, none happens.
                        if (startX < posX && !falling) {
                            move(0);
                            advanceFrame();
                            return;
                        } else if (startX > posX && !falling) {
                            move(2);
                            advanceFrame();
                            return;
                        } else if (startX == posX
                                && startY != posY && state == 0 && !falling) {
                            posY = startY;
                        }
                    }
                    if (needsSync) {
                        if (typeId == 10) {
                            // Only typeId 10 attacks; a typeId 9 that needsSync keeps its earlier attack
                            // flag.
                            attacking = true;
                        }
                    } else {
                        attacking = false;
                    }
                    // The idle cycle shares animFrame with the walking cycle but maps it to frames
                    // 0 and 1, so a switch from walking carries the count over.
                    if (!attacking) {
                        animFrame++;
                        if (animFrame == 10) {
                            animFrame = 0;
                        }
                        if (animFrame < 5) {
                            frame = 0;
                        } else {
                            frame = 1;
                        }
                    } else {
                        frame = 4;
                    }
                }
                break;
        }
    }
}
