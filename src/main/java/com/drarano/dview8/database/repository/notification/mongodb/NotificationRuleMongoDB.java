/*
 * Stores notification rules in MongoDB through the template and helpers of
 * DViewPersistenceMongoDB. likeWithPage and countWtihPage build the same optional filters from an
 * example rule, so a page and its total agree. Most other lookups add a criterion only when its
 * argument is non-empty, and otherwise return every rule. Writes go through the base class's
 * id-based update and batch helpers. updateNotificationRuleBySubscribers reads a projection of
 * rules and writes back a corrected subscribersCount one rule at a time.
 */
package com.drarano.dview8.database.repository.notification.mongodb;

import com.drarano.dview8.common.model.alarm.DeviceToPorts;
import com.drarano.dview8.common.model.notification.NotificationRule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.notification.NotificationRulePersistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

import static org.springframework.data.mongodb.core.query.Criteria.where;

@Component
public class NotificationRuleMongoDB extends DViewPersistenceMongoDB<NotificationRule, String> implements NotificationRulePersistence {

    @Override
    public List<NotificationRule> likeWithPage(NotificationRule notificationRule, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        final Query query = new Query();
        // Name is a case-insensitive contains match on the escaped text, so regex characters in
        // the name are taken literally.
        if (!Utils.isEmpty(notificationRule.getName())) {
            query.addCriteria(where("name").regex(".*?" + escapeSpecialWord(notificationRule.getName()) + ".*", "i"));
        }
        // Matches rules that share at least one device with the example.
        if (!Utils.isEmpty(notificationRule.getDeviceIds())) {            // deviceIds
            query.addCriteria(where("deviceIds").in(notificationRule.getDeviceIds()));
        }
        // type, subscriberType and description are unanchored, case-insensitive contains matches
        // on the escaped value. "mail" also matches "Email".
        if (!Utils.isEmpty(notificationRule.getType())) {
            query.addCriteria(where("type").regex(escapeSpecialWord(notificationRule.getType()), "i"));
        }
        if (!Utils.isEmpty(notificationRule.getSubscriberType())) {
            query.addCriteria(where("subscriberType").regex(escapeSpecialWord(notificationRule.getSubscriberType()), "i"));
        }
        if (!Utils.isEmpty(notificationRule.getDescription())) {
            query.addCriteria(where("description").regex(escapeSpecialWord(notificationRule.getDescription()), "i"));
        }
        // all requires the rule to list every requested method; extra methods on the rule are
        // allowed.
        if (!Utils.isEmpty(notificationRule.getSubscriptionMethods())) {
            query.addCriteria(where("subscriptionMethods").all(notificationRule.getSubscriptionMethods()));
        }
        if (notificationRule.getIsOpen() != null) {
            query.addCriteria(where("isOpen").is(notificationRule.getIsOpen()));
        }
        if (!Utils.isEmpty(notificationRule.getUserId())) {
            query.addCriteria(where("userId").is(notificationRule.getUserId()));
        }
        // pageNo is 1-based: pageNo 3 with pageSize 20 skips 40 rules and returns up to 20.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        // Each sort entry adds one order, following the map's iteration order. A value of "asc" in
        // any case sorts ascending, and any other value, null included, sorts descending. Without
        // sorts, the most recent updateTime comes first.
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
        } else {
            List<Sort.Order> orderList = new ArrayList<>();
            Sort.Order order = new Sort.Order(Sort.Direction.DESC, "updateTime");
            orderList.add(order);
            query.with(Sort.by(orderList));
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public long countWtihPage(NotificationRule notificationRule) {
        // These filters must stay identical to likeWithPage so that the total matches the pages;
        // paging and sorting are not applied here.
        final Query query = new Query();
        if (!Utils.isEmpty(notificationRule.getName())) {
            query.addCriteria(where("name").regex(".*?" + escapeSpecialWord(notificationRule.getName()) + ".*", "i"));
        }
        if (!Utils.isEmpty(notificationRule.getDeviceIds())) {            // deviceIds
            query.addCriteria(where("deviceIds").in(notificationRule.getDeviceIds()));
        }
        if (!Utils.isEmpty(notificationRule.getType())) {
            query.addCriteria(where("type").regex(escapeSpecialWord(notificationRule.getType()), "i"));
        }
        if (!Utils.isEmpty(notificationRule.getSubscriberType())) {
            query.addCriteria(where("subscriberType").regex(escapeSpecialWord(notificationRule.getSubscriberType()), "i"));
        }
        if (!Utils.isEmpty(notificationRule.getDescription())) {
            query.addCriteria(where("description").regex(escapeSpecialWord(notificationRule.getDescription()), "i"));
        }
        if (!Utils.isEmpty(notificationRule.getSubscriptionMethods())) {
            query.addCriteria(where("subscriptionMethods").all(notificationRule.getSubscriptionMethods()));
        }
        if (notificationRule.getIsOpen() != null) {
            query.addCriteria(where("isOpen").is(notificationRule.getIsOpen()));
        }
        if (!Utils.isEmpty(notificationRule.getUserId())) {
            query.addCriteria(where("userId").is(notificationRule.getUserId()));
        }
        long total = getMongoTemplate().count(query, NotificationRule.class);
        return total;
    }

    @Override
    public int offOrOpenByIds(Map<String, Boolean> id2Status) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Each entry becomes an {_id, isOpen} map, and the whole list goes to the base class's
        // batch update; an empty map yields an empty list.
        for (String id : id2Status.keySet()) {
            Map<String, Object> map = new HashMap<>();
            Boolean status = id2Status.get(id);
            map.put("_id", id);
            map.put("isOpen", status);
            list.add(map);
        }
        return batchMapUpdateById(list);
    }

