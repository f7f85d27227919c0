/*
 * Stores and looks up device category records in MongoDB as a Spring component. Each
 * persistence-interface call maps either onto the inherited generic helpers of
 * DViewPersistenceMongoDB or onto queries built directly on the MongoTemplate it exposes. Name
 * lookups come in two forms. Searches use unanchored case-insensitive regex filters, while exact
 * lookups use anchored case-insensitive patterns; in both, user text passes through
 * escapeSpecialWord first. The paged search and its count build the same filter, so a caller pairs
 * them to get one page plus a total.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.DeviceCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.DeviceCategoryPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DeviceCategoryMongoDB extends DViewPersistenceMongoDB<DeviceCategory, String> implements DeviceCategoryPersistence {

    @Override
    public DeviceCategory queryDeviceCategoryById(String deviceCategoryId) {
        return super.selectById(deviceCategoryId);
    }

    @Override
    public List<DeviceCategory> queryAllDeviceCategory() {
        return super.selectAll();
    }

    @Override
    public void createDeviceCategorys(List<DeviceCategory> deviceCategorys) {
        super.batchInsert(deviceCategorys);
    }

    @Override
    public void modifyDeviceCategorys(List<DeviceCategory> deviceCategorys) {
        super.batchUpdateById(deviceCategorys);
    }

    @Override
    public void removeDeviceCategorys(List<String> deviceCategoryIds) {
        super.deleteAll(deviceCategoryIds);
    }

    /**
     * Filters by a case-insensitive substring of deviceCategory (e.g. "ups" matches "Rack UPS")
     * and by an exact isBuiltIn flag, then applies paging and sorting. isBuiltIn must be a
     * Boolean, or the cast throws ClassCastException. Keys absent or null in condition add no
     * filter, so a null condition returns every category, paged.
     */
    @Override
    public List<DeviceCategory> queryDeviceCategorys(Map<String, Object> condition, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
        Query query = new Query();

        if (condition != null) {
            if (condition.get("deviceCategory") != null) {
                query.addCriteria(Criteria.where("deviceCategory").regex(".*?" + escapeSpecialWord(condition.get("deviceCategory").toString()) + ".*", "i"));
            }
            if (condition.get("isBuiltIn") != null) {
                query.addCriteria(Criteria.where("isBuiltIn").is((Boolean) condition.get("isBuiltIn")));
            }
        }

        // pageNo is one-based: pageNo 2 with pageSize 10 becomes page index 1, skipping the first
        // 10 documents. PageRequest.of rejects a pageNo below 1 or a pageSize below 1 with
        // IllegalArgumentException.
        query.with(PageRequest.of(pageNo - 1, pageSize));

        // Each sorts entry becomes one order, and the map's iteration order sets sort priority.
        // Any value other than "ASC" in any case, null included, sorts descending. sorts must not
        // be null, and an empty map leaves the result unsorted.
        List<Sort.Order> orderList = new ArrayList<>();
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            }else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));

        return getMongoTemplate().find(query, DeviceCategory.class);
    }

    /**
     * Applies the same two filters as queryDeviceCategorys but without paging, so the total
     * matches the pages that method serves; change both together.
     */
    @Override
    public Long queryCount(Map<String, Object> condition) {

        Query query = new Query();

        if (condition != null) {
            if (condition.get("deviceCategory") != null) {
                query.addCriteria(Criteria.where("deviceCategory").regex(".*?" + escapeSpecialWord(condition.get("deviceCategory").toString()) + ".*", "i"));
            }
            if (condition.get("isBuiltIn") != null) {
                query.addCriteria(Criteria.where("isBuiltIn").is((Boolean) condition.get("isBuiltIn")));
            }
        }
        return getMongoTemplate().count(query, DeviceCategory.class);
    }

    /**
     * Returns every category sorted ascending by name, whereas queryAllDeviceCategory uses the
     * inherited selectAll with no explicit order.
     */
    @Override
    public List<DeviceCategory> queryAll() {
        Query query = new Query();

        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "deviceCategory")));

        return getMongoTemplate().find(query, DeviceCategory.class);
    }

    @Override
    public void update(String deviceCategoryId, Map<String, Object> update) {
        super.updateById(deviceCategoryId, update);
    }

    /**
     * The ^ and $ anchors with the "i" option make this an exact, case-insensitive name match:
     * "ups" finds "UPS" but not "UPS Rack". A null argument or a null name adds no filter and
     * returns all categories.
     */
    @Override
    public List<DeviceCategory> queryAllByDeviceCategory(DeviceCategory deviceCategory) {

        Query query = new Query();

        if (deviceCategory != null && deviceCategory.getDeviceCategory() != null) {
            query.addCriteria(Criteria.where("deviceCategory").regex("^" + escapeSpecialWord(deviceCategory.getDeviceCategory()) + "$", "i"));
        }

        return getMongoTemplate().find(query, DeviceCategory.class);
    }

    /**
     * Uses the same anchored case-insensitive match as queryAllByDeviceCategory, but findOne
     * returns only the first match, or null when none exists.
     */
    @Override
    public DeviceCategory selectByName(String name) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceCategory").regex("^" + (name == null ? null : escapeSpecialWord(name)) + "$", "i"));
        return getMongoTemplate().findOne(query, DeviceCategory.class);
    }

    /**
     * Projects just the deviceCategory field of documents whose _id is in ids and collects each
     * name as a string. Ids with no document are simply absent, and the list is empty rather than
     * null when nothing matches.
     */
    @Override
    public List<String> selectNameByIds(List<String> ids) {
        Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[]{
                Aggregation.match(Criteria.where("_id").in(ids)),
                Aggregation.project("deviceCategory")});
        List<String> deviceCategoryList = new ArrayList<>();
        AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, DeviceCategory.class, Map.class);
        List<Map> maps = results.getMappedResults();
        if(!Utils.isEmpty(maps)) {
            for (Map map : maps) {
                deviceCategoryList.add(map.get("deviceCategory").toString());
            }
        }
        return deviceCategoryList;
    }

    @Override
    public List<DeviceCategory> selectByIds(List<String> ids) {
        Query query = new Query();

        query.addCriteria(Criteria.where("_id").in(ids));

        return getMongoTemplate().find(query, DeviceCategory.class);
    }

    /**
     * Unlike selectByName, in() compares names exactly and case-sensitively.
     */
    @Override
    public List<DeviceCategory> selectByNames(List<String> names) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceCategory").in(names));
        return getMongoTemplate().find(query, DeviceCategory.class);
    }

    /**
     * An empty id returns null without querying. Each non-empty entry in fields joins the
     * projection, so only those fields, plus _id, which MongoDB returns by default, are filled. An
     * empty or null list loads the whole document.
     */
    @Override
    public DeviceCategory queryById(String id, List<String> fields) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        if (!Utils.isEmpty(fields)) {
            for (String item : fields) {
                if (Utils.isEmpty(item)) {
                    continue;
                }
                query.fields().include(item);
            }
        }

        return getMongoTemplate().findOne(query, DeviceCategory.class);
    }

    /**
     * Matches names exactly and case-sensitively, as selectByNames does. Blank field names are
     * skipped, and passing no fields loads whole documents.
     */
    @Override
    public List<DeviceCategory> queryByNames(List<String> names, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceCategory").in(names));
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, DeviceCategory.class);
    }

    /**
     * Deletes every category whose _id starts with "000000-" and ends with "-000000", matched
     * case-insensitively.
     */
    @Override
    public void removeMigrationData() {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, DeviceCategory.class);
    }

    /**
     * Runs a caller-built Query through the inherited helper, for filters this class does not
     * build itself.
     */
    @Override
    public List<DeviceCategory> query(Query query) {
        return super.query(query);
    }

    @Override
    public int delete(Query query) {
        return  super.delete(query);
    }
}
