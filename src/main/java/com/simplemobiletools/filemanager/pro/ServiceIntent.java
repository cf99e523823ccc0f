/*
 * Rebuilds a search index of the home folder on the IntentService worker thread. onHandleIntent
 * first deletes all stored rows, then indexDirectory walks the tree recursively. buildFileEntry
 * turns each child into a SearchDatabase row, and each row is inserted by blocking on the DAO's
 * suspend call. Database Exceptions are sent to Crashlytics and skipped so the walk continues;
 * Errors are dropped silently.
 */
package com.simplemobiletools.filemanager.pro;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.simplemobiletools.filemanager.pro.extensions.AudioImageKt;
import com.simplemobiletools.filemanager.pro.extensions.ContextKt;
import com.simplemobiletools.filemanager.pro.helpers.Config;

import extensions.MimeTypeResolver;
import fileutils.FileSizeUtils;

import java.io.File;
import java.util.HashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class ServiceIntent extends IntentService {
    public ServiceIntent() {
        // IntentService uses this name for its worker thread.
        super("search_tag");
    }

    /**
     * Returns null for entries that no longer exist, and on any exception. A path
     * found in map is treated as a file and takes its modified time from the map; remove consumes
     * it.
     */
    public final SearchDatabase buildFileEntry(File file, boolean computeFolderSize, HashMap<String, Long> map) {
        try {
            String absolutePath = file.getAbsolutePath();
            String name = file.getName();
            long length = file.length();
            // A zero length alone does not reject an entry: an existing empty file or directory
            // passes, and only paths that do not exist are dropped. A positive length skips the
            // exists check.
            if (length <= 0 && !file.exists()) {
                return null;
            }
            // indexDirectory always passes an empty map, so there knownModified is null and
            // isDirectory comes from file.isDirectory().
            Long knownModified = map.remove(absolutePath);
            long size = 0;
            boolean isDirectory = knownModified == null && file.isDirectory();
            int childCount = 0;
            if (isDirectory) {
                childCount = FileSizeUtils.INSTANCE.countItems(file, false);
                // Without the flag a directory keeps size 0 and only its child count is filled in.
                if (computeFolderSize) {
                    size = FileSizeUtils.INSTANCE.getFolderSize(file, false);
                }
            } else {
                size = file.length();
            }
            long lastModified = knownModified != null ? knownModified.longValue() : file.lastModified();
            String path = file.getPath();
            String mimeType = MimeTypeResolver.getMimeType(path);
            Uri uri = null;
            // Only audio files get a cover-image Uri; otherwise uri stays null and String.valueOf
            // stores the text "null".
            if (mimeType.contains("audio")) {
                uri = AudioImageKt.getAudioImageFromPath(this, path);
            }
            return new SearchDatabase(absolutePath, name, isDirectory, childCount, size, lastModified, false, String.valueOf(uri), "", "");
        } catch (Exception ignored) {
            return null;
        }
    }

    public final void indexDirectory(String path) {
        File[] files = new File(path).listFiles();
        // folder sizes are only calculated when flag 4 is set for this folder
        boolean computeFolderSize = (ContextKt.getConfig(this).getFolderSorting(path) & 4) != 0;
        // listFiles gives null for a path that is not a readable directory; a null or an empty
        // listing ends this level.
        if (files == null) {
            return;
        }
        if (files.length == 0) {
            return;
        }
        DatabaseforSearch database = null;
        for (File file : files) {
            if (file.isDirectory()) {
                HashMap<String, Long> map = new HashMap<>();
                SearchDatabase folderItem = buildFileEntry(file, computeFolderSize, map);
                // A folder whose entry could not be built is not descended into, but a failed
                // insert still lets the recursion below run.
                if (folderItem != null) {
                    try {
                        DatabaseforSearch.Companion companion = DatabaseforSearch.Companion;
                        Context applicationContext = getApplicationContext();
                        database = companion.getInstance(applicationContext);
                        if (database != null) {
                            SearchDatabaseDao searchDao = database.searchDatabaseDao();
                            if (searchDao != null) {
                                // runBlocking waits for each insert, so rows are written one by
                                // one in listing order on the worker thread.
                                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> searchDao.insertSearchResult(folderItem, c));
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Error ignored) {
                    }
                    String folderPath = file.getPath();
                    // Each subfolder's own row is inserted before its contents, and the
                    // subfolder's own sorting flag is read afresh in the recursive call.
                    indexDirectory(folderPath);
                }
            } else {
                SearchDatabase fileItem = buildFileEntry(file, computeFolderSize, new HashMap<>());
                if (fileItem != null) {
                    try {
                        DatabaseforSearch.Companion companion = DatabaseforSearch.Companion;
                        Context applicationContext = getApplicationContext();
                        database = companion.getInstance(applicationContext);
                        if (database != null) {
                            SearchDatabaseDao searchDao = database.searchDatabaseDao();
                            if (searchDao != null) {
                                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> searchDao.insertSearchResult(fileItem, c));
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Error ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Config config = ContextKt.getConfig(this);
        // With no config, homeFolder is null and String.valueOf passes the text "null" as the
        // path.
        String homeFolder = config != null ? config.getHomeFolder() : null;
        try {
            DatabaseforSearch.Companion companion = DatabaseforSearch.Companion;
            Context applicationContext = getApplicationContext();
            DatabaseforSearch database = companion.getInstance(applicationContext);
            if (database != null) {
                SearchDatabaseDao searchDao = database.searchDatabaseDao();
                if (searchDao != null) {
                    // Deletion finishes before the walk starts; if it throws, indexing still goes
                    // ahead on top of the old rows.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> searchDao.deleteAll(c));
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Error ignored) {
        }
        indexDirectory(String.valueOf(homeFolder));
    }
}
