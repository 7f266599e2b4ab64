// Stand-in for IPagerIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

/** 指示器（一个 View）：bounds 是当前标题的区域，content 是标题文字的区域 */
public interface IPagerIndicator {
    void onTitleBoundsChanged(RectF bounds, RectF content);
}
