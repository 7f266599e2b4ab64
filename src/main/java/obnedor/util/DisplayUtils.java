/*
 * Converts whole dp to pixels by density, rounded: 3 dp at 2.0 gives 6.
 */
package obnedor.util;

import android.content.Context;

public class DisplayUtils {

    /**
     * dp 转 px
     */
    public static int dpToPx(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
