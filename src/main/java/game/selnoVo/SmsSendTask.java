/*
 * Runnable that opens a wireless-messaging connection at url, then sends text as a text message
 * addressed to that same url. It then runs onSuccess. An exception thrown while opening, building
 * or sending, or thrown by onSuccess itself, runs onFailure instead. The connection is closed in
 * finally whenever it was opened, and any error during close is ignored.
 */
package game.selnoVo;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import game.Action;

public final class SmsSendTask implements Runnable {
    private final String url;
    private final String text;
    private final Action onSuccess;
    private final Action onFailure;

    SmsSendTask(String url, String text, Action onSuccess,
            Action onFailure) {
        this.url = url;
        this.text = text;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector
                    .open(url);
            TextMessage msg = (TextMessage) conn
                    .newMessage("text");
            msg.setAddress(url);
            msg.setPayloadText(text);
            conn.send(msg);
            onSuccess.perform();
        } catch (Exception e) {
            onFailure.perform();
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
