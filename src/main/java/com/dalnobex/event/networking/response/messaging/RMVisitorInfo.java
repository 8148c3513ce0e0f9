package com.dalnobex.event.networking.response.messaging;

/**
 * The visitor that a chat is held with.
 */
public class RMVisitorInfo {
}
