/*
 * Declares an empty abstract type that cannot be instantiated directly.
 */
package com.example.new_file_manager;

public abstract class BaseFolderItem {
}
