/*
 * Tracks whether a pooled object has been released, so code holding one can fail fast if it uses
 * the object after release. FactoryPool sets the flag on acquire and on release.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {

    public StateVerifier() { }

    @NonNull
    public static StateVerifier newVerifier() {
        return new DefaultStateVerifier();
    }

    public abstract void setReleased(boolean isReleased);

    public abstract void assertNotReleased();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by assertNotReleased on another.
         */
        public volatile boolean released;

        public DefaultStateVerifier() { }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }

        @Override
        public void assertNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }


}
