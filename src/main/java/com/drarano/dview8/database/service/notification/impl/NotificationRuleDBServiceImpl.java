/*
 * Spring service that implements NotificationRuleDBService on top of an injected
 * NotificationRulePersistence. Most methods forward their arguments unchanged. A few guard their
 * input first: they skip the write on a null rule, return null or false on empty keys, and fill
 * paging defaults. No state is kept between calls apart from the injected persistence bean.
 */
package com.drarano.dview8.database.service.notification.impl;

import com.drarano.dview8.common.model.alarm.DeviceToPorts;
import com.drarano.dview8.common.model.notification.NotificationRule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.notification.NotificationRulePersistence;
import com.drarano.dview8.database.service.notification.NotificationRuleDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NotificationRuleDBServiceImpl implements NotificationRuleDBService {
    @Autowired
    private NotificationRulePersistence notificationRulePersistence;

    @Override
    public NotificationRule add(NotificationRule notificationRule) {
        // A null rule skips the insert and is returned as null.
        if( notificationRule != null){
            // The caller gets back whatever insert returns, not necessarily the same instance it
            // passed in.
            notificationRule = notificationRulePersistence.insert(notificationRule);
        }
        return notificationRule;
    }

    @Override
    public NotificationRule queryById(String id) {
        // An id that Utils.isEmpty reports as empty returns null without touching the store.
        if(!Utils.isEmpty(id)){
            return notificationRulePersistence.queryById(id);
        }

        return null;
    }

    @Override
    public List<NotificationRule> likeWithPage(NotificationRule notificationRule, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Paging defaults: a call with pageNo 0 and pageSize null queries page 1 with 10 rows.
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        // The default sort has the single key updateTime with value DESC. LinkedMap keeps keys in
        // insertion order, so any added keys would come after it.
        if(sorts == null || sorts.isEmpty()){
            sorts = new LinkedMap<>();
            sorts.put("updateTime","DESC");
        }


        return notificationRulePersistence.likeWithPage(notificationRule,pageNo,pageSize,sorts);
    }

    @Override
    public long countWtihPage(NotificationRule notificationRule) {

        return notificationRulePersistence.countWtihPage(notificationRule);
    }

    @Override
    public int removeByIds(List<String> ids) {

        // The list goes straight to deleteAll with no null or empty check at this level. The
        // return value is the count deleteAll reports.
        return notificationRulePersistence.deleteAll(ids);
    }

    @Override
    public int offOrOpenByIds(Map<String, Boolean> id2Status) {
        return notificationRulePersistence.offOrOpenByIds(id2Status);
    }

    @Override
    public void modifyOne(NotificationRule notificationRule) {
        // A null rule is skipped silently, so the caller gets no signal that nothing was written.
        if(notificationRule != null){
            notificationRulePersistence.updateOne(notificationRule);
        }

    }

    @Override
    public List<NotificationRule> queryByCondition(String notificationMode, boolean isOpen) {
        return notificationRulePersistence.queryByCondition(notificationMode,isOpen);
    }

    @Override
    public void modifyAll(List<NotificationRule> notificationRules){
        notificationRulePersistence.modifyAll(notificationRules);
    }

    @Override
    public NotificationRule queryByDeviceIdTypeAndCategoryId(String deviceId, String type, String categoryId) {
        // All three keys are required. If any one of them is empty the method returns null instead
        // of running a partial match.
        if(Utils.isEmpty(deviceId) || Utils.isEmpty(type) || Utils.isEmpty(categoryId) ){
            return null;
        }
        return notificationRulePersistence.queryByDeviceIdTypeAndCategoryId(deviceId,type,categoryId);
    }

    @Override
    public Boolean isNameExist(String notificationRuleId, String name) {

        // An empty name is reported as not existing without a query. The rule id is passed through
        // as given, including null.
        if(Utils.isEmpty(name)){
            return false;
        }

        return notificationRulePersistence.isNameExist(notificationRuleId,name);
    }

    @Override
    public List<NotificationRule> queryByCategory(String deviceId, String categoryId, String type, String targetIpInOneGroup, DeviceToPorts deviceToPorts) {
        // Returns null only when categoryId and type are both empty, so either one alone is enough
        // to run the query. The other arguments are not checked.
        if(Utils.isEmpty(categoryId) && Utils.isEmpty(type) ){
            return null;
        }
        return notificationRulePersistence.selectByCategory(deviceId,categoryId,type,targetIpInOneGroup,deviceToPorts);
    }

    @Override
    public List<NotificationRule> queryByUserIds(List<String> userIds) {

        return notificationRulePersistence.queryByUserIds(userIds);
    }

    @Override
    public List<NotificationRule> queryByDeviceId(String deviceId) {
       return notificationRulePersistence.queryByDeviceId(deviceId);
    }

    @Override
    public List<NotificationRule> queryByScheduleRangeId(String scheduleRangId) {
        return notificationRulePersistence.queryByScheduleRangeId(scheduleRangId);
    }

    @Override
    public List<NotificationRule> queryByUserId(String userId) {
        return notificationRulePersistence.queryByUserId(userId);
    }

    @Override
    public void removeMigrationData() {
        notificationRulePersistence.removeMigrationData();
    }

    @Override
    public void adds(List<NotificationRule> notificationRules) {
        notificationRulePersistence.adds(notificationRules);
    }

    @Override
    public void dropData() {
        notificationRulePersistence.dropData();
    }

    @Override
    public long countByScheduleRangeId(String scheduleRangId) {
        return notificationRulePersistence.countByScheduleRangeId(scheduleRangId);
    }

    @Override
    public List<NotificationRule> queryByDeviceIds(List<String> ids) {
        // A null or empty id list returns null, not an empty list. Callers must check for null
        // before iterating.
        if(!Utils.isEmpty(ids)){
            return notificationRulePersistence.queryByDeviceIds(ids);
        }
        return null;
    }

    @Override
    public List<NotificationRule> queryByIds(List<String> ids, String... strings) {
        // The trailing strings are passed through unchanged as the varargs of the persistence
        // query.
        return notificationRulePersistence.queryByIds(ids,strings);
    }


}
