/*
 * Declares the trap OID catalogue contract: creating, modifying and removing records singly or in
 * batches, looking them up by id, OID, OID list or filtered page with a matching count, clearing
 * migration data, and translating a received trap's OIDs into descriptions. In the shown
 * implementation translationTrapOid takes the first matching record in list order, so running
 * sortTrapOIDByLength on the list first, which puts longer OIDs ahead, makes the most specific
 * record win.
 */
package com.drarano.dview8.database.service.mibbrowser;

import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.model.mib.TrapOID;
import com.drarano.dview8.common.model.report.TrapInfo;

import java.util.List;
import java.util.Map;

public interface TrapOIDDBService
{
    public List<TrapOID> queryTrapOidsByType(String oidType);

    public void sortTrapOIDByLength(List<TrapOID> allOids);

    public void translationTrapOid(TrapInfo reportTrap, TrapLog trapLog, List<TrapOID> trapOids);

    public void createTrapOID(TrapOID trapOid);

    public void createBatchTrapOID(List<TrapOID> trapOids);

    public void removeTrapOIDById(String bid);

    public void removeBatchTrapOIDById(List<String> ids);

    public void modifyTrapOID(TrapOID trapOid);

    public void modifyBatchTrapOID(List<TrapOID> trapOids);

    public TrapOID queryTrapOIDById(String bid);

    public List<TrapOID> likeByOid(String oid);

    public List<TrapOID> queryByOid(String oid);

    public List<TrapOID> queryInOids(List<String> oids);

    public List<TrapOID> queryTrapOIDByPage(String searchText, String type, String description, Integer pageNo, Integer pageSize,
                                Map<String, String> sorts);

    public Long countTrapOIDByPage(String searchText, String type, String description);

    public TrapOID queryOneByOid(String oid);

    public void removeMigrationData();
}
