/*
 * Serves the device's picture library as a content provider whose rows are built from the file
 * paths a test puts in PATHS. Only query returns data; insert, delete and update change nothing.
 * Tests register it under the media authority with Robolectric.setupContentProvider and fill PATHS
 * before opening a picture grid.
 */
package com.ralvetec.cymjoe.klez.events;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's picture library (MediaStore, authority "media") holding the files a test puts in,
 * for the app's picture grids (LocalMediaLoader, PictureSelector's loader) to list.
 */
public class FakeMedia extends ContentProvider {

    /**
     * Static and shared across tests, so a test clears it before adding paths; the path at index i
     * gets id i + 1.
     */
    public static final List<String> PATHS = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(projection);
        // A URI ending in digits asks for one picture by id; any other URI lists every path, with
        // -1 meaning all.
        long one = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        // Walks backwards so the last path added comes first; with three paths the ids come out 3,
        // 2, 1.
        for (int i = PATHS.size() - 1; i >= 0; i--) {
            if (one != -1 && one != i + 1) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                switch (projection[k]) {
                    case MediaStore.MediaColumns._ID:
                        row[k] = i + 1;
                        break;
                    case MediaStore.MediaColumns.DATA:
                        row[k] = PATHS.get(i);
                        break;
                    case MediaStore.MediaColumns.MIME_TYPE:
                        row[k] = "image/png";
                        break;
                    // Every other requested column gets the text Camera.
                    default:
                        row[k] = "Camera";
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
