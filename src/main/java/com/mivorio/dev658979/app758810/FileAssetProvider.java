/*
 * Serves files from the app's assets through a content URI, taking the URI path without its
 * leading slash as the asset path. Reads open the asset with AssetManager.openFd, and an
 * IOException is reported as FileNotFoundException with a message built from the URI. query
 * describes the asset in one row whose name and data columns both hold the URI's last path
 * segment. Every asset is typed image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev658979.app758810;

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
 * {@link ContentProvider} zwracający zawartość assetów.
 * Ścieżka Uri (bez początkowego '/') jest ścieżką do assetu.
 */
public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate and used by the open and query methods.
	 */
	private AssetManager assetManager;

	private static String getErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Same type for every URI, whatever the asset actually holds.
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
		final String assetPath = uri.getPath().substring(1);
		if (assetPath != null) {
			try {
				return assetManager.openFd(assetPath);

			} catch (IOException e) {
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		} else {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Returns no descriptor; reads are served by openAssetFile and openTypedAssetFile instead.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		final String assetPath = uri.getPath().substring(1);
		if (assetPath != null) {
			try {
				return assetManager.openFd(assetPath);

			} catch (IOException e) {
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		} else {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final String assetPath = uri.getPath().substring(1);
		// Stays 0 when the asset can't be opened, and then the size column is left out of the
		// cursor rather than reported as zero; an empty asset is treated the same way.
		long size = 0;
		if (assetPath != null) {
			try {
				// The descriptor is opened only to read its length and is closed right after.
				final AssetFileDescriptor afd = assetManager.openFd(assetPath);
				if (afd != null) {
					size = afd.getLength();
					afd.close();
				}
			} catch (IOException ignored) {
			}
		}

		final String[] columns = size == 0
			? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA}
			: new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};

		final MatrixCursor cursor = new MatrixCursor(columns);
		if (size == 0) {
			cursor.addRow(new Object[]{
				uri.getLastPathSegment(),
				"image/jpeg",
				uri.getLastPathSegment()
			});
		} else {
			cursor.addRow(new Object[]{
				uri.getLastPathSegment(),
				size,
				"image/jpeg",
				uri.getLastPathSegment()
			});
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
