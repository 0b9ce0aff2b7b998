/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves:
 * a message that a MessageConnection sends.
 */
package javax.wireless.messaging;

/**
 * Empty, unlike JSR-120's address methods.
 */
public interface Message {
}
