/*
 * Checked exception carrying one of six location failure kinds as its reason, alongside an
 * underlying cause that may be null.
 */
package app.location;

public final class LocationException extends Exception {
    public final ErrorType reason;

    public LocationException(ErrorType errorType, Throwable cause) {
        super(cause);
        this.reason = errorType;
    }

    public enum ErrorType {
        NO_FEATURE,
        DISABLED,
        PERMISSION_DENIED,
        TIMEOUT,
        CANCELED,
        DETECT_MOCK_LOCATION
    }
}
