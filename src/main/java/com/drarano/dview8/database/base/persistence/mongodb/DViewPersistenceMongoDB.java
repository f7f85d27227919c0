/*
 * Generic MongoDB repository base: a subclass fixes T through its generic superclass, and
 * getEntityClass reads that type argument so each call works on T's collection through the
 * injected MongoTemplate. Write methods catch DuplicateKeyException, log it, and rethrow a
 * ServiceException carrying the "common.data.used" message resolved from MessageSource in the
 * current locale. Batch methods first drop null elements, then queue one operation per element in
 * an unordered BulkOperations and run it with a single execute. For entity-based updates, bean2Map
 * flattens the bean into a field map keyed by "_id" for the @Id property, and getIdValue supplies
 * the id used in the filter.
 */
package com.drarano.dview8.database.base.persistence.mongodb;

import com.drarano.dview8.common.core.exception.DViewError;
import com.drarano.dview8.common.core.exception.ServiceException;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.DViewPersistenceRepository;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.domain.Sort;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/*
 * 基于 MongoDB 实现的基础增删改查方法
 */
public abstract class DViewPersistenceMongoDB<T, ID extends Serializable> implements DViewPersistenceRepository<T, ID> {
    private static final Logger log = LoggerFactory.getLogger(DViewPersistenceMongoDB.class);
    private static final String PRIMARY_KEY_NAME = "_id";
    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    private MessageSource messageSource;

