/*
 * Generic callback that receives either a typed result on success or a Throwable on failure.
 */
package app.location;

public interface ResultCallback<T> {
    void onFailure(Throwable throwable);

    void onSuccess(T result);
}
