package com.dalnobex.event.helper.mvp;

/**
 * Receives one record that a DAO has loaded.
 */
public interface IPassData<T> {

    void handleData(PassDataObject<T> response);
}
