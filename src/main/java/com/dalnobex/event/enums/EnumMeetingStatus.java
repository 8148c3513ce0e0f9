package com.dalnobex.event.enums;

/**
 * The B2B meeting statuses and the role filters of the meeting lists: value is the code that a
 * meeting stores (and the filter slot of the lists), string the label that the lists show and
 * that turns back into the constant's name with spaces as underscores.
 */
public enum EnumMeetingStatus {
    ALL(0, "All"),
    PENDING(1, "Pending"),
    CONFIRMED(2, "Confirmed"),
    REJECTED(3, "Rejected"),
    ATTENDED(4, "Attended"),
    CANCELLED(5, "Cancelled"),
    NO_SHOW(6, "No Show"),
    WITH_DRAW(7, "With Draw"),
    CANNOT_ATTEND(8, "Cannot Attend"),
    ROLE_AS_HOST(9, "Role As Host"),
    ROLE_AS_INVITEE(10, "Role As Invitee"),
    ROLE_AS_PARTICIPANT(11, "Role As Participant");

    private final int value;
    private final String string;

    EnumMeetingStatus(int value, String string) {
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
