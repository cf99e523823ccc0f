/*
 * Single-method callback whose onText receives a String value.
 */
package app.docs;

public interface TextCallback {
    void onText(String text);
}
