/*
 * Declares storage operations for NicVendorMapping records: list-based add, update and removal,
 * plus lookups by id, by macPrefix, by company name, or a no-argument listing.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.NicVendorMapping;

import java.util.List;

/**
 * 
 * 网卡厂商映射持久层
 */
public interface NicVendorMappingPersistence
{
    void addNicVendorMappings(List<NicVendorMapping> macMappins);

    NicVendorMapping queryNicVendorMappingById(String id);

    NicVendorMapping queryNicVendorMapping(String macPrefix);

    void removeNicVendorMappings(List<String> ids);

    void updateNicVendorMapping(List<NicVendorMapping> NicVendorMappings);

    List<NicVendorMapping> queryNicVendorMapping();

    NicVendorMapping queryByCompanyName(String companyName);

}
