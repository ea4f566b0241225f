/*
 * Exposes the SDK table read-only through two URI patterns under its authority: "sdk" for the
 * collection and "sdk/#" for one numbered row. getType maps them to directory and item MIME types,
 * query answers both with the same full-table cursor, and any other URI throws
 * IllegalArgumentException.
 */
package com.mitanor.cornassit.main.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 对外提供 SDK 数据的 ContentProvider：
 * 查询操作交给 SDKDBManager 处理，插入、更新、删除不做任何处理。
 *
 */
public class ContentProviderOuter extends ContentProvider {

    private static final String PROVIDER_NAME = "com.mitanor.cornassit.ContentProviderOuter";

    /**
     * Match codes returned by MATCHER; their values only need to differ from each other and from
     * NO_MATCH.
     */
    private static final int SDK = 0x111;
    private static final int SDKS = 0x222;

    /**
     * Built once in the static block; an unmatched URI yields NO_MATCH, which falls to the default
     * branch.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(PROVIDER_NAME, "sdk", SDKS);
        MATCHER.addURI(PROVIDER_NAME, "sdk/#", SDK);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (MATCHER.match(uri)) {
            case SDKS:
                type = "vnd.android.cursor.dir/sdk";
                break;
            case SDK:
                type = "vnd.android.cursor.item/sdk";
                break;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor ret;
        switch (MATCHER.match(uri)) {
            // The number in an "sdk/#" URI is not used here: both cases return every row of the
            // SDK table.
            case SDK:
                ret = SDKDBManager.getInstance().querySDKInfo();
                break;
            case SDKS:
                ret = SDKDBManager.getInstance().querySDKInfo();
                break;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
