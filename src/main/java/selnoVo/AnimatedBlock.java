/*
 * Drives a Soldier subtype of kinds 9 and 10 that walks back toward its home position and picks
 * its animation frame on each update. update runs the Soldier update first and then sets
 * frameIndex: 3 in state 5, a 1/2 walking cycle while stepping toward homeX, 4 while a kind 10 is
 * blocked, otherwise a 0/1 idle cycle. Both cycles share one tick counter, which wraps at 10 and
 * switches halves at 5. paint hands off to Soldier only while visible.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

import game.Sprite;
import game.selnoVo.*;

public final class AnimatedBlock extends Soldier {
    /**
     * Set only for kind 10 while actionPending is true, and cleared as soon as no action is
     * pending; while set it holds frameIndex at 4.
     */
    private boolean blocked;
    /**
     * Tick counter shared by the walking and idle cycles, kept in 0..9.
     */
    private int frame;

    public AnimatedBlock(int index, byte team, int x, int y, boolean autoAim, int direction, byte kind) {
        // Always passes team 1 and direction 2 to Soldier; the team and direction arguments are not
        // used.
        super(index, (byte) 1, x, y, autoAim, 2, kind);
        this.blocked = false;
        if (this.kind == 9) {
            new Sprite(this.posX, this.posY, (byte) 1);
        }

    }

    public final void handleInput() {
        super.handleInput();
    }

    public final void paint(Graphics g) {
        if (!this.visible) {
        } else {
            super.paint(g);
        }
    }

    /**
     * Walking cycle: counter values 0 to 4 show frame 1 and 5 to 9 show frame 2, so each frame
     * lasts five updates; reaching 10 wraps to 0.
     */
    private void advanceFrame() {
        ++this.frame;
        if (this.frame == 10) {
            this.frame = 0;
        }

        if (this.frame < 5) {
            this.frameIndex = 1;
        } else {
            this.frameIndex = 2;
        }

    }

    public final void update() {
        super.update();
        switch (this.kind) {
            case 9:
            case 10:
                if (this.state == 5) {
                    this.frameIndex = 3;
                } else {
                    if (this.autoAim) {
                        // Takes one move per update toward homeX unless falling, returning before
                        // the blocked and idle logic so only the walking cycle shows.
                        if (this.homeX < this.posX && !this.falling) {
                            this.move(0);
                            this.advanceFrame();
                            return;
                        }

                        if (this.homeX > this.posX && !this.falling) {
                            this.move(2);
                            this.advanceFrame();
                            return;
                        }

                        // Once back at homeX and standing in state 0, a differing height is
                        // corrected by snapping posY rather than by stepping.
                        if (this.homeX == this.posX && this.homeY != this.posY && this.state == 0 && !this.falling) {
                            this.posY = this.homeY;
                        }
                    }

                    // Kind 9 never sets blocked here; for kind 10 blocked follows actionPending.
                    if (this.actionPending) {
                        if (this.kind == 10) {
                            this.blocked = true;
                        }
                    } else {
                        this.blocked = false;
                    }

                    if (this.blocked) {
                        this.frameIndex = 4;
                        return;
                    }

                    ++this.frame;
                    if (this.frame == 10) {
                        this.frame = 0;
                    }

                    if (this.frame < 5) {
                        this.frameIndex = 0;
                    } else {
                        this.frameIndex = 1;
                    }
                    break;
                }
            default:
        }
    }
}
