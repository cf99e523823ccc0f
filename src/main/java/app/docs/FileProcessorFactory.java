package app.docs;

import java.io.File;

public interface FileProcessorFactory {
    /**
     * Builds a DocsDetailsModel from the given File, and a lambda can implement it.
     */
    DocsDetailsModel create(File file);
}
