package componentcore;

/** Holder of a generated dependency component. */
public interface ComponentProvider {
    Object generatedComponent();
}
