/*
 * Wraps a drawable as an ImageSpan, giving it its intrinsic size as bounds when none are set,
 * because the span sizes and draws by those bounds.
 */
package obnedor.emotioninput;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片 span，按 ImageSpan 整体删除
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
