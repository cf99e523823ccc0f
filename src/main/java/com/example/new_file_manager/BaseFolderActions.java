/*
 * Joins FolderActions and AddFilesListener under one abstract type that adds no members.
 */
package com.example.new_file_manager;

import actions.FolderActions;

import listeners.AddFilesListener;

public abstract class BaseFolderActions implements FolderActions, AddFilesListener {
}
