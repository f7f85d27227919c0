/*
 * Backs the activation-record operations with a persistence layer, passing most calls straight
 * through. The one derived value is the edition number. It reads the single stored record and
 * decodes its activation file with the license utility. It then maps the license version type to
 * an integer, and a trial license returns the record's own install edition.
 */
package com.drarano.dview8.database.service.system.impl;

import com.drarano.dview8.common.model.system.AcData;
import com.drarano.dview8.common.model.system.LicenseTypeEnum;
import com.drarano.dview8.common.model.system.SystemActiveInfo;
import com.drarano.dview8.common.utils.LicenseUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.system.SystemActiveInfoPersistence;
import com.drarano.dview8.database.service.system.SystemActiveInfoDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemActiveInfoDBServiceImpl implements SystemActiveInfoDBService {

	@Autowired
	private SystemActiveInfoPersistence SystemActiveInfoPersistence;

	@Override
	public SystemActiveInfo add(SystemActiveInfo SystemActiveInfo) {
		return SystemActiveInfoPersistence.insert(SystemActiveInfo);
	}

	@Override
	public List<SystemActiveInfo> adds(List<SystemActiveInfo> list) {
		return SystemActiveInfoPersistence.batchInsert(list);
	}

	@Override
	public SystemActiveInfo modify(SystemActiveInfo SystemActiveInfo) {
		return SystemActiveInfoPersistence.updateById(SystemActiveInfo);
	}

	@Override
	public List<SystemActiveInfo> modifys(List<SystemActiveInfo> SystemActiveInfos) {
		// The result of the batch update is not used; the method returns the same list it was
		// given.
		SystemActiveInfoPersistence.batchUpdateById(SystemActiveInfos);
		return SystemActiveInfos;
	}

	@Override
	public List<SystemActiveInfo> queryAll() {
		return SystemActiveInfoPersistence.selectAll();
	}

	@Override
	public SystemActiveInfo queryOne() {
		return SystemActiveInfoPersistence.selectOne();
	}

	@Override
	public int querySystemEdition() {
		SystemActiveInfo systemActiveInfo = SystemActiveInfoPersistence.selectOne();
		if (systemActiveInfo != null && !Utils.isEmpty(systemActiveInfo.getActivationFile())) {
			try {
				AcData acadata = LicenseUtils
						.getReturnData(systemActiveInfo.getActivationFile());
				String versionType = acadata.getVersionType();
				int installEdition = systemActiveInfo.getInstallEdition();
				// Trial is matched ignoring case and keeps the edition stored at install. The
				// other types are matched exactly: Standard gives 1, Enterprise 2 and
				// ServiceProvider 3.
				if (versionType.equalsIgnoreCase(LicenseTypeEnum.Trial.getValue())) {
					return installEdition;
				} else if (LicenseTypeEnum.Standard.getValue().equals(versionType)) {
					return 1;
				} else if (LicenseTypeEnum.Enterprise.getValue().equals(versionType)) {
					return 2;
				} else if (LicenseTypeEnum.ServiceProvider.getValue().equals(versionType)) {
					return 3;
				}
			} catch (Exception e) {
				// Any exception while decoding the file or reading its fields is printed, and the
				// method falls through to 0.
				e.printStackTrace();
			}

		}
		// 0 results when no record exists, when the activation file is empty, when decoding
		// throws, or when the version type matches none of the four types.
		return 0;
	}

	@Override
	public void removeAll() {
		SystemActiveInfoPersistence.removeAll();
	}
}
