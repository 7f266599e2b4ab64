// Stand-in for CircleDialog's TextParams (com.mylhyl.circledialog.params), written from its callers.
package com.mylhyl.circledialog.params;

import android.view.Gravity;

public class TextParams {
    /** 文字对齐 */
    public int gravity = Gravity.CENTER;
    /** 内边距：左、上、右、下（像素） */
    public int[] padding = {40, 30, 40, 30};
}
