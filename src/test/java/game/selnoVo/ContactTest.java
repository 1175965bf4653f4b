/*
 * Checks the contact view's call and SMS keys in MicroEmulator against the test server. With a
 * number, left soft makes the platform ask to handle a tel: URL. Without one, it shows the
 * registered or unregistered notice and asks the server, which logs this as request 5. Fire sends
 * an SMS, which the emulator writes to smsFile, or reports failure for an empty number. Both cases
 * must end with no SMS connection left open.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.cldc.sms.Connection;

import game.Network;
import game.PlayerInfo;
import game.Settings;
import game.Texts;

public class ContactTest extends GameTest {
    /**
     * Shows a player named Alice with the given phone number, opened from the list screen.
     */
    private static ContactInfo view(String phone) {
        PlayerInfo p = new PlayerInfo();
        p.name = "Alice";
        p.phone = phone;
        ContactInfo contact = new ContactInfo(p, Screen.listScreen);
        contact.show();
        return contact;
    }

    @Test
    public void callingANumberAsksTheHostToDial() throws Exception {
        List<String> notices = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, e) -> notices.add(text));
        view("5552002");
        press(LEFT_SOFT);
        tickUntil(() -> notices.contains("MIDlet requests that the device handle the following URL: tel:5552002"));
    }

    @Test
    public void callingWithoutANumberNotifiesAndAsksTheServer() throws Exception {
        assertTrue(Settings.getInstance().registered);
        int requests = logCount("request 5 from Player");
        ContactInfo contact = view("");
        press(LEFT_SOFT);
        // When registered, the contact view stays shown under the notice; the unregistered case
        // below expects the menu instead.
        assertSame(contact, Canvas.shown);
        assertEquals(Texts.registeredNotice(), Screen.text);
        tickUntil(() -> "We will ask the player to add a phone number.".equals(Screen.text));

        // The login answer says whether I am registered; the roster's Player is made unregistered.
        server.roster.get(0)[10] = "no";
        Network.getInstance().login();
        tickUntil(() -> !Settings.getInstance().registered);
        // Clears the earlier message so the next notice is checked on its own.
        Screen.showMessage(null);
        view("");
        press(LEFT_SOFT);
        assertEquals(Texts.unregisteredNotice(), Screen.text);
        assertSame(Screen.menuScreen, Canvas.shown);
        tickUntil(() -> "We will ask the player to add a phone number.".equals(Screen.text));
        // Both calls without a number reached the server, one for each registration state.
        assertEquals(2, logCount("request 5 from Player") - requests);
        // Restores registration, so later tests start registered as this test's first assertion
        // expects.
        server.roster.get(0)[10] = "yes";
        Network.getInstance().login();
        tickUntil(() -> Settings.getInstance().registered);
    }

    @Test
    public void anSmsIsSentOrFails() throws Exception {
        view("5553003");
        press(FIRE);
        tickUntil(() -> "SMS sent.".equals(Screen.text) && Connection.openCount == 0);
        assertTrue(Files.readAllLines(smsFile.toPath()).contains("sms://5553003\tCome and play with me!"));

        Screen.showMessage(null);
        view("");
        press(FIRE);
        tickUntil(() -> "The SMS could not be sent.".equals(Screen.text) && Connection.openCount == 0);
        // An empty number must write no SMS line.
        assertFalse(Files.readAllLines(smsFile.toPath()).contains("sms://\tCome and play with me!"));
    }
}
