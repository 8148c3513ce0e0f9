package com.dalnobex.event.enums;

/**
 * The user types of the app: value is the persona code the server stores, string the user type
 * that the screens compare with.
 */
public enum EnumMobilePersona {
    EXHIBITOR(0, "Exhibitor"),
    GUEST(1, "Guest"),
    VISITOR(2, "Visitor"),
    DELEGATE(3, "Delegate"),
    ORGANIZER(4, "Organizer");

    private final int value;
    private final String string;

    EnumMobilePersona(int value, String string) {
        this.value = value;
        this.string = string;
    }

    public int getValue() {
        return value;
    }

    public String getString() {
        return string;
    }
}
