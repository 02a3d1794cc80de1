/*
 * Stand-in for the phone's SMS network, for running the suite in MicroEmulator:
 * Connector.open("sms://<number>") reaches this class, which makes text
 * messages, counts their segments as a phone does and hands each sent message
 * to the outbox, printing its number and text.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Instead of transmitting, send appends each message to the static outbox and prints it; segments
 * are counted from GSM 7-bit limits (160, then 153 per part) or UCS-2 limits (70, then 67).
 */
public class Connection implements MessageConnection, ClosedConnection {

    private static final String PREFIX = "sms://";

    // GSM 03.38 default alphabet, and its extension table whose characters take two
    private static final String GSM = "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
            + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u00c6\u00e6\u00df\u00c9"
            + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
            + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";
    private static final String GSM_EXTENSION = "\f^{}\\[~]|\u20ac";

    /** The messages sent, oldest first. */
    public static final Vector outbox = new Vector();

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.number = name.substring(PREFIX.length());
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, PREFIX + number);
    }

    public Message newMessage(String type, String address) {
        // WMA also offers binary messages, but this stub rejects every type except text.
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public int numberOfSegments(Message message) {
        String text = ((TextMessage) message).getPayloadText();
        if (text == null) {
            text = "";
        }
        int septets = 0;
        for (int i = 0; i < text.length() && septets >= 0; i++) {
            if (GSM.indexOf(text.charAt(i)) >= 0) {
                septets++;
            } else if (GSM_EXTENSION.indexOf(text.charAt(i)) >= 0) {
                septets += 2;
            } else {
                septets = -1;
            }
        }
        if (septets >= 0) {
            return septets <= 160 ? 1 : (septets + 152) / 153;
        }
        // outside the GSM alphabet the text goes as UCS-2
        return text.length() <= 70 ? 1 : (text.length() + 66) / 67;
    }

    /**
     * Unlike WMA, which blocks until a message arrives, this stub throws at once.
     */
    public Message receive() throws IOException {
        throw new IOException("No incoming messages");
    }

    public void send(Message message) throws IOException {
        outbox.addElement(message);
        System.out.println("SMS to " + message.getAddress().substring(PREFIX.length()) + ": "
                + ((TextMessage) message).getPayloadText());
    }

    public void setMessageListener(MessageListener listener) throws IOException {
    }

    public void close() throws IOException {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String payload;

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
            return payload;
        }

        public void setPayloadText(String payload) {
            this.payload = payload;
        }
    }
}
