package pages;

/** Marks a page activity injector; no members. */
public interface PageActivityInjector {
}
