package lifecycle;

/** Marks a lifecycle fragment injector; no members. */
public interface LifecycleFragmentInjector {
}
