/*
 * Declares insert of SOIDOS records and a lookup that maps an osSOID string to a string result.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.system.SOIDOS;

import java.util.List;

public interface SOIDOSDBService {

    SOIDOS add(SOIDOS soidos);

    List<SOIDOS> adds(List<SOIDOS> soidos);

    String queryOSBySOID(String osSOID);
}
