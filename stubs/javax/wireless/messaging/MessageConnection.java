/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves:
 * a connection that makes and sends messages.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Unlike JSR-120: no binary messages or receiving.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    /**
     * Makes a new message of the given type for this connection.
     *
     * @param type the message type, such as TEXT_MESSAGE
     * @return the new message
     */
    Message newMessage(String type);

    /**
     * Sends a message.
     *
     * @param msg the message to send
     * @throws IOException when the message can't be sent
     */
    void send(Message msg) throws IOException;
}
