/*
 * Reads, counts, pages and deletes per-user notification documents in MongoDB through Spring Data
 * queries built on the inherited template. Most finders build criteria only from the arguments
 * that are present, so a null or empty filter widens the match instead of failing. The read flag
 * used for filtering is appRead, and an ackTimeStamp above zero restricts results to an
 * updateTimeStamp at or after it. countUserNotification, selectByPage and
 * countUserNotificationByLevel apply the same filter rules, so a counter and the page it describes
 * select the same documents. deleteAllByOneHour and queryAllUserIds both use a threshold of 500
 * notifications per user.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.notification.UserNotification;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.UserNotificationPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class UserNotificationMongoDB extends DViewPersistenceMongoDB<UserNotification, String>
        implements UserNotificationPersistence {
    @Override
    public List<UserNotification> queryAll(String userId, boolean appRead) {
        // userId is optional, but appRead is always applied because it is a primitive boolean.
        Query query = new Query();
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }
        query.addCriteria(Criteria.where("appRead").is(appRead));
        return getMongoTemplate().find(query, UserNotification.class);
    }

    @Override
    public void deleteByUserId(String userId) {
        Query query = new Query();
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }
        // With a null userId the query has no criteria and every notification is removed.
        getMongoTemplate().findAllAndRemove(query, UserNotification.class);

    }

    @Override
    public void deleteByUserId(String userId, String notificationId) {
        // Either id may be null, and each absent one drops its criterion; with both null, all
        // notifications match.
        Query query = new Query();
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }
        if (notificationId != null) {
            query.addCriteria(Criteria.where("notificationId").is(notificationId));
        }
        getMongoTemplate().findAllAndRemove(query, UserNotification.class);
    }

    @Override
    public Boolean readUserNotification(String id) {
        Query query = new Query();
        if (id != null) {
            query.addCriteria(Criteria.where("_id").is(id));
        }
        Update update = new Update();
        update.set("appRead", true);
        update.set("updateTime", new Date());
        // Only the first document matching the id is marked read and stamped, and the method
        // returns null whatever the outcome.
        getMongoTemplate().findAndModify(query, update, UserNotification.class);
        return null;
    }

    @Override
    public Long countUserNotification(String userId, Boolean isRead, String subscribeMethod, long ackTimeStamp) {
        Query query = new Query();
        if (ackTimeStamp > 0L) {
            query.addCriteria(Criteria.where("updateTimeStamp").gte(ackTimeStamp));
        }
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }
        if (isRead != null) {
            query.addCriteria(Criteria.where("appRead").is(isRead));
        }
        // An empty method, or ScreenScrolling in any case, disables the subscription filter;
        // otherwise subscriptionMethods must contain the given method, which all() requires for a
        // single value.
        if (!Utils.isEmpty(subscribeMethod) && !"ScreenScrolling".equalsIgnoreCase(subscribeMethod)) {
            query.addCriteria(
                    Criteria.where("subscriptionMethods").all(subscribeMethod));
        }
        List<Order> orderList = new ArrayList<>();
        orderList.add(new Order(Direction.DESC, "updateTimeStamp"));
        orderList.add(new Order(Direction.DESC, "levelOrder"));

        query.with(Sort.by(orderList));
        return getMongoTemplate().count(query, UserNotification.class);
    }

    @Override
    public List<UserNotification> selectByPage(String userId, Boolean isRead, String subscribeMethod, Integer pageNo,
            Integer pageSize, Map<String, String> sorts, long ackTimeStamp) {
        Query query = new Query();
        if (ackTimeStamp > 0L) {
            query.addCriteria(Criteria.where("updateTimeStamp").gte(ackTimeStamp));
        }
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }
        if (isRead != null) {
            query.addCriteria(Criteria.where("appRead").is(isRead));
        }
        if (!Utils.isEmpty(subscribeMethod) && !"ScreenScrolling".equalsIgnoreCase(subscribeMethod)) {
            query.addCriteria(
                    Criteria.where("subscriptionMethods").all(subscribeMethod));
        }
        List<Order> orderList = new ArrayList<>();
        // Each map entry becomes one sort key, in the map's iteration order, and any value other
        // than ASC (case-insensitive), including null, sorts descending. Without sorts, the
        // default is newest updateTimeStamp first, then levelOrder descending.
        if (sorts != null && sorts.size() > 0) {
            Order order = null;
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Order(Direction.ASC, key);
                } else {
                    order = new Order(Direction.DESC, key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        } else {
            orderList.add(new Order(Direction.DESC, "updateTimeStamp"));
            orderList.add(new Order(Direction.DESC, "levelOrder"));
            query.with(Sort.by(orderList));
        }
        // pageNo is one-based and converted for PageRequest, so pageNo 2 with pageSize 20 skips 20
        // documents and returns the next 20. Both must be non-null, with pageNo and pageSize at
        // least 1, or the unboxing or PageRequest throws.
        query.with(PageRequest.of((pageNo - 1), pageSize));
        return getMongoTemplate().find(query, UserNotification.class);
    }

    @Override
    public UserNotification updateById(String id, UserNotification userNotification) {
        // The base class turns the notification into a field map, which is applied to the document
        // with the given id; that id may differ from the bean's own id.
        return super.updateById(id, super.bean2Map(userNotification));
    }

    @Override
    public void batchUpdate(List<UserNotification> userNotifications) {
        // Each notification is updated by its own id in a separate call, so an exception partway
        // through leaves earlier entries already written.
        for (UserNotification userNotification : userNotifications) {
            Map<String, Object> updateFields = super.bean2Map(userNotification);
            super.updateById(userNotification.getId(), updateFields);
        }
    }

    @Override
    public List<UserNotification> queryByCondition(String userId, String alarmId, List<String> notificationRuleIds,
            String deviceId, String categoryId, Date date, Boolean webRead, Boolean appRead, Boolean send,
            long ackTimeStamp) {

        Query query = new Query();
        if (ackTimeStamp > 0L) {
            query.addCriteria(Criteria.where("updateTimeStamp").gte(ackTimeStamp));
        }
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }
        // String and list filters are skipped when Utils.isEmpty judges them empty, while the
        // Boolean filters are skipped only when null.
        if (!Utils.isEmpty(alarmId)) {
            query.addCriteria(Criteria.where("alarmId").is(alarmId));
        }
        if (webRead != null) {
            query.addCriteria(Criteria.where("webRead").is(webRead));
        }
        if (appRead != null) {
            query.addCriteria(Criteria.where("appRead").is(appRead));
        }
        if (send != null) {
            query.addCriteria(Criteria.where("send").is(send));
        }
        if (!Utils.isEmpty(notificationRuleIds)) {
            query.addCriteria(Criteria.where("notificationId").in(notificationRuleIds));
        }
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }
        // When either read flag is given, the result is capped at the 5 most recently updated
        // notifications; otherwise all matches are returned without an explicit sort.
        if (webRead != null || appRead != null) {
            query.limit(5);
            query.with(Sort.by(Direction.DESC, "updateTime"));
        }
        return getMongoTemplate().find(query, UserNotification.class);
    }

    @Override
    public void deleteAllByOneHour(List<UserNotification> userNotifications, String userId) {

        // The new notifications are inserted first so they take part in the trimming below.
        batchInsert(userNotifications);

        Query query = new Query();

        if (!Utils.isEmpty(userId)) {
            query.addCriteria(Criteria.where("userId").is(userId));

        }
        // keep only the newest 500 notifications
        final long size = 500L;
        // Sorted newest updateTime first and skipping 500, the query selects everything older than
        // the 500 newest; with an empty userId it spans the whole collection, not one user.
        query.skip(size);
        query.with(Sort.by(Direction.DESC, "updateTime"));
        getMongoTemplate().remove(query, UserNotification.class);

    }

    @Override
    public Map<String, Integer> countUserNotificationByLevel(String userId, Boolean isRead, String subscribeMethod,
            long ackTimeStamp) {
        Map<String, Integer> levelCountMap = new HashMap<>();

        // Each present filter becomes its own match stage ahead of the group, mirroring the
        // criteria of countUserNotification.
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        if (ackTimeStamp > 0L) {
            operations.add(Aggregation.match(Criteria.where("updateTimeStamp").gte(ackTimeStamp)));
        }
        if (userId != null) {
            operations.add(Aggregation.match(Criteria.where("userId").is(userId)));
        }
        if (isRead != null) {
            operations.add(Aggregation.match(Criteria.where("appRead").is(isRead)));
        }
        if (!Utils.isEmpty(subscribeMethod) && !"ScreenScrolling".equalsIgnoreCase(subscribeMethod)) {
            operations.add(Aggregation.match(
                    Criteria.where("subscriptionMethods").all(subscribeMethod)));
        }

        // Grouping on alarmLevel yields one document per level, with the level in _id and its size
        // in count.
        operations.add(Aggregation.group("alarmLevel").count().as("count"));
        Aggregation aggregation = Aggregation.newAggregation(operations);
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, UserNotification.class, Map.class);

        Integer criticalCount = 0;
        Integer warningCount = 0;
        Integer infoCount = 0;
        // All three levels are seeded with 0 so a level with no notifications still appears. Group
        // keys are compared case-insensitively, and any other level is dropped: results {_id:
        // critical, count: 3} and {_id: Debug, count: 2} give Critical 3, Warning 0, Info 0.
        levelCountMap.put("Critical", criticalCount);
        levelCountMap.put("Warning", warningCount);
        levelCountMap.put("Info", infoCount);
        for (Iterator<Map> iterator = values.iterator(); iterator.hasNext();) {
            Map map = iterator.next();
            String level = map.get("_id").toString();
            if (level.equalsIgnoreCase("Critical")) {
                criticalCount = (Integer) map.get("count");
                levelCountMap.put("Critical", criticalCount);
            }
            if (level.equalsIgnoreCase("Warning")) {
                warningCount = (Integer) map.get("count");
                levelCountMap.put("Warning", warningCount);
            }
            if (level.equalsIgnoreCase("Info")) {
                infoCount = (Integer) map.get("count");
                levelCountMap.put("Info", infoCount);
            }
        }
        return levelCountMap;
    }

    /**
     * Removes every notification whose alarmId is in the list, in one remove call.
     */
    @Override
    public void deleteByAlarmIds(List<String> alarmIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmId").in(alarmIds));
        getMongoTemplate().remove(query, UserNotification.class);
    }

    @Override
    public long deleteByAlarmId(String alarmId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmId").is(alarmId));
        List<UserNotification> rs = getMongoTemplate().findAllAndRemove(query, UserNotification.class);
        // findAllAndRemove returns the removed documents, so their number is the deletion count.
        final long cnt =rs.size();
        return cnt;
    }

    @Override
    public void deleteByUserIdAndDeviceIds(String userId, List<String> deviceIds, String notificationId) {

        Query query = new Query();

        // Each empty argument drops its filter, so with all three empty every notification is
        // removed.
        if (!Utils.isEmpty(userId))
            query.addCriteria(Criteria.where("userId").is(userId));
        if (!Utils.isEmpty(deviceIds))
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        if (!Utils.isEmpty(notificationId))
            query.addCriteria(Criteria.where("notificationId").is(notificationId));
        getMongoTemplate().findAllAndRemove(query, UserNotification.class);

    }

    @Override
    public List<String> queryAllUserIds() {
        List<String> userIds = Lists.newArrayList();

        List<AggregationOperation> operations = new ArrayList<>();
        // There is one group per userId, carrying the last id and userId seen plus the group size.
        // The following match keeps only users whose count exceeds 500, so a user with exactly 500
        // is left out.
        operations.add(Aggregation.group("userId").last("id").as("id")
                .last("userId").as("userId").count().as("count"));
        // only users with more than 500 notifications
        final int size = 500;
        operations.add(Aggregation.match(Criteria.where("count").gt(size)));

        Aggregation aggregation = Aggregation.newAggregation(operations);

        // The collection is named explicitly here, and the user ids are read from the raw result
        // documents, not from the mapped UserNotification objects.
        AggregationResults<UserNotification> userNotificationAggs = getMongoTemplate().aggregate(aggregation,
                "DView8_UserNotification",
                UserNotification.class);

        List<Document> userNotificationList = (List<Document>) userNotificationAggs.getRawResults().get("results");

        for (Document document : userNotificationList) {

            String userId = (String)document.get("userId");

            userIds.add(userId);

        }
        return userIds;
    }


}
