package org.cocos2dx.cpp.xieyi;

/**
 * The button tapped in an FXAlertDialog: true for ok, false for cancel.
 */
public interface FXCallback {

    void onResult(boolean ok);
}
