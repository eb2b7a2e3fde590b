/*
 * Turns a picked-image Uri into a file path. File Uris return their path directly; document Uris
 * are mapped either to a path on primary external storage or to a media-store row; other content
 * Uris are queried for the data column. Anything unresolved yields "".
 */
package com.common.until;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 选图返回的 Uri（file://、content://，以及 4.4 起 ACTION_OPEN_DOCUMENT 的文档 Uri）对应的文件路径，
     * 找不到时返回 ""
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // 文档 id 形如 "primary:DCIM/a.jpg" 或 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // Splitting with a limit of 2 keeps any later colons in the path part.
            if (split.length < 2) {
                return "";
            }
            // Only the primary volume is turned into a path; other volumes give "".
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : "";
            }
            if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
                return "";
            }
            // The media document id becomes an _ID selection against the external images table.
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{split[1]};
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return "";
        }
        try {
            // The cursor is closed even when reading the first row throws.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
