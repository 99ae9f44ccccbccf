/*
 * A content provider whose only working operation is openFile. Every URI, whatever its path, opens
 * the same file in the app's files directory read-only, and getType always reports JPEG. Query,
 * insert, delete and update do nothing and return null or zero.
 */
package net.renretix.tomato;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the condition screen's private "sharepic" file read-only, to the app that a share grants
 * it to. The provider is not exported, so no other app reads it without that grant.
 */
public final class SharePicProvider extends ContentProvider {
	/**
	 * Share intents carry this URI, and openFile ignores its path, so only the authority decides
	 * that the resolver reaches this class.
	 */
	static final Uri URI = Uri.parse("content://net.clock.tomato.sharepic/sharepic");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// ParcelFileDescriptor.open throws FileNotFoundException when no share picture has been
		// written yet.
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "sharepic"),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
