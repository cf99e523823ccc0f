package services;

/** Marks a service injector; no members. */
public interface ServiceInjector {
}
