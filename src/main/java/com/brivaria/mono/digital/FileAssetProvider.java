/*
 * Serves files from the app's assets through content URIs, using the URI path without its leading
 * slash as the asset name. onCreate stores the AssetManager that openAssetFile, openTypedAssetFile
 * and query then use to open that asset. query answers with a one-row cursor of name, size when
 * known, MIME type and data, while getType reports image/jpeg for every URI. delete and update
 * change nothing and return 0, and insert returns null.
 */
package com.brivaria.mono.digital;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This {@link android.content.ContentProvider} provides shared access to files, and handles
 * requests for files under the assets directory.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String getUnableToOpenMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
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
    public boolean onCreate() {
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            }
            catch (IOException e) {
            }
        }

        throw new FileNotFoundException(getUnableToOpenMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Maps the URI exactly as openAssetFile does; mimeTypeFilter and opts are not consulted.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            }
            catch (IOException e) {
            }
        }

        throw new FileNotFoundException(getUnableToOpenMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, so a missing asset and an empty one look the
        // same to the cursor built below.
        long fileSize = 0L;
        if (path != null) {
            try {
                AssetFileDescriptor fileDescriptor = assetManager.openFd(path);
                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once; a
                        // failing close is ignored.
                        fileDescriptor.close();
                    }
                    catch (IOException e) {
                    }
                }
            }
            catch (IOException e) {
            }
        }

        // A zero size drops the SIZE column, giving three columns instead of four. A 2048-byte
        // asset named a.jpg yields the row a.jpg, 2048, image/jpeg, a.jpg.
        String[] cols = fileSize == 0L ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor matrixCursor = new MatrixCursor(cols);
        Object[] items = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        matrixCursor.addRow(fileSize == 0L ? items : new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
