package viewer;

/** Marks a viewer activity injector; no members. */
public interface ViewerActivityInjector {
}
