/*
 * Single-method callback whose onTitle receives a title String.
 */
package app.docs;

public interface TitleCallback {
    void onTitle(String title);
}