    /**
     * A null entity returns null without a database call. save inserts when the entity has no id
     * and replaces the matching document otherwise, so a duplicate key here comes from a
     * unique-index clash.
     */
    @Override
    public T insert(T t) {
        if (t == null) {
            return t;
        }
        try {
            mongoTemplate.save(t);
            return t;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db insert error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            // The message is resolved in the caller's locale, while the raw key is also passed to
            // the exception so it can be resolved again later.
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * Any null argument returns null rather than a result, so callers must tell "not run" apart
     * from "matched nothing".
     */
    @Override
    public UpdateResult upsert(Query query, Update update, Class<?> entityClass) {
        if (query == null  || update == null || entityClass == null) {
            return null;
        }
        UpdateResult rs = null;
        try {
            rs = mongoTemplate.upsert(query, update, entityClass);
            return rs;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db upsert error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * Same contract as upsert, but every matching document is changed and no document is created
     * when none match.
     */
    @Override
    public UpdateResult updateMulti(Query query, Update update, Class<?> entityClass) {
        if (query == null  || update == null || entityClass == null) {
            return null;
        }
        UpdateResult rs = null;
        try {
            rs = mongoTemplate.updateMulti(query, update, entityClass);
            return rs;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db updateMulti error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * Like updateMulti, but only the first matching document in natural order is changed.
     */
    @Override
    public UpdateResult updateFirst(Query query, Update update, Class<?> entityClass) {
        if (query == null  || update == null || entityClass == null) {
            return null;
        }
        UpdateResult rs = null;
        try {
            rs = mongoTemplate.updateFirst(query, update, entityClass);
            return rs;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db updateFirst error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * The newest record of each device, kept whole and newest first. A null or empty list reads
     * all devices; otherwise at most deviceIds.size() records are returned.
     */
    protected List<T> selectLatestPerDevice(List<String> deviceIds) {
        Criteria criteria = Utils.isEmpty(deviceIds) ? new Criteria() : Criteria.where("deviceId").in(deviceIds);
        // Sorting by createTime descending before grouping makes $first pick each device's newest
        // document; the second sort is needed because $group output has no defined order. Example:
        // newest A at 10:05 and newest B at 10:07 come back as B then A.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "createTime"),
                Aggregation.group("deviceId").first(Aggregation.ROOT).as("latest"),
                Aggregation.sort(Sort.Direction.DESC, "latest.createTime"),
                Aggregation.replaceRoot("latest"),
                Aggregation.limit(Utils.isEmpty(deviceIds) ? Long.MAX_VALUE : deviceIds.size()));
        // The entity class names both the source collection and the type each result is mapped to.
        return mongoTemplate.aggregate(aggregation, getEntityClass(), getEntityClass()).getMappedResults();
    }

    /**
     * An empty query matches every document, so this clears the whole collection; only documents
     * are removed, not the collection.
     */
    @Override
    public void dropData() {
        mongoTemplate.remove(new Query(), getEntityClass());
    }

    /**
     * Null or empty input is returned as is; otherwise a new list without nulls is built, so the
     * caller's list keeps its nulls and the returned list can be shorter.
     */
    @Override
    public List<T> batchInsert(List<T> list) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        list = list.stream()
                .filter(t -> Objects.nonNull(t))
                .collect(Collectors.toList());
        if (list == null || list.size() <= 0) {
            return list;
        }
        try {
            mongoTemplate.insertAll(list);
            return list;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db batchInsert error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }


    /**
     * findAndRemove returns the deleted document, or null when no document has this _id.
     */
    @Override
    public T deleteById(ID id) {
        Query query = new Query(Criteria.where(PRIMARY_KEY_NAME).is(id));
        Class<T> clazz = getEntityClass();
        T t = mongoTemplate.findAndRemove(query, clazz);
        return t;
    }


    /**
     * The returned count comes from the bulk result, so ids that match nothing add nothing; with
     * ids [a, b, a] and both present, the result is 2 because the second remove of a finds no
     * document.
     */
    @Override
    public int deleteAll(List<ID> ids) {
        int deleteCnt = 0;
        if (ids == null || ids.size() <= 0) {
            return deleteCnt;
        }
        ids = ids.stream()
                .filter(id -> Objects.nonNull(id))
                .collect(Collectors.toList());
        if (ids == null || ids.size() <= 0) {
            return deleteCnt;
        }
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return deleteCnt;
        }
        // UNORDERED lets the server run the removes in any order and keep going past a failed one.
        BulkOperations ops = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, clazz);
        for (ID id:ids) {
            Query query = new Query(Criteria.where(PRIMARY_KEY_NAME).is(id));
            ops.remove(query);
        }
        BulkWriteResult result = ops.execute();
        deleteCnt = result.getDeletedCount();
        return deleteCnt;
    }


    /**
     * Each map entry becomes one $set on the document with this _id, so keys must be stored field
     * names. findAndModify with default options returns the document as it was before the update,
     * or null when nothing matches.
     */
    @Override
    public T updateById(ID id, Map<String, Object> updateFields) {
        if (updateFields == null || updateFields.size() <= 0) {
            return null;
        }
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return null;
        }
        Criteria criteria = new Criteria(PRIMARY_KEY_NAME).is(id);
        Update update = new Update();
        updateFields.entrySet().forEach(entry -> update.set(entry.getKey(), entry.getValue()));

        try {
            T t = mongoTemplate.findAndModify(new Query(criteria), update, clazz);
            return t;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db updateById error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * Each map must carry its id under "_id"; maps without it are skipped. The returned count is
     * getModifiedCount, which leaves out matched documents whose values did not change: three
     * maps, one without _id and one equal to what is stored, give 1.
     */
    @Override
    public int batchMapUpdateById(List<Map<String, Object>> list) {
        int updateCnt = 0;
        if (list == null || list.size() <= 0) {
            return updateCnt;
        }
        list = list.stream()
                .filter(map -> Objects.nonNull(map))
                .collect(Collectors.toList());
        if (list == null || list.size() <= 0) {
            return updateCnt;
        }
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return updateCnt;
        }
        BulkOperations ops = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, clazz);
        for(Map<String, Object> map : list) {
            Object idObj = map.get(PRIMARY_KEY_NAME);
            if (idObj == null) {
                continue;
            }
            ID id = (ID) idObj;
            Query query = new Query(Criteria.where(PRIMARY_KEY_NAME).is(id));
            Update update = new Update();
            // Every entry, the _id one included, becomes a $set, so each listed field is
            // overwritten with the given value.
            map.entrySet().forEach(entry -> update.set(entry.getKey(), entry.getValue()));
            ops.updateOne(query, update);
        }
        try {
            BulkWriteResult result = ops.execute();
            updateCnt = result.getModifiedCount();
            return updateCnt;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db batchMapUpdateById error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * Every bean property, null ones included, is written with $set, so a null field in the entity
     * clears the stored value; the count again covers only documents whose content changed.
     */
    @Override
    public int batchUpdateById(List<T> list) {
        int updateCnt = 0;
        if (list == null || list.size() <= 0) {
            return updateCnt;
        }
        list = list.stream()
                .filter(t -> Objects.nonNull(t))
                .collect(Collectors.toList());
        if (list == null || list.size() <= 0) {
            return updateCnt;
        }
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return updateCnt;
        }
        BulkOperations ops = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, clazz);
        for(T t : list) {
            if (t == null) {
                continue;
            }
            Map<String, Object> map = bean2Map(t);
            if (map == null) {
                continue;
            }
            // The filter uses the first non-null @Id value from getIdValue, and the map already
            // holds the same value under "_id".
            ID id = getIdValue(t);
            Query query = new Query(Criteria.where(PRIMARY_KEY_NAME).is(id));
            Update update = new Update();
            map.entrySet().forEach(entry -> update.set(entry.getKey(), entry.getValue()));
            ops.updateOne(query, update);
        }
        try {
            BulkWriteResult result = ops.execute();
            updateCnt = result.getModifiedCount();
            return updateCnt;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db batchUpdateById error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * findById returns null when no document has this id.
     */
    @Override
    public T selectById(ID id) {
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return null;
        }
        T t = getMongoTemplate().findById(id, clazz);
        return t;
    }

    /**
     * Null, empty or all-null input returns null, not an empty list. Ids with no document are
     * simply absent, and the result order is not tied to the order of ids.
     */
    @Override
    public List<T> selectAllByIds(List<ID> ids) {
        if (ids == null || ids.size() <= 0) {
            return null;
        }
        Class<T> clazz = getEntityClass();
        ids = ids.stream()
                .filter(id -> Objects.nonNull(id))
                .collect(Collectors.toList());
        if (ids == null || ids.size() <= 0 || clazz == null) {
            return null;
        }
        Query query = new Query(Criteria.where(PRIMARY_KEY_NAME).in(ids));
        List<T> list = mongoTemplate.find(query, clazz);
        return list;
    }

    /**
     * Loads the entire collection into memory in one list.
     */
    @Override
    public List<T> selectAll() {
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return null;
        }
        List<T> list = mongoTemplate.findAll(clazz);
        return list;
    }

    @Override
    public long count() {
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return 0L;
        }
        // An empty query counts every document in the collection.
        long cnt = mongoTemplate.count(new Query(), clazz);
        return cnt;
    }

    /**
     * Requires a subclass that extends this class directly with concrete type arguments: for
     * FooRepo extends DViewPersistenceMongoDB<Foo, String> the first argument gives Foo.class. The
     * lookup is repeated on each call with no caching.
     */
    private Class<T> getEntityClass() {
        Type type = getClass().getGenericSuperclass();
        if (type == null) {
            return null;
        }
        ParameterizedType pt = (ParameterizedType) type;
        Type[] types = pt.getActualTypeArguments();
        if (types == null || types.length <= 0) {
            return null;
        }
        Class<T> clazz = (Class<T>)types[0];
        return clazz;
    }

    /**
     * 转义正则表达式中的特殊字符
     */
    public String escapeSpecialWord(String keyword) {
        return Utils.escapeExprSpecialWord(keyword);
    }

    /**
     * bean 转换为 Map, 主键字段名替换为 _id
     * return: Map<string, object>
     */
    public Map<String, Object> bean2Map(T t) {
        Map<String, Object> map = null;
        if (t == null) {
            return map;
        }
        BeanMap beanMap = BeanMap.create(t);
        if (beanMap == null) {
            return map;
        }
        map = new HashMap<String, Object>();
        for (Object key : beanMap.keySet()) {
            // Blank property names are dropped so they never become $set keys.
            if (key == null || key.toString().trim().isEmpty()) {
                continue;
            }
            map.put(key.toString(), beanMap.get(key));
        }
        String idName = getIdName(t); //主键字段名称
        if (idName != null && !idName.isEmpty() && map.containsKey(idName)) {
            map.put(PRIMARY_KEY_NAME, map.get(idName));
            map.remove(idName);
        }
        return map;
    }

    /**
     * 获取 t bean 对象主键id
     */
    private ID getIdValue(T t) {
        ID idValue = null;
        List<Field> fields = new ArrayList<>();
        for(Class<?> clazz = t.getClass(); clazz != null && !Object.class.toString().equalsIgnoreCase(clazz.getName().toLowerCase()); clazz = clazz.getSuperclass()) {
            fields.addAll(new ArrayList(Arrays.asList(clazz.getDeclaredFields())));
        }
        for(int i = 0; i < fields.size() && idValue == null; ++i) {
            Field field = fields.get(i);
            Id id = field.getAnnotation(Id.class);
            if (id != null) {
                // Needed because @Id fields are normally private and field.get would otherwise
                // throw.
                field.setAccessible(true);
                try {
                    Object obj = field.get(t);
                    if (obj != null) {
                        idValue = (ID) obj;
                        break;
                    }
                } catch (Exception e) {
                    idValue = null;
                }
            }
        }
        return idValue;
    }

    /**
     * 获取任意对象中主键字段的 name
     */
    private String getIdName(T t)  {
        String idName = null;
        List<Field> fields = new ArrayList<>();
        for(Class<?> clazz = t.getClass(); clazz != null && !clazz.getName().toLowerCase().equals(Object.class.toString()); clazz = clazz.getSuperclass()) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
        }
        for(int i = 0; i < fields.size() && idName == null; ++i) {
            Field field = fields.get(i);
            if (field == null) {
                continue;
            }
            Id id = (Id) field.getAnnotation(Id.class);
            if (id != null) {
                idName = field.getName();
            }
        }
        return idName;
    }

    /**
     * @Description: 根据参数查询指定字段
     */
    @Override
    public List<T> querySpecFieldsByConditions(Map<String, String> conditionMap, String... fields) {
        Class<T> clazz = getEntityClass();
        Query query = new Query();
        if (!Utils.isEmpty(conditionMap)) {
            Set<String> keys = conditionMap.keySet();
            for (String key : keys) {
                String condition = conditionMap.get(key);
                if (!Utils.isEmpty(condition)) {
                    query.addCriteria(Criteria.where(key).is(condition));
                }
            }
        }
        if(fields != null && fields.length > 0){
            for (String field : fields) {
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
        List<T> list = mongoTemplate.find(query,clazz);
        return list;
    }

    /**
     * @Description: 只查询指定字段
     */
    @Override
    public List<T> queryFields(String... fields) {
        Class<T> clazz = getEntityClass();
        Query query = new Query();
        if(null != fields && fields.length > 0){
            for (String field : fields) {
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
        List<T> list = mongoTemplate.find(query,clazz);
        return list;
    }


    @Override
    public int saveOrUpdate(List<T> list) {
        int updateCnt = 0;
        if (list == null || list.size() <= 0) {
            return updateCnt;
        }
        list = list.stream()
                .filter(t -> Objects.nonNull(t))
                .collect(Collectors.toList());
        if (list == null || list.size() <= 0) {
            return updateCnt;
        }
        Class<T> clazz = getEntityClass();
        if (clazz == null) {
            return updateCnt;
        }
        BulkOperations ops = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, clazz);
        for(T t : list) {
            if (t == null) {
                continue;
            }
            Map<String, Object> map = bean2Map(t);
            if (map == null) {
                continue;
            }
            ID id = getIdValue(t);
            if (id == null) {
                // An entity without an @Id value is inserted as a new document.
                ops.insert(t);
                continue;
            }
            Query query = new Query(Criteria.where(PRIMARY_KEY_NAME).is(id));
            Update update = new Update();
            map.entrySet().forEach(entry -> update.set(entry.getKey(), entry.getValue()));
            ops.upsert(query, update);
        }
        try {
            BulkWriteResult result = ops.execute();
            updateCnt = result.getModifiedCount();
            return updateCnt;
        } catch (DuplicateKeyException e) {
            //1、记录日志
            log.error("db saveOrUpdate error, -{}", Utils.getErrorMsg(e));
            //2、抛出业务异常
            Locale locale = LocaleContextHolder.getLocale();
            String message = messageSource.getMessage("common.data.used", null, locale);
            throw new ServiceException(DViewError.ErrorTag.INVALID_VALUE, message, "common.data.used", null);
        }
    }

    /**
     * The projection is added to the caller's Query object, so reusing that Query later keeps
     * these included fields.
     */
    @Override
    public List<T> query(Query query, String... fields) {
        Class<T> clazz = getEntityClass();
        if (fields != null && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        List<T> list = mongoTemplate.find(query,clazz);
        return list;
    }

    @Override
    public List<T> query(Query query) {
        Class<T> clazz = getEntityClass();
        List<T> list = mongoTemplate.find(query,clazz);
        return list;
    }

    /**
     * The driver's long delete count is narrowed to int for the return value.
     */
    @Override
    public int delete(Query query) {
        Class<T> clazz = getEntityClass();
        DeleteResult rs = mongoTemplate.remove(query, clazz);
        return (int)rs.getDeletedCount();
    }

    public MongoTemplate getMongoTemplate() {
        return mongoTemplate;
    }

    /**
     * Replaces the injected template; each method reads this field or its getter at call time, so
     * later calls use the new template.
     */
    public void setMongoTemplate(final MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }
}
