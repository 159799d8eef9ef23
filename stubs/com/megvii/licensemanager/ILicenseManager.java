/*
 * Stand-in for the Megvii licence manager's ILicenseManager (com.megvii.licensemanager, no registry
 * serves it): an SDK's licence store that Manager fills from the licence server; a type only.
 */
package com.megvii.licensemanager;

public interface ILicenseManager {
}
