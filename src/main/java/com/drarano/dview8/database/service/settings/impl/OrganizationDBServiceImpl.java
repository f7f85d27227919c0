/*
 * Spring service that checks organization arguments and delegates to OrganizationPersistence.
 * Writes become no-ops on null, or on ids or lists that Utils.isEmpty rejects. Lookups return null
 * for a null id, a missing name or an id list that Utils.isEmpty rejects. Field-list reads pass
 * their varargs straight through.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.Organization;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.OrganizationPersistence;
import com.drarano.dview8.database.service.settings.OrganizationDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrganizationDBServiceImpl implements OrganizationDBService {

    @Autowired
    private OrganizationPersistence orgPersistence;

    @Override
    public void createOrganization(Organization org) {
        if (org != null) {
            orgPersistence.insertOrganization(org);
        }
    }

    @Override
    public void updateOrganizations(Organization organization) {
        if (organization != null) {
            orgPersistence.updateOrganizations(organization);
        }
    }

    @Override
    public void deleteOrganizationsById(String id) {
        if (!Utils.isEmpty(id)) {
            orgPersistence.deleteOrganizationsById(id);
        }
    }

    @Override
    public Organization queryOrganizationsById(String id) {

        if (id == null) {
            return null;
        }
        return orgPersistence.selectOrganizationById(id);
    }

    @Override
    public List<Organization> queryAll() {
        return orgPersistence.queryAll();
    }

    @Override
    public List<Organization> queryAllByName(Organization organization) {

        // A null organization, or one without a name, returns null, so only an organization with a
        // name reaches queryAllByName.
        if (organization == null || organization.getName() == null) {
            return null;
        }
        return orgPersistence.queryAllByName(organization);
    }

    @Override
    public Organization showOrganizationTimeZone(String... field) {
        // There are no argument checks: the field names are forwarded as given, and a call with no
        // fields passes an empty array.
        return orgPersistence.showOrganizationTimeZone(field);
    }

    @Override
    public Organization queryOrganizationParamById(String orgId, String... field) {
        // Unlike queryOrganizationsById, orgId is not screened here, so a null id reaches the
        // persistence call.
        return orgPersistence.queryOrganizationParamById(orgId, field);
    }

    @Override
    public void deleteOrganizations(List<String> orgIds) {
        if(!Utils.isEmpty(orgIds)){
            orgPersistence.deleteOrganizations(orgIds);
        }
    }

    @Override
    public List<Organization> queryByIds(List<String> ids, String... fields) {
        if(!Utils.isEmpty(ids)){
            return orgPersistence.queryByIds(ids, fields);
        }
        // An id list that Utils.isEmpty rejects returns null, not an empty list, so callers must
        // check for null.
        return null;
    }
}
