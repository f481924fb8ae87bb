/*
 * Immutable priority value compared by its int. PRIORITY_HIGH holds 1 and PRIORITY_NORMAL holds 2.
 * PRIORITY_FROM_VALUE makes a new instance for any int, which equals the shared constant with the
 * same number and has the same hash.
 */
package jp.zenvanex.omotenashi.push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalNotificationPriority {

    /**
     * The annotation has source retention and no members, so it only marks intent and nothing
     * checks the range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
    }

    public static final int PRIORITY_VALUE_HIGH = 1;
    public static final int PRIORITY_VALUE_NORMAL = 2;
    public static final LocalNotificationPriority PRIORITY_HIGH =
            new LocalNotificationPriority(PRIORITY_VALUE_HIGH);
    public static final LocalNotificationPriority PRIORITY_NORMAL =
            new LocalNotificationPriority(PRIORITY_VALUE_NORMAL);

    private final int mPriority;

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass())
            return false;

        final LocalNotificationPriority other = (LocalNotificationPriority) obj;
        if (this == other)
            return true;

        // This call resolves to the overload taking LocalNotificationPriority, which compares
        // values, so it does not recurse.
        return equals(other);
    }

    public boolean equals(LocalNotificationPriority other) {
        if (other == null)
            return false;
        return this.getPriorityValue() == other.getPriorityValue();
    }

    private LocalNotificationPriority(@Priority int priority) {
        this.mPriority = priority;
    }

    public static LocalNotificationPriority PRIORITY_FROM_VALUE(@Priority int priority) {
        return new LocalNotificationPriority(priority);
    }

    public int getPriorityValue() {
        return this.mPriority;
    }

    @Override
    public int hashCode() {
        return this.mPriority;
    }
}
