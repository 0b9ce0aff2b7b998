/*
 * Stand-in for the phone's SMS service, which MicroEmulator lacks: it serves
 * Connector.open("sms://<number>") and "sends" a text message by printing
 * one line "SMS to <number>: <text>" on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String number;

    /**
     * Opens a connection to the number in an sms:// URL.
     *
     * @param name the URL, sms://number
     * @return this connection
     * @throws IllegalArgumentException when the URL holds no number
     */
    public javax.microedition.io.Connection open(String name) throws IOException {
        number = name.substring(name.indexOf("://") + 3);
        if (number.length() == 0) {
            throw new IllegalArgumentException("No number in " + name);
        }
        return this;
    }

    /**
     * Makes a new text message.
     *
     * @param type the message type
     * @return the new message
     */
    public Message newMessage(String type) {
        // The type is ignored and a text message always returned, where JSR-120 throws
        // IllegalArgumentException for an unknown type.
        return new Text();
    }

    /**
     * Sends a text message by printing it with its number.
     *
     * @param msg the message made by newMessage
     */
    public void send(Message msg) {
        System.out.println("SMS to " + number + ": " + ((Text) msg).text);
    }

    /**
     * Closes the connection; it holds nothing to release.
     */
    public void close() {
    }

    private static class Text implements TextMessage {

        private String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
