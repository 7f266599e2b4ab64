/*
 * Stores and reads a single keyboard height in a private SharedPreferences file that is opened
 * once and shared by both public methods.
 */
package obnedor.emotioninput;

import android.content.Context;
import android.content.SharedPreferences;

import obnedor.util.DisplayUtils;

class KeyboardHeightPrefs {
    private static final String PREFS_NAME = "keyboard.common";

    private static final String KEY_HEIGHT = "sp.key.keyboard.height";

    private static volatile SharedPreferences prefs;

    /**
     * 保存高度到本地
     * @param ctx 上下文
     * @param height 高度
     * @return 是否提交成功
     */
    public static boolean saveKeyboardHeight(Context ctx, int height) {
        return getPrefs(ctx).edit().putInt(KEY_HEIGHT, height).commit();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        // Double-checked locking: the volatile field lets later calls skip the lock once prefs is
        // set, and the first Context passed determines which instance is kept.
        if (prefs == null) {
            synchronized (KeyboardHeightPrefs.class) {
                if (prefs == null) {
                    prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static int getKeyboardHeight(Context ctx, int realHeightTo) {
        // realHeightTo is converted by DisplayUtils.dpToPx and returned only when no height has
        // been saved.
        int defaultHeight = DisplayUtils.dpToPx(ctx, realHeightTo);
        return getPrefs(ctx).getInt(KEY_HEIGHT, defaultHeight);
    }

}
