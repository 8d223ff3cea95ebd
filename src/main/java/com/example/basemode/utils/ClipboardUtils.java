/*
 * Checks strings for emptiness and copies plain text to the system clipboard with a confirmation
 * toast.
 */
package com.example.basemode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ClipboardUtils {
    /**
     * Treats null, the empty string and the literal text null in any letter case as empty.
     */
    public static boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || str.equalsIgnoreCase("null");
    }

    /**
     * On success a short toast confirms the copy; any failure is printed and no toast is shown.
     */
    public static void copyToClipboard(Context context, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", content);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
