/*
 * Persists Organization documents in MongoDB for OrganizationPersistence. Plain insert, id lookup,
 * update, delete and listing go to the inherited DViewPersistenceMongoDB helpers. The other reads
 * build a Spring Data Query and run it through getMongoTemplate. Three of those reads take
 * optional field names, which become a projection so that only those fields are loaded.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.Organization;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.OrganizationPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class OrganizationMongoDB extends DViewPersistenceMongoDB<Organization, String>
		implements OrganizationPersistence
{

	@Override
	public void insertOrganization(Organization org)
	{
		super.insert(org);
	}

	@Override
	public Organization selectOrganizationById(String orgId)
	{
		return super.selectById(orgId);
	}

	@Override
	public void updateOrganizations(Organization organization)
	{
		// The bean is flattened with bean2Map and applied to the document keyed by its getOrgId
		// value.
		Map<String, Object> map = super.bean2Map(organization);
		super.updateById(organization.getOrgId(), map);
	}

	@Override
	public void deleteOrganizationsById(String id)
	{
		super.deleteById(id);
	}

	@Override
	public List<Organization> queryAll()
	{
		return super.selectAll();
	}

	@Override
	public List<Organization> queryAllByName(Organization organization)
	{
		Query query = new Query();

		// With a null organization or a null name, no criteria is added, so the empty query
		// returns every organization.
		if (organization != null && organization.getName() != null)
		{
			query.addCriteria(Criteria.where("name").is(organization.getName()));
		}
		return getMongoTemplate().find(query, Organization.class);
	}

	@Override
	public void deleteOrganizations(List<String> orgIds)
	{
		super.deleteAll(orgIds);
	}

	@Override
	public List<Organization> queryByIds(List<String> ids, String... fields)
	{
		Query query = new Query();
		// Matches documents whose _id is any of the given ids.
		query.addCriteria(Criteria.where("_id").in(ids));

		if (null != fields && fields.length > 0)
		{
			for (String field : fields)
			{
				// Blank names are skipped; if none remain, no projection is set and whole
				// documents come back.
				if (!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, Organization.class);
	}

	@Override
	public Organization showOrganizationTimeZone(String... fields)
	{
		// No filter is applied, so findOne returns whichever organization document the database
		// yields first, or null if the collection is empty.
		Query query = new Query();

		if (null != fields && fields.length > 0)
		{
			for (String field : fields)
			{
				if (!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().findOne(query, Organization.class);
	}

	@Override
	public Organization queryOrganizationParamById(String orgId, String... fields)
	{
		Query query = new Query();
		// Restricts the query to the single document with this id; the result is null when that
		// document does not exist.
		query.addCriteria(Criteria.where("_id").is(orgId));
		if (null != fields && fields.length > 0)
		{
			for (String field : fields)
			{
				if (!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().findOne(query, Organization.class);
	}

}
