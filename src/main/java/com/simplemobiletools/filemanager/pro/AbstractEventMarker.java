/*
 * Abstract class with no members; it declares no state or behavior.
 */
package com.simplemobiletools.filemanager.pro;

public abstract class AbstractEventMarker {
}
