/*
 * Declares the hook through which a DriveActivity receives its injected members.
 */
package com.draradex.kotlin.feature.drive.ui;

public interface DriveActivity_GeneratedInjector {
  void injectDriveActivity(DriveActivity driveActivity);
}
