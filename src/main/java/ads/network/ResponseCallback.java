/*
 * Receives one AdRequester outcome: a typed result, or an error code with a message.
 */
package ads.network;

public interface ResponseCallback<T> {
    void onError(int code, String message);

    void onSuccess(T result);
}
