// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), written from its callers: a plain ImageView (the library's JNI decoder can't load on the JVM), so a GIF shows its first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
