/*
 * Stores records of the SOIDOS type and looks up an OS string by SOID, guarding every argument
 * before it delegates to SOIDOSPersistence.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.system.SOIDOS;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SOIDOSPersistence;
import com.drarano.dview8.database.service.monitor.SOIDOSDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SOIDOSDBServiceImpl implements SOIDOSDBService {

	@Autowired
	private SOIDOSPersistence soidosPersistence;

	@Override
	public SOIDOS add(SOIDOS soidos) {
		// A null record is handed back as null and nothing is inserted.
		if (soidos == null)
			return soidos;
		return soidosPersistence.insert(soidos);
	}

	@Override
	public List<SOIDOS> adds(List<SOIDOS> soidoses) {
		// An empty list is returned as the same reference the caller passed, not as a new list.
		if (Utils.isEmpty(soidoses))
			return soidoses;
		return soidosPersistence.batchInsert(soidoses);
	}

	@Override
	public String queryOSBySOID(String soid) {
		// An empty SOID yields null, the same result the caller must expect when no OS is found.
		if (Utils.isEmpty(soid))
			return null;
		return soidosPersistence.selectOSBySOID(soid);
	}
}
