/*
 * Exposes one fixed file in the app's private files directory through a content URI, so another
 * app can write a photo into it. onCreate makes sure the file exists. openFile returns a
 * read-write descriptor for that file whatever URI is asked for, and getType reports JPEG. Insert,
 * query, update and delete do nothing.
 */
package com.jalranex.ifood.module.mine.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 没有外部存储时，让相机应用把照片写到应用内部存储中的临时头像文件（files/temp_photo.jpg）
 */
public class InternalStorageContentProvider extends ContentProvider {

    /**
     * This must match the authority the provider is registered under in the manifest, or
     * CONTENT_URI will not resolve to this provider.
     */
    public static final String AUTHORITY = "com.jalranex.ifood.internalstorage";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

    /** 与 MineMainFragmentNew 中的临时文件同名 */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    @Override
    public boolean onCreate() {
        try {
            // Creating the file up front lets openFile find it. If creation fails, the provider
            // reports that it did not start.
            File tempFile = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File tempFile = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
        // The uri and mode arguments are ignored, and every request gets the same file opened
        // read-write. If the file is gone, null is returned.
        if (tempFile.exists()) {
            return ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_WRITE);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
