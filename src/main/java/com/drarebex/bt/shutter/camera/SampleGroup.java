package com.drarebex.bt.shutter.camera;

/**
 * The groups a sample belongs to.
 */
public class SampleGroup {
    public enum GroupType {
        ComponentSample, SuiteSample
    }
}
