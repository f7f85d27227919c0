/*
 * Spring component that stores and reads device template documents in MongoDB through the
 * MongoTemplate inherited from DViewPersistenceMongoDB. Many lookups build a Query from optional
 * arguments, where a null or empty argument simply adds no criterion, so the query can match the
 * whole collection. The methods that take optional field names include only those fields in the
 * returned documents. likeDeviceTemplates and likeCount apply the same filters, giving one page of
 * results and its total. The remaining methods update or remove templates in batches, by id, by
 * OID, or by the pattern used for migrated ids.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.DeviceTemplate;
import com.drarano.dview8.common.model.template.OIDEnumValue;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.DeviceTemplatePersistence;
import com.mongodb.BasicDBObject;
import com.mongodb.client.result.UpdateResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.BulkOperations.BulkMode;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 设备模板相关
 *
 */
@Component
public class DeviceTemplateMongoDB
        extends DViewPersistenceMongoDB<DeviceTemplate, String>
        implements DeviceTemplatePersistence {
  /**
   * Finds one template by _id. Null or empty field names are skipped; with no usable names the
   * whole document is returned.
   */
  @Override
  public DeviceTemplate queryDeviceTemplateById(String deviceTemId, String... fields) {
    Query query = new Query();

    // 设备模板ID
    query.addCriteria(Criteria.where("_id").is(deviceTemId));
    if (fields != null && fields.length > 0) {
      for (String field : fields) {
        if (!Utils.isEmpty(field)) {
          query.fields().include(field);
        }
      }
    }
    return this.getMongoTemplate().findOne(query, DeviceTemplate.class);
  }

  /**
   * Only a null vendor name drops the filter, so a null template or name returns every template.
   * An empty string still filters on an empty vendorName.
   */
  @Override
  public List<DeviceTemplate> queryAllByVendorName(DeviceTemplate deviceTemplate) {
    Query query = new Query();

    if ((deviceTemplate != null) && (deviceTemplate.getVendorName() != null)) {
      // 厂商名称
      query.addCriteria(Criteria.where("vendorName").is(deviceTemplate.getVendorName()));
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }
  
  /**
   * A null vendor id returns all templates; any other value, even an empty one, is matched exactly
   * against vendorId.
   */
  @Override
  public List<DeviceTemplate> selectAllByVendorId(String vendorTemId) {
    Query query = new Query();

    if (vendorTemId != null) {
      // 厂商id
      query.addCriteria(Criteria.where("vendorId").is(vendorTemId));
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  /**
   * Uses Utils.isEmpty, so a null or empty model name returns the whole collection, not an empty
   * list.
   */
  @Override
  public List<DeviceTemplate> queryAllByDeviceTemplateName(DeviceTemplate deviceTemplate) {
    Query query = new Query();

    if ((deviceTemplate != null) && !Utils.isEmpty(deviceTemplate.getModelName())) {
      // 设备模板名称
      query.addCriteria(Criteria.where("modelName")
          .is(deviceTemplate.getModelName()));
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  /**
   * A null category returns every template.
   */
  @Override
  public List<DeviceTemplate> queryAllByDeviceCategory(String deviceCategory) {
    Query query = new Query();
    if (deviceCategory != null) {
      // 品类
      query.addCriteria(Criteria.where("deviceCategory").is(deviceCategory));
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  @Override
  public void createDeviceTemplates(List<DeviceTemplate> deviceTemplates) {
    super.batchInsert(deviceTemplates);
  }

  /**
   * Issues one base-class update per template, in list order, keyed by deviceTemId and built from
   * bean2Map of that template.
   */
  @Override
  public void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates) {
    for (DeviceTemplate template : deviceTemplates) {
      super.updateById(template.getDeviceTemId(), super.bean2Map(template));
    }
  }

  /**
   * Gathers every deviceTemId first, so the base class can delete them all in a single call.
   */
  @Override
  public void deleteDeviceTemplates(List<DeviceTemplate> deviceTemplates) {
    List<String> ids = new ArrayList<>();
    for (DeviceTemplate tmpl : deviceTemplates) {
      ids.add(tmpl.getDeviceTemId());
    }

    super.deleteAll(ids);
  }

  @Override
  public List<DeviceTemplate> queryAll() {
    return super.selectAll();
  }

  /**
   * Builds one page of templates matching the filled-in fields of deviceTemplate. These filters
   * must stay the same as likeCount's, or the reported total will not match the pages.
   */
  @Override
  public List<DeviceTemplate> likeDeviceTemplates(DeviceTemplate deviceTemplate, Integer pageNo,
      Integer pageSize, Map<String, String> sortMap) {
    Query query = new Query();
    
    // pageNo is 1-based and is converted to Spring's 0-based page. For example, pageNo 2 and
    // pageSize 20 skip 20 documents and return up to 20. A pageNo below 1 makes PageRequest reject
    // the negative index.
    query.with(PageRequest.of(pageNo - 1, pageSize));
    if (deviceTemplate != null) {
      // 设备模板ID
      if (!Utils.isEmpty(deviceTemplate.getDeviceTemId())) {
        query.addCriteria(Criteria.where("_id")
            .is(deviceTemplate.getDeviceTemId()));
      }
      // 设备模板名称
      if (!Utils.isEmpty(deviceTemplate.getModelName())) {
        // Case-insensitive substring match: the name is wrapped in ".*?" and ".*", so "ups"
        // matches "Smart-UPS 3000".
        query.addCriteria(Criteria.where("modelName").regex(
            ".*?" + escapeSpecialWord(deviceTemplate.getModelName()) + ".*", "i"));
      }
      // 设备模板品类
      if (!Utils.isEmpty(deviceTemplate.getDeviceCategory())) {
        query.addCriteria(Criteria.where("deviceCategory")
            .is(deviceTemplate.getDeviceCategory()));

      }

      // 厂商
      if (!Utils.isEmpty(deviceTemplate.getVendorName())) {
        query.addCriteria(Criteria.where("vendorName")
            .is(deviceTemplate.getVendorName()));

      }

      if (deviceTemplate.getIsBuiltIn() != null) {
        query.addCriteria(Criteria.where("isBuiltIn")
            .is(deviceTemplate.getIsBuiltIn()));
      }


      if (!Utils.isEmpty(deviceTemplate.getDeviceOid())) {
        query.addCriteria(Criteria.where("deviceOid")
            .is(deviceTemplate.getDeviceOid()));

      }


    }

    // Each map entry becomes one sort key. A value of "ASC" in any case sorts ascending, and any
    // other value, null included, sorts descending. The key priority follows the map's iteration
    // order. For example, {modelName: "asc", updateTime: "x"} sorts modelName ascending, then
    // updateTime descending. An empty or null map falls back to newest updateTime first.
    if ((sortMap != null) && (sortMap.size() > 0)) {
      List<Order> orderList = new ArrayList<Order>();
      Iterator<Entry<String, String>> it = sortMap.entrySet().iterator();
      Order order = null;
      while (it.hasNext()) {
        Map.Entry<String, String> entry = it.next();
        String key = entry.getKey();
        String value = entry.getValue();

        if ("ASC".equalsIgnoreCase(value)) {
          order = new Order(Sort.Direction.ASC, key);
        } else {
          order = new Order(Sort.Direction.DESC, key);
        }
        orderList.add(order);
      }
      query.with(Sort.by(orderList));
    } else {
      // 按照更新时间降序
      query.with(new Sort(Sort.Direction.DESC, "updateTime"));
    }

    List<DeviceTemplate> list = this.getMongoTemplate().find(query, DeviceTemplate.class);

    return list;
  }

  /**
   * Counts the templates that match the same criteria as likeDeviceTemplates, without paging or
   * sorting.
   */
  @Override
  public Integer likeCount(DeviceTemplate deviceTemplate) {
    Query query = new Query();

    if (deviceTemplate != null) {
      // 设备模板ID
      if (!Utils.isEmpty(deviceTemplate.getDeviceTemId())) {
        query.addCriteria(Criteria.where("_id")
            .is(deviceTemplate.getDeviceTemId()));
      }
      // 设备模板名称
      if (!Utils.isEmpty(deviceTemplate.getModelName())) {
        query.addCriteria(Criteria.where("modelName").regex(
            ".*?" + escapeSpecialWord(deviceTemplate.getModelName()) + ".*", "i"));
      }
      // 设备模板品类
      if (!Utils.isEmpty(deviceTemplate.getDeviceCategory())) {
        query.addCriteria(Criteria.where("deviceCategory")
            .is(deviceTemplate.getDeviceCategory()));

      }

      // 厂商
      if (!Utils.isEmpty(deviceTemplate.getVendorName())) {
        query.addCriteria(Criteria.where("vendorName")
            .is(deviceTemplate.getVendorName()));

      }

      if (deviceTemplate.getIsBuiltIn() != null) {
        query.addCriteria(Criteria.where("isBuiltIn")
            .is(deviceTemplate.getIsBuiltIn()));
      }


      if (!Utils.isEmpty(deviceTemplate.getDeviceOid())) {
        query.addCriteria(Criteria.where("deviceOid")
            .is(deviceTemplate.getDeviceOid()));

      }


    }
    // MongoTemplate.count returns a long, which is narrowed to int here.
    Integer cnt = (int) this.getMongoTemplate().count(query, DeviceTemplate.class);

    return cnt;
  }

  @Override
  public List<DeviceTemplate> queryDeviceTemplateIn(List<String> deviceTemIds) {
    return super.selectAllByIds(deviceTemIds);
  }

  /**
   * The empty filter matches every template, and the projection keeps only _id and modelName. Each
   * result is turned into a two-key map, so other fields of the mapped DeviceTemplate stay unset.
   */
  @Override
  public List<Map<String, String>> queryAllDeviceTemplateIdAndName() {
    List<Map<String, String>> list = new ArrayList<>();
    Map<String, String> map = null;
    BasicDBObject queryCondition = new BasicDBObject();
    BasicDBObject fieldsObject = new BasicDBObject();
    // 只返回id 和 modelName
    fieldsObject.put("_id", 1);
    fieldsObject.put("modelName", 1);

    Query query = new BasicQuery(queryCondition.toJson(), fieldsObject.toJson());
    List<DeviceTemplate> deviceTemplates = this.getMongoTemplate().find(query,
        DeviceTemplate.class);

    for (DeviceTemplate deviceTemplate : deviceTemplates) {
      map = new HashMap<>();
      // 设备模板ID
      map.put("deviceTemId", deviceTemplate.getDeviceTemId());
      // 设备模板名称
      map.put("modelName", deviceTemplate.getModelName());
      list.add(map);
    }

    return list;
  }

  /**
   * Criteria.in with one id on an array field matches templates whose attributeTemplateIds array
   * contains that id. The monitor and config variants below work the same way.
   */
  @Override
  public List<DeviceTemplate> queryAllByAttributeTemplateId(String id) {
    Query query = new Query();
    query.addCriteria(Criteria.where("attributeTemplateIds").in(id));
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  @Override
  public List<DeviceTemplate> queryAllByMonitorTemplateId(String id) {
    Query query = new Query();
    query.addCriteria(Criteria.where("monitorTemplateIds").in(id));
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  @Override
  public List<DeviceTemplate> queryAllByConfigTemplateId(String id) {
    Query query = new Query();
    query.addCriteria(Criteria.where("configTemplateIds").in(id));
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  /**
   * panelTemplateId holds a single value, so this method matches it with is instead of in.
   */
  @Override
  public List<DeviceTemplate> queryAllByPanelTemplateId(String id) {
    Query query = new Query();
    query.addCriteria(Criteria.where("panelTemplateId").is(id));
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  /**
   * An empty moduleType drops its filter; an empty hwVersion matches the templates stored without one.
   */
  @Override
  public DeviceTemplate selectByModuleTypeAndHwVersion(String moduleType, String hwVersion) {
    // When several templates match, findOne returns whichever document the server yields first.
    Query query = new Query();
    if (!Utils.isEmpty(moduleType)) {
      query.addCriteria(Criteria.where("modelName").is(moduleType));
    }
    query.addCriteria(Criteria.where("hardwareVersion").is(Utils.isEmpty(hwVersion) ? null : hwVersion));
    return this.getMongoTemplate().findOne(query, DeviceTemplate.class);
  }
  
  /**
   * A null soid adds no filter, so the first template in the collection is returned. All matches
   * are loaded, and only the first is kept.
   */
  @Override
  public DeviceTemplate selectOneTemplateBySoid(String soid) {
    Query query = new Query();

    if (soid != null) {
      // 设备OID
      query.addCriteria(Criteria.where("deviceOid").is(soid));
    }
    List<DeviceTemplate> deviceTempaltes = this.getMongoTemplate().find(query, DeviceTemplate.class);
    if (!Utils.isEmpty(deviceTempaltes)) {
      return deviceTempaltes.get(0);
    }

    return null;
  }

  /**
   * category is matched against the deviceCategories array. A null deviceTypeIds skips that
   * filter, but an empty list adds an empty $in, which matches nothing.
   */
  @Override
  public List<DeviceTemplate> selectByVendorAndCategory(String vendorId, String category, List<String> deviceTypeIds) {
    Query query = new Query();
    if (!Utils.isEmpty(vendorId)) {
      query.addCriteria(Criteria.where("vendorId").is(vendorId));
    }
    if (!Utils.isEmpty(category)) {
      query.addCriteria(Criteria.where("deviceCategories").in(category));
    }
    if (deviceTypeIds != null) {
      query.addCriteria(Criteria.where("deviceTypeId").in(deviceTypeIds));
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }

  /**
   * A null or empty deviceTypeId returns every template.
   */
  @Override
  public List<DeviceTemplate> selectByDeviceTypeId(String deviceTypeId) {
    Query query = new Query();
    if (!Utils.isEmpty(deviceTypeId)) {
      query.addCriteria(Criteria.where("deviceTypeId").is(deviceTypeId));
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }
  
  /**
   * updateFirst changes only the first template with this deviceOid, so the result is 0 or 1. It
   * is also 0 when the stored extendedInfos already equals the new value.
   */
  @Override
  public long updateExtendedInfos(String deviceOid, List<OIDEnumValue> extendedInfos) {
    Query query = new Query();
    query.addCriteria(Criteria.where("deviceOid").is(deviceOid));
    Update update = new Update();
    update.set("extendedInfos", extendedInfos);
    UpdateResult rs = updateFirst(query, update, DeviceTemplate.class);
    return rs.getModifiedCount();
  }
  
  /**
   * Matches templates that reference any of the monitor template ids and projects only
   * deviceTemId. Returns null, not an empty list, when nothing matches, so callers must check for
   * null.
   */
  @Override
  public List<String> selectIdsByMonitorTemplateIds(List<String> monitorTemplateIds) {
    List<String> rs = null;
    
    Criteria criteria = Criteria.where("monitorTemplateIds").in(monitorTemplateIds);
    Aggregation aggregation = Aggregation.newAggregation(
        Aggregation.match(criteria), Aggregation.project("deviceTemId"));
    // 执行条件查询
    AggregationResults<DeviceTemplate> dbResults = this.getMongoTemplate().aggregate(aggregation,
        DeviceTemplate.class, DeviceTemplate.class);

    List<DeviceTemplate> templates = dbResults.getMappedResults();
    
    if (!Utils.isEmpty(templates)) {
      rs = new ArrayList<>();
      for (DeviceTemplate template : templates) {
        rs.add(template.getDeviceTemId());
      }
    }
    return rs;
  }
  
  /**
   * A null or empty id list adds no filter, so every template is returned, limited to the
   * requested fields.
   */
  @Override
  public List<DeviceTemplate> queryByConfigTemplateIds(List<String> configTemplateIds, String... fileds) {
    Query query = new Query();
    if (!Utils.isEmpty(configTemplateIds)) {
      query.addCriteria(Criteria.where("configTemplateIds").in(configTemplateIds));
    }
    if (fileds != null) {
      int i = 0;
      for (i = 0; i < fileds.length; i++) {
        String filed = fileds[i];
        if (!Utils.isEmpty(filed)) {
          query.fields().include(filed);
        }
      }
    }
    List<DeviceTemplate> deviceTempaltes = this.getMongoTemplate().find(query, DeviceTemplate.class);
    return deviceTempaltes;
  }
  
  /**
   * As in the method above, an empty id list returns the whole collection rather than nothing.
   */
  @Override
  public List<DeviceTemplate> queryDeviceTemplateIn(List<String> devTemplateIds, String... fileds) {
    Query query = new Query();
    if (!Utils.isEmpty(devTemplateIds)) {
      query.addCriteria(Criteria.where("_id").in(devTemplateIds));
    }
    if (fileds != null) {
      int i = 0;
      for (i = 0; i < fileds.length; i++) {
        String filed = fileds[i];
        if (!Utils.isEmpty(filed)) {
          query.fields().include(filed);
        }
      }
    }
    List<DeviceTemplate> deviceTempaltes = this.getMongoTemplate().find(query, DeviceTemplate.class);
    return deviceTempaltes;
  }
  
  @Override
  public DeviceTemplate queryBySOID(String soid, List<String> fields) {
    // An empty soid returns null without querying the database.
    if (Utils.isEmpty(soid)) {
      return null;
    }
    Query query = new Query();
    query.addCriteria(Criteria.where("deviceOid").is(soid));
    if (!Utils.isEmpty(fields)) {
      for (String item : fields) {
        if (Utils.isEmpty(item)) {
          continue;
        } else {
          query.fields().include(item);
        }
      }
    }
    return getMongoTemplate().findOne(query, DeviceTemplate.class);
  }

  /**
   * Deletes every template whose _id starts with "000000-" and ends with "-000000", matched
   * case-insensitively.
   */
  @Override
  public void removeMigrationData() {
    Query query = new Query();
    query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
    this.getMongoTemplate().remove(query, DeviceTemplate.class);
  }

  @Override
  public void removeDeviceTempalteByOid(String oid) {
    Query query = new Query();
    // Anchored pattern: the escaped oid must be followed by the end of the string or by a dot. For
    // oid "1.2", templates with "1.2" and "1.2.7" are removed, but "1.23" is kept.
    query.addCriteria(Criteria.where("deviceOid").regex("^" + escapeSpecialWord(oid) + "(\\..*)?$"));
    this.getMongoTemplate().remove(query, DeviceTemplate.class);
  }
  
  /**
   * $push appends even when the id is already in the array, so adding the same monitor template
   * twice stores it twice. The result is the number of documents modified.
   */
  @Override
  public long addMonitorTemplateId(String monitorTemplateId, Collection<String> deviceTemplateIds) {
    Query query = Query.query(Criteria.where("_id").in(deviceTemplateIds));
    Update update = new Update();
    update.push("monitorTemplateIds", monitorTemplateId);
    UpdateResult rs = updateMulti(query, update, DeviceTemplate.class);
    return rs.getModifiedCount();
  }

  /**
   * $pull removes every occurrence of the id from each matched template's monitorTemplateIds.
   */
  @Override
  public long deleteMonitorTemplateId(String monitorTemplateId, Collection<String> deviceTemplateIds) {
    Query query = Query.query(Criteria.where("_id").in(deviceTemplateIds));
    Update update = new Update();
    update.pull("monitorTemplateIds", monitorTemplateId);
    UpdateResult rs = updateMulti(query, update, DeviceTemplate.class);
    return rs.getModifiedCount();
  }
  
  @Override
  public List<DeviceTemplate> hasPanel(String... fields) {
    Query query = new Query();
    // Keeps templates that have a panelTemplateId that is neither null nor an empty string.
    query.addCriteria(
        new Criteria().andOperator(Criteria.where("panelTemplateId").exists(true),
            Criteria.where("panelTemplateId").ne(""),
            Criteria.where("panelTemplateId").ne(null)));
    if (fields != null && fields.length > 0) {
      for (String field : fields) {
        if (!Utils.isEmpty(field)) {
          query.fields().include(field);
        }
      }
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }
  
  @Override
  public List<DeviceTemplate> queryBySOIDs(List<String> sysObjectIds, String... fields) {
    Query query = new Query();
    query.addCriteria(Criteria.where("deviceOid").in(sysObjectIds));
    if (fields != null) {
      for (String item : fields) {
        if (!Utils.isEmpty(item)) {
          query.fields().include(item);
        }
      }
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }
  
  /**
   * With fields null, whole templates are updated by id. Otherwise each template becomes one
   * unordered bulk update that sets only the named fields, so a failing update does not stop the
   * others.
   */
  @Override
  public void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates, String... fields) {
    if (fields == null) {
      this.batchUpdateById(deviceTemplates);
      return;
    }
    BulkOperations ops = this.getMongoTemplate().bulkOps(BulkMode.UNORDERED, DeviceTemplate.class);
    for (DeviceTemplate deviceTemplate : deviceTemplates) {
      // Templates without an id are skipped, since no document could be addressed.
      if (Utils.isEmpty(deviceTemplate.getDeviceTemId())) {
        continue;
      }
      Query query = new Query(Criteria.where("_id").is(deviceTemplate.getDeviceTemId()));
      /** 更新的内容 */
      Update update = new Update();
      for (String fieldName : fields) {
        if (fieldName == null) {
          continue;
        } else {
          Field field = null;

          try {
            // getDeclaredField sees only fields declared on the runtime class itself. A name that
            // is inherited, misspelled or unreadable is silently left out of the update. The Java
            // field name is also used as the stored key.
            field = deviceTemplate.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            update.set(fieldName, field.get(deviceTemplate));
          } catch (Exception e) {
            continue;
          }
        }
      }
      ops.updateOne(query, update);
    }
    ops.execute();
  }
  
  @Override
  public List<DeviceTemplate> queryMigrationData(String... fields) {
    Query query = new Query();
    // Selects templates with any configTemplateIds element in the migration id form
    // "000000-…-000000".
    query.addCriteria(Criteria.where("configTemplateIds").regex("^000000-.*?-000000$", "i"));
    if (fields != null) {
      for (String field : fields) {      
        query.fields().include(field);
      }
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }
  
  @Override
  public List<DeviceTemplate> queryMonitorTemplateMigrationData(String... fields) {
    Query query = new Query();
    // Same migration pattern, applied to the monitorTemplateIds array.
    query.addCriteria(Criteria.where("monitorTemplateIds").regex("^000000-.*?-000000$", "i"));
    if (fields != null) {
      for (String field : fields) {      
        query.fields().include(field);
      }
    }
    return this.getMongoTemplate().find(query, DeviceTemplate.class);
  }
  
  @Override
  public List<DeviceTemplate> fuzzyQueryDeviceTemplatesIn(List<String> devTemplateIds, String... fields) {
    Query query = new Query();
    if (!Utils.isEmpty(devTemplateIds)) {
      Criteria cr = new Criteria();
      Criteria[] criterias = new Criteria[devTemplateIds.size()];
      int i = 0;
      for (String deviceTempId : devTemplateIds) {
        // Each id is used as an unanchored, case-insensitive regex, and the results are combined
        // with OR. So "ab" matches any _id containing "ab", and regex characters in an id act as
        // regex syntax.
        Criteria criteria = Criteria.where("_id").regex(deviceTempId, "i");
        criterias[i] = criteria;
        i++;
      }
      cr.orOperator(criterias);
      query.addCriteria(cr);
    }
    if (fields != null) {
      int i = 0;
      for (i = 0; i < fields.length; i++) {
        String filed = fields[i];
        if (!Utils.isEmpty(filed)) {
          query.fields().include(filed);
        }
      }
    }
    List<DeviceTemplate> deviceTemplates = this.getMongoTemplate().find(query, DeviceTemplate.class);
    return deviceTemplates;
  }
  
  /**
   * Exposes the base class's raw query, and the delete below, for callers that build their own
   * Query.
   */
  @Override
  public List<DeviceTemplate> query(Query query) {
    return super.query(query);
  }
  
  @Override
  public int delete(Query query) {
    return super.delete(query);
  }
  
}
