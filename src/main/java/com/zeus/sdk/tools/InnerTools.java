/*
 * Small helpers that read a whole asset as UTF-8 text, test array membership, and show or hide a
 * blocking progress dialog.
 */
package com.zeus.sdk.tools;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InnerTools {
    private static final String TAG = InnerTools.class.getName();

    public static String getAssetConfigs(Context context, String assetName) {
        // The stream is closed either way; a missing asset is logged and yields null.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all chunks are joined keeps multi-byte characters that span two
            // 4096-byte reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(TAG, "fail to read asset " + assetName, e);
            return null;
        }
    }

    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            // Linear search by equals; a null array element throws.
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static ProgressDialog showProgressTip(Context context, String msg) {
        // The dialog has no title, is indeterminate and cannot be cancelled by the user, so
        // hideProgressTip must dismiss it.
        return ProgressDialog.show(context, null, msg, true, false);
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        // Accepts null or an already dismissed dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
