/*
 * Resolves a picked image Uri to a file path. A file Uri gives its own path, a media documents Uri
 * is looked up by its row id in the external images table, and any other content Uri is queried
 * directly. Any other Uri, or a query with no row, gives null.
 */
package com.org.bestcandy.candypatient.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image Uri (file, media content or media document Uri) into a file path.
 */
public class FilePath {

	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Checked before the plain content case because a document Uri also has the content
		// scheme, yet its id must be looked up in the images table.
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// The document id is "<type>:<row id>", e.g. "image:42".
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { id });
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Reads the data column of the first matching row; finally closes the cursor even if reading
	 * throws.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
