package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.system.SOIDOS;

import java.util.List;

/**
 * SOID OS表
 */
public interface SOIDOSPersistence {

    /**
     * Declares id-keyed storage for SOIDOS records with the usual create, read, update and delete
     * operations, plus one lookup that maps a soid string to an OS string.
     */
    SOIDOS insert(SOIDOS record);

    List<SOIDOS> batchInsert(List<SOIDOS> records);

    /**
     * Returns the removed record, while deleteAll returns an int.
     */
    SOIDOS deleteById(String id);

    int deleteAll(List<String> ids);

    SOIDOS updateById(SOIDOS record);

    /**
     * Returns an int, unlike updateById, which returns the record.
     */
    int batchUpdateById(List<SOIDOS> records);

    SOIDOS selectById(String id);

    List<SOIDOS> selectAllByIds(List<String> ids);

    List<SOIDOS> selectAll();

    long count();

    /**
     * Returns a bare String, not a record.
     */
    String selectOSBySOID(String soid);
}
