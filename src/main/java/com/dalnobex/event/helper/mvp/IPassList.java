package com.dalnobex.event.helper.mvp;

/**
 * Receives a plain list that a DAO has built.
 */
public interface IPassList<T> {

    void handleData(PassList<T> response);
}
