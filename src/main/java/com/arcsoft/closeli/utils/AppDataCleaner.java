package com.arcsoft.closeli.utils;

import android.content.Context;

import java.io.File;

/** Wipes the local data of the previous user: the databases and the cached files. */
public class AppDataCleaner {
    public static void clear(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }
}
