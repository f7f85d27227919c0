/*
 * Contract for stored organizations: create, update and delete them, and fetch them by one id, by
 * an id list or by name. It also reads selected fields through varargs field lists, either for one
 * organization id or for the time zone query.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.Organization;

import java.util.List;

public interface OrganizationDBService {

    void createOrganization(Organization org);

    void updateOrganizations(Organization organization);

    void deleteOrganizationsById(String id);

    void deleteOrganizations(List<String> orgIds);

    Organization queryOrganizationsById(String id);
    
    List<Organization> queryByIds(List<String> ids, String...fields);

    List<Organization> queryAll();

    List<Organization> queryAllByName(Organization organization);

    Organization showOrganizationTimeZone(String... field);

    Organization queryOrganizationParamById(String orgId, String... field);


    
}
