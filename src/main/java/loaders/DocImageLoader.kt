package loaders

/** Loads a page's image for the editor. */
interface DocImageLoader
