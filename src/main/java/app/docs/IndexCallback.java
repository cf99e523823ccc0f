/*
 * Callback whose onIndexSelected receives a position as an int.
 */
package app.docs;

public interface IndexCallback {
    void onIndexSelected(int position);
}
