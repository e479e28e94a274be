/*
 * An immutable event that holds only an integer type; receivers branch on getType.
 */
package com.vallelia.veryfitpro.base;

/**
 * An app-wide event on the EventBus. Type 300: Bluetooth has been turned on.
 */
public class BaseMessage {
    private final int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BaseMessage{type=" + type + "}";
    }
}
