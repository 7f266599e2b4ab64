package obnedor.emotioninput;

/**
 * 标记插入的表情文本，删除时整体删除
 */
public class PlaceholderSpan {
}
