// Stand-in for IPagerTitleView (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

/** 标题（一个 View）：选中状态变化时被通知 */
public interface d {
    void a(boolean selected);
}