    @Override
    public NotificationRule queryById(String id) {
        return super.selectById(id);
    }

    @Override
    public void updateOne(NotificationRule notification) {
        // Converts the whole rule to a field map via the base class, then updates the document
        // with the rule's id.
        final Map<String, Object> updateFields = super.bean2Map(notification);
        super.updateById(notification.getId(), updateFields);
    }

    @Override
    public List<NotificationRule> queryByCondition(String notificationMode, boolean isOpen) {
        Query query = new Query();
        // all with a single value means the subscriptionMethods array contains that mode.
        query.addCriteria(where("subscriptionMethods").all(notificationMode));
        query.addCriteria(where("isOpen").is(isOpen));
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public void modifyAll(List<NotificationRule> notificationRules) {
        super.batchUpdateById(notificationRules);
    }

    @Override
    public NotificationRule queryByDeviceIdTypeAndCategoryId(String deviceId, String type, String categoryId) {
        Query query = new Query();
        // deviceIds must contain the device, type and categoryId must match exactly, and findOne
        // returns the first match or null.
        query.addCriteria(where("deviceIds").in(deviceId));
        query.addCriteria(where("type").is(type));
        query.addCriteria(where("categoryId").is(categoryId));
        return getMongoTemplate().findOne(query, NotificationRule.class);
    }

    @Override
    public Boolean isNameExist(String notificationRuleId, String name) {
        Query query = new Query();
        // Excluding the rule's own id lets an edit keep its current name without counting as a
        // clash.
        if (!Utils.isEmpty(notificationRuleId)) {
            query.addCriteria(where("_id").nin(notificationRuleId));
        }
        // A blank name drops the name criterion, so any rule other than the excluded one then
        // counts as existing.
        if (!Utils.isEmpty(name)) {
            query.addCriteria(where("name").is(name));
        }

        NotificationRule notification = getMongoTemplate().findOne(query, NotificationRule.class);
        if (notification != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<NotificationRule> selectByCategory(String deviceId, String categoryId, String type, String modelName, DeviceToPorts deviceToPorts) {
        Query query = new Query();
        // Every filter is optional; the given categoryId must be one of the rule's categoryIds.
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(where("categoryIds").all(categoryId));
        }

        if (!Utils.isEmpty(type)) {
            // Anchored, case-insensitive equality: "critical" matches "Critical" but not
            // "Critical-High".
            query.addCriteria(where("type").regex("^" + type + "$", "i"));
        }

        // Applies only when a device-to-ports mapping with an id is given. Some portIndexes
        // element must then list every requested port and have an id equal to modelName.
        if (deviceToPorts != null && deviceToPorts.getId() != null) {
            List<Integer> indexes = deviceToPorts.getPorts();
            query.addCriteria(where("portIndexes").elemMatch(where("ports").all(indexes).andOperator(where("id").is(modelName))));
        }

        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(where("deviceIds").all(deviceId));
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public List<NotificationRule> queryByUserIds(List<String> userIds) {
        Query query = new Query();
        // all makes the rule's subscribers contain every listed user, not just one of them; a null
        // or empty list returns every rule.
        if (!Utils.isEmpty(userIds)) {
            query.addCriteria(where("subscribers").all(userIds));
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public List<NotificationRule> queryByDeviceId(String deviceId) {
        Query query = new Query();
        // A rule matches if it lists the device directly or if its script holds a device command
        // targeting it; a blank id returns every rule.
        if (!Utils.isEmpty(deviceId)) {
            Criteria criteria = new Criteria();
            query.addCriteria(criteria.orOperator(
                    where("deviceIds").all(deviceId),
                    where("script.deviceCmd.deviceInfos.id").is(deviceId)
            ));
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public List<NotificationRule> queryByScheduleRangeId(String scheduleRangId) {
        Query query = new Query();
        // A blank id removes the filter and returns every rule; countByScheduleRangeId uses the
        // same filter.
        if (!Utils.isEmpty(scheduleRangId)) {
            query.addCriteria(where("scheduleRangeIds").all(scheduleRangId));
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }


    @Override
    public long countByScheduleRangeId(String scheduleRangId) {
        Query query = new Query();
        if (!Utils.isEmpty(scheduleRangId)) {
            query.addCriteria(where("scheduleRangeIds").all(scheduleRangId));
        }
        // Uses the same filter as queryByScheduleRangeId, so this equals the size of that list.
        return getMongoTemplate().count(query, NotificationRule.class);
    }

    @Override
    public List<NotificationRule> queryByUserId(String userId) {
        Query query = new Query();
        // A blank user id returns every rule.
        if (!Utils.isEmpty(userId)) {
            query.addCriteria(where("subscribers").all(userId));
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public void removeMigrationData() {
        // Deletes every rule whose _id matches this anchored, case-insensitive pattern.
        Query query = new Query(where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, NotificationRule.class);
    }

    @Override
    public void adds(List<NotificationRule> notificationRules) {
        super.batchInsert(notificationRules);
    }

    @Override
    public List<NotificationRule> queryByDeviceIds(List<String> deviceIds) {
        final Query query = new Query(where("deviceIds").in(deviceIds));
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public List<NotificationRule> queryByIds(List<String> notificationIds, String... fields) {
        // The id property maps to _id. When field names are given, only those fields are filled in
        // the returned rules, plus _id, which MongoDB returns by default. Blank names are skipped,
        // and giving no names returns whole documents.
        final Query query = new Query(where("id").in(notificationIds));
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, NotificationRule.class);
    }

    @Override
    public void updateNotificationRuleBySubscribers() {
        Query query = new Query();
        Criteria criteria = new Criteria();
        // Candidates are rules with an empty subscribers array or a null or missing
        // subscribersCount, and only the fields needed for the check are loaded.
        query.addCriteria(criteria.orOperator(
                where("subscribers").is(new ArrayList<>()), where("subscribersCount").is(null)
        ));
        final String[] fields = {"_id", "subscribers", "subscribersCount"};
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        List<NotificationRule> notificationRules = getMongoTemplate().find(query, NotificationRule.class);
        if (!Utils.isEmpty(notificationRules)) {
            for (NotificationRule notificationRule : notificationRules) {
                List<String> subscribers = notificationRule.getSubscribers();
                // Example: subscribers [] with subscribersCount 2 is set to 0, and two subscribers
                // with no count is set to 2. A count that already equals the size is skipped.
                int size = Utils.isEmpty(subscribers) ? 0 : subscribers.size();
                Integer subscriberCount = notificationRule.getSubscribersCount();
                if (subscriberCount != null && size ==  subscriberCount){
                    continue;
                }
                // Each rule gets its own update keyed by _id, so a failure partway through leaves
                // the earlier rules already corrected.
                query = new Query();
                query.addCriteria(where("_id").is(notificationRule.getId()));
                Update update = new Update();
                update.set("subscribersCount",size);
                super.updateMulti(query,update,NotificationRule.class);
            }
        }
    }
}
