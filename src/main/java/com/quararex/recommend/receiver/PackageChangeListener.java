/*
 * Callbacks for a package being installed on the device or removed from it.
 */
package com.quararex.recommend.receiver;

public interface PackageChangeListener {
    public void onPackageAdded();
    public void onPackageRemoved();
}
