/*
 * Declares onStart and onStop callbacks for an implementing class to receive.
 */
package com.drarebex.bt.shutter.camera;

public interface IActivityLifiCycle {

    public void onStart();

    public void onStop();
}
