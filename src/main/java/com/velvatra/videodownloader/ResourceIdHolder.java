/*
 * Empty abstract class with no fields or methods, so it holds no state.
 */
package com.velvatra.videodownloader;

public abstract class ResourceIdHolder {
}
