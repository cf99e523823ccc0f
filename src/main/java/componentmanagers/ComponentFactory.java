package componentmanagers;

/** Builds a component when it is first asked for. */
public interface ComponentFactory {
    Object get();
}
