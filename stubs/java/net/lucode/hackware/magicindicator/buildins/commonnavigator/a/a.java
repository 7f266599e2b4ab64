// Stand-in for CommonNavigatorAdapter (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

public abstract class a {
    public abstract int getCount();

    public abstract d getTitleView(Context context, int index);

    public abstract c getIndicator(Context context);
}
