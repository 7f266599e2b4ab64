// Stand-in for IPagerTitleView (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** 标题（一个 View）：选中状态变化时被通知 */
public interface IPagerTitleView {
    void onSelectedChanged(boolean selected);
}
