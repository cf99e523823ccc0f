/*
 * Value holder that pairs a day figure with a count; two models are compared and hashed by both
 * fields together.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DailyModel {

    public long days;
    public int count;

    public DailyModel(long days, int count) {
        this.days = days;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getDays() {
        return this.days;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Two models are equal only when days and count both match. DailyModel is final, so
        // instanceof cannot admit a subclass.
        if (this == o) {
            return true;
        } else if (!(o instanceof DailyModel)) {
            return false;
        } else {
            DailyModel other = (DailyModel)o;
            if (this.days != other.days) {
                return false;
            } else {
                return this.count == other.count;
            }
        }
    }

    /**
     * Combines both fields the same way equals compares them: for days=2 and count=3 the result is
     * 2 * 31 + 3 = 65.
     */
    public int hashCode() {
        return Long.hashCode(this.days) * 31 + Integer.hashCode(this.count);
    }

    @NonNull
    public String toString() {
        return "DailyModel(days=" + this.days + ", count=" + this.count + ")";
    }
}
