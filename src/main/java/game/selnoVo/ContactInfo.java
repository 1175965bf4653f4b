/*
 * Shows one player's details and offers a call, an SMS invitation and a way back to the list it
 * was opened from. The SMS and back buttons go through ScreenAction into command(), and the SMS
 * thread reports its result the same way.
 */
package game.selnoVo;

import javax.microedition.lcdui.Graphics;

import game.Button;
import game.Fonts;
import game.PlayerInfo;
import game.Texts;

/**
 * Views one player: left soft calls, the centre key sends an SMS, right soft goes back.
 */
public final class ContactInfo extends Canvas {
    /**
     * Codes passed to ScreenAction and read back in command(); SENT and FAILED come from the
     * sending thread.
     */
    private static final int SMS = 0, BACK = 1, SENT = 2, FAILED = 3;
    public PlayerInfo details;
    private final Canvas list;
    private final Canvas listOpener;

    public ContactInfo(PlayerInfo details, Canvas list) {
        this.details = details;
        this.list = list;
        // Canvas.current is saved at construction because showing this screen overwrites it.
        this.listOpener = Canvas.current;
        leftButton = new Button("Call", new PhoneCallAction(this));
        centerButton = new Button("SMS", new ScreenAction(this, SMS));
        rightButton = new Button(Texts.backLabel(), new ScreenAction(this, BACK));
    }

    void command(int code) {
        if (code == SMS) {
            Screen.showLoading("Sending...");
            // Sending runs on its own thread, so a slow send does not stall the screen.
            new Thread(new SmsSendTask("sms://" + details.phone, "Come and play with me!",
                    new ScreenAction(this, SENT), new ScreenAction(this, FAILED))).start();
        } else if (code == BACK) {
            list.show();
            // list.show() sets current to this screen, so the saved value is put back to keep the
            // list's own back target.
            Canvas.current = listOpener;
        } else {
            Screen.showMessage(code == SENT ? "SMS sent." : "The SMS could not be sent.");
        }
    }

    public void paint(Graphics g) {
        Canvas.drawBackground(g);
        Fonts.title.drawString(g, details.name, Screen.centerX, 3, 2);
        Images.drawClassIcon(details.classId, 10, 40, 3, g);
        // classId indexes PlayerInfo.classNames directly.
        Fonts.normal.drawString(g, PlayerInfo.classNames[details.classId], 25, 33, 0);
        Fonts.normal.drawString(g, "Level " + details.rank.level + " +" + details.rank.progress + "%", 10, 55, 0);
        Fonts.normal.drawString(g, "Kill/Dead: " + details.kills + "/" + details.deaths, 10, 75, 0);
        Fonts.normal.drawString(g, "Phone: " + details.phone, 10, 95, 0);
        super.paint(g);
    }
}
