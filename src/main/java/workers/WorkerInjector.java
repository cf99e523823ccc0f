package workers;

/** Marks a worker injector; no members. */
public interface WorkerInjector {
}
