/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves:
 * a message whose payload is text.
 */
package javax.wireless.messaging;

/**
 * No getPayloadText, unlike JSR-120.
 */
public interface TextMessage extends Message {

    /**
     * Sets the text that the message carries.
     *
     * @param data the text
     */
    void setPayloadText(String data);
}
