// Stand-in for CircleDialog's DialogParams (com.mylhyl.circledialog.params), written from its callers.
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** 窗口动画样式，0 为默认 */
    public int animStyle;
}
