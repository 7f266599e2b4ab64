// Stand-in for BasePopup's BasePopupWindow (razerdp.basepopup), written from its callers: only the type, the app never makes one.
package razerdp.basepopup;

public abstract class BasePopupWindow {
}
