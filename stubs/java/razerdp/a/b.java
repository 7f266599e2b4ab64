// Stand-in for BasePopup's BasePopupWindow (razerdp.a.b), written from its callers: only the type, the app never makes one.
package razerdp.a;

public abstract class b {
}
