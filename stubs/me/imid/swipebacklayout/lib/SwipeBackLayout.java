/*
 * Stand-in for the swipe-back layout library (not served). The app only ever turns the gesture
 * off, so this holds the switch and no gesture.
 */
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
