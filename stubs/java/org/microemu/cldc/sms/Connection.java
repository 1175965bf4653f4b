/*
 * STAND-IN for a phone's SMS connection. MicroEmulator opens org.microemu.cldc.sms.Connection for
 * "sms://" URLs, and the one its jsr-120 jar ships sends nothing; this one, found first on the
 * classpath, appends each sent message as "address<TAB>text" to the file named by the system
 * property sms.file (default sms-sent.txt), and fails for an address that is not a phone number.
 * openCount counts the connections opened and not yet closed.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    public static volatile int openCount;
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        openCount++;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    /**
     * Any type gives a text message here, where JSR-120 gives a binary one for "binary" and
     * rejects unknown types.
     */
    public Message newMessage(String type, String to) {
        Text message = new Text();
        message.setAddress(to);
        return message;
    }

    public void send(Message message) throws IOException {
        String to = message.getAddress();
        String number = to == null || !to.startsWith("sms://") ? "" : to.substring(6);
        if (!number.matches("\\+?[0-9]+")) {
            throw new IOException("not a phone number: " + to);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(System.getProperty("sms.file", "sms-sent.txt"), true), "UTF-8")) {
            out.write(to + "\t" + ((TextMessage) message).getPayloadText() + "\n");
        }
    }

    /**
     * Always 1; JSR-120 counts segments by length.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("this stand-in only sends");
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
        openCount--;
    }

    static final class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
