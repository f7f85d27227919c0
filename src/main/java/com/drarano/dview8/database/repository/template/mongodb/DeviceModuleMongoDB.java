/*
 * Stores and searches device module records in MongoDB, building filter, paging and sort queries
 * on the MongoTemplate inherited from DViewPersistenceMongoDB. selectByPage and count build the
 * same filter from the non-null fields of a DeviceModule used as an example, so a page and its
 * total agree; a change to one filter belongs in both. Updates go through the inherited map-based
 * updateById after the bean is turned into a field map.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.DeviceModule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.DeviceModulePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DeviceModuleMongoDB extends DViewPersistenceMongoDB<DeviceModule, String> implements DeviceModulePersistence {

    /**
     * The anchored pattern with "i" makes this an exact, case-insensitive name match; findOne
     * returns the first match, or null when none exists.
     */
    @Override
    public DeviceModule selectByName(String name) {
        Query query = new Query();
        query.addCriteria(Criteria.where("name").regex("^" + escapeSpecialWord(name) + "$", "i"));
        DeviceModule deviceModule = getMongoTemplate().findOne(query, DeviceModule.class);
        return deviceModule;
    }

    /**
     * Each non-null text field of deviceModule adds an unanchored substring regex, and every added
     * filter must hold at once. soid is matched case-sensitively, while name, description and
     * hardwareVersion ignore case. deviceTypeId is instead an exact match, skipped when
     * Utils.isEmpty reports it empty. A null deviceModule adds no filter.
     */
    @Override
    public List<DeviceModule> selectByPage(Integer pageNo, Integer pageSize, Map<String, String> sorts, DeviceModule deviceModule) {

        Query query = new Query();

        if (deviceModule != null) {
            if (deviceModule.getSoid() != null) {
                query.addCriteria(Criteria.where("soid").regex(".*?" + escapeSpecialWord(deviceModule.getSoid()) + ".*"));
            }
            if (deviceModule.getName() != null) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(deviceModule.getName()) + ".*", "i"));
            }
            if (deviceModule.getDescription() != null) {
                query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(deviceModule.getDescription()) + ".*", "i"));
            }
            if (deviceModule.getHardwareVersion() != null) {
                query.addCriteria(Criteria.where("hardwareVersion").regex(".*?" + escapeSpecialWord(deviceModule.getHardwareVersion()) + ".*", "i"));
            }
            if (!Utils.isEmpty(deviceModule.getDeviceTypeId())) {
                query.addCriteria(Criteria.where("deviceTypeId").is(deviceModule.getDeviceTypeId()));
            }
        }

        // pageNo is one-based: pageNo 3 with pageSize 20 becomes page index 2, skipping 40
        // documents. A pageNo or pageSize below 1 makes PageRequest.of throw
        // IllegalArgumentException.
        query.with(PageRequest.of(pageNo - 1, pageSize));

        // Sorting is optional here: null or empty sorts leaves the order to the database.
        // Otherwise map iteration order sets priority, and any value other than "ASC" sorts
        // descending.
        if (!Utils.isEmpty(sorts)) {
            List<Sort.Order> orderList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }

        return getMongoTemplate().find(query, DeviceModule.class);
    }

    /**
     * Builds the selectByPage filter without paging or sorting, so the count gives the total
     * behind those pages.
     */
    @Override
    public long count(DeviceModule deviceModule) {
        Query query = new Query();

        if (deviceModule != null) {
            if (deviceModule.getSoid() != null) {
                query.addCriteria(Criteria.where("soid").regex(".*?" + escapeSpecialWord(deviceModule.getSoid()) + ".*"));
            }
            if (deviceModule.getName() != null) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(deviceModule.getName()) + ".*", "i"));
            }
            if (deviceModule.getDescription() != null) {
                query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(deviceModule.getDescription()) + ".*", "i"));
            }
            if (deviceModule.getHardwareVersion() != null) {
                query.addCriteria(Criteria.where("hardwareVersion").regex(".*?" + escapeSpecialWord(deviceModule.getHardwareVersion()) + ".*", "i"));
            }
            if (!Utils.isEmpty(deviceModule.getDeviceTypeId())) {
                query.addCriteria(Criteria.where("deviceTypeId").is(deviceModule.getDeviceTypeId()));
            }
        }

        return getMongoTemplate().count(query, DeviceModule.class);
    }

    /**
     * Converts the bean to a field map with bean2Map and updates the document with this id through
     * the inherited updateById, returning whatever that call returns.
     */
    @Override
    public DeviceModule updateById(String id, DeviceModule deviceModule) {
        return super.updateById(id, super.bean2Map(deviceModule));
    }
}
