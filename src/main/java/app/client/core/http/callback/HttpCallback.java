package app.client.core.http.callback;

/**
 * Result of one HttpClient request, delivered on the main thread. onSuccess gets the envelope's
 * value (JSON text, or the string itself); onError a refusal of the server (errorMsg, errorCode);
 * onFailure a failed transport or an unreadable reply.
 */
public abstract class HttpCallback {

    /**
     * Called when the request is sent, with the id HttpClient gave it.
     */
    public void onStart(String taskId) {
    }

    public abstract void onSuccess(String result);

    public void onError(String message, int code) {
    }

    public void onFailure(String message) {
    }
}
