/*
 * Turns a picked picture's URI into a file system path, or null when no path is found. On KitKat
 * and later, document URIs are handled by provider: primary external storage maps onto the storage
 * directory, and media images are looked up by row id in the images table. Other content URIs are
 * asked for their _data column, and file URIs give their own path.
 */
package com.raldedex.shangou;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** Finds the file path behind a picked picture's URI, KitKat's document URIs included. */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri))
		{
			// A document id such as "primary:DCIM/head.png" splits into "primary" and
			// "DCIM/head.png", which gives the storage directory plus "/DCIM/head.png".
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0]))
			{
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(split[0]))
			{
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
			}
			// A document URI from another provider, or from another volume such as
			// "1234-5678:DCIM/head.png", ends here with null and does not reach the scheme checks
			// below.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme()))
		{
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
		if (cursor == null)
			return null;
		try
		{
			// Only the first row counts, and no rows gives null; the finally block closes the
			// cursor whether the read returns or throws.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		}
		finally
		{
			cursor.close();
		}
	}
}
