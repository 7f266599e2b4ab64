// Stand-in for JellyToolbar's JellyListener (com.yalantis.jellytoolbar.b.b), written from its callers.
package com.yalantis.jellytoolbar.b;

public abstract class b {
    public abstract void onCancelIconClicked();
}
