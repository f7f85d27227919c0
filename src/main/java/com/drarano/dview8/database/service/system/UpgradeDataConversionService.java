/*
 * Declares one operation that converts stored user data for a given version string.
 */
package com.drarano.dview8.database.service.system;

public interface UpgradeDataConversionService {

	void upgradeUserDataByVersion(String version);

}
