package app.files2;

import java.io.File;
import java.util.List;

/**
 * Returns the size of file as a raw List: the magnitude at index 0 and the unit at 1, in the text
 * and unit that implementations decide.
 */
public interface DocSizeFormatter {
    List format( File file );
}
