package com.dalnobex.event.enums;

/**
 * Where a collapsing app bar stands; value is what the lists save across a restart (1 collapses
 * the bar again on restore).
 */
public enum EnumAppBarState {
    EXPANDED(0),
    COLLAPSED(1),
    IDLE(2);

    private final int value;

    EnumAppBarState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
