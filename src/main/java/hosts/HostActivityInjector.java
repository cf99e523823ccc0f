package hosts;

/** Marks a host activity injector; no members. */
public interface HostActivityInjector {
}
