/*
 * Removes files recursively, deleting each folder's contents before the folder itself.
 */
package com.sz.beautyforever_doctor.util;

import java.io.File;

public class Fileutils {

    /**
     * Deletes everything inside the folder (the folder itself stays); a plain file is deleted.
     */
    public static void deleteFiles(File file) {
        // A null or missing target does nothing.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null on an I/O error, and then nothing is deleted.
            if (children != null) {
                for (File child : children) {
                    deleteFiles(child);
                    // Runs after the recursive call has emptied child, since a folder with
                    // contents would not delete. Return values are ignored, so failures pass
                    // silently.
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
