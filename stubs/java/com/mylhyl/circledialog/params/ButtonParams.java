// Stand-in for CircleDialog's ButtonParams (com.mylhyl.circledialog.params), written from its callers.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    /** 按钮文字颜色 */
    public int textColor = 0xFF007AFF;
}
