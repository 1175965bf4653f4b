/*
 * Sends one text message when run: opens a MessageConnection on the address, fills a text message
 * with that same address and the payload, sends it and then runs onSuccess. An exception anywhere
 * in that try block runs onFailure instead. Once opened, the connection is closed in the finally
 * block, and an IOException from close is ignored.
 */
package selnoVo;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import game.Action;
import game.selnoVo.*;

public final class SmsSendTask implements Runnable {
    private final String address;
    private final String payload;
    private final Action onSuccess;
    private final Action onFailure;

    SmsSendTask(String address, String payload, Action onSuccess, Action onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection connection = null;
        try {
            TextMessage message = (TextMessage) (connection = (MessageConnection) Connector.open(this.address)).newMessage("text");
            message.setAddress(this.address);
            message.setPayloadText(this.payload);
            connection.send(message);
            this.onSuccess.perform();
        } catch (Exception e) {
            this.onFailure.perform();
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }

    }
}
