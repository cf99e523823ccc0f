/*
 * Casts to whatever type the caller expects, without checking; a mismatch fails later, where the
 * value is used.
 */
package componentcore;

public final class Casts {
    private Casts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T uncheckedCast(Object o) {
        return (T) o;
    }
}
