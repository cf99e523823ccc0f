/*
 * Builds the component from its factory on the first request and hands back that same object
 * afterwards, using double-checked locking across threads.
 */
package componentmanagers;

import componentcore.ComponentProvider;

/** Creates the application component once, on first use. */
public final class AppComponentManager implements ComponentProvider {
    private final ComponentFactory factory;
    private volatile Object component;

    public AppComponentManager(ComponentFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (this) {
                // If the factory returns null, the field stays empty, so the next call asks the
                // factory again.
                if (component == null) component = factory.get();
            }
        }
        return component;
    }
}
