package app.files2;

import java.io.File;
import java.util.List;

/**
 * Returns the entries of dir as a raw List whose element type implementations decide.
 */
public interface FileLister {
    List listFiles( File dir );
}
