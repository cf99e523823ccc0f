package listeners

/** Hears the page files that a PDF rendering adds. */
interface RenderedPageListener
