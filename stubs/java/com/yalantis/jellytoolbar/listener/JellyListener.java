// Stand-in for JellyToolbar's JellyListener (com.yalantis.jellytoolbar.listener), written from its callers.
package com.yalantis.jellytoolbar.listener;

public abstract class JellyListener {
    public abstract void onCancelIconClicked();
}
