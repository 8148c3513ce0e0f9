package com.dalnobex.event.networking;

/**
 * Callback of {@link NetworkController#NetworkCall}: onSuccess gets the parsed body of a 2xx answer;
 * onError gets a {@link FailureException} for any other answer, or the transport error itself.
 */
public interface IApiResponse<T> {

    void onSuccess(T response);

    void onError(Throwable throwable);
}
