/*
 * Single-method contract that turns a long timestamp value into a display string.
 */
package app.files2;

public interface TimestampFormatter {
    String format(long timestamp);
}
