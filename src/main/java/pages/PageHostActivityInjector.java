package pages;

/** Marks a page host activity injector; no members. */
public interface PageHostActivityInjector {
}
