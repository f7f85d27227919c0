/*
 * Looks up and saves device monitor values in MongoDB by combinations of device id, monitor
 * template id and monitor category. Each lookup adds a criterion only for the arguments that are
 * given. The category is matched whole and case-insensitively. Pattern.quote makes characters such
 * as dots or brackets in the name count literally.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.drarano.dview8.common.model.monitor.DeviceMonitorValue;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.DeviceMonitorValuePersistence;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DeviceMonitorValueMongoDB extends DViewPersistenceMongoDB<DeviceMonitorValue, String> implements
        DeviceMonitorValuePersistence {

    @Override
    public DeviceMonitorValue selectByDeviceIdMonitorTemplateIdAndMonitorCategory(DeviceMonitorValue deviceMonitorValue) {
        // A null probe returns null. Its three fields are otherwise optional, and an empty field
        // is skipped rather than matched as an empty string.
        if (deviceMonitorValue == null) return null;
        String deviceId = deviceMonitorValue.getDeviceId();
        String monitorTemplateId = deviceMonitorValue.getMonitorTemplateId();
        String monitorCategory = deviceMonitorValue.getMonitorCategory();
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (!Utils.isEmpty(monitorTemplateId)) {
            query.addCriteria(Criteria.where("monitorTemplateId").is(monitorTemplateId));
        }

        if (!Utils.isEmpty(monitorCategory)) {
            query.addCriteria(Criteria.where("monitorCategory").is(monitorCategory));
        }

        return getMongoTemplate().findOne(query, DeviceMonitorValue.class);
    }

    @Override
    public void add0rUpadate(List<DeviceMonitorValue> deviceMonitorValues) {
        // Each value goes to the base insert one at a time, and a null list throws
        // NullPointerException at the loop.
        for (DeviceMonitorValue deviceMonitorValue : deviceMonitorValues) {
            super.insert(deviceMonitorValue);
        }
    }

    @Override
    public DeviceMonitorValue selectByDeviceIdAndMonitorTemplate(String deviceId, String monitorTemplateId,
                                                                 String monitorCategoryName) {
        Query query = new Query();
        if(deviceId != null){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if(monitorTemplateId != null){
            query.addCriteria(Criteria.where("monitorTemplateId").is(monitorTemplateId));
        }
        // Only null skips a filter here. An empty string still adds the regex ^\Q\E$, which
        // matches only an empty category.
        if(monitorCategoryName != null){
            // case-insensitive exact match on the category name
            query.addCriteria(Criteria.where("monitorCategory").regex("^"+Pattern.quote(monitorCategoryName)+"$","i"));
        }
        return getMongoTemplate().findOne(query, DeviceMonitorValue.class);
    }

    @Override
    public List<DeviceMonitorValue> selectByMonitorCategoryName(String monitorCategoryName) {
        Query query = new Query();
        // String.valueOf turns a null name into the text null. The query then matches categories
        // spelled null in any case instead of failing.
        query.addCriteria(Criteria.where("monitorCategory").regex("^"+Pattern.quote(String.valueOf(monitorCategoryName))+"$","i"));
        return getMongoTemplate().find(query,DeviceMonitorValue.class);
    }

    @Override
    public List<DeviceMonitorValue> selectByDeviceIdAndMonitorCategoryName(String deviceId,
                                                                           String monitorCategoryName) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (monitorCategoryName != null) {
            // For Rack.1 the pattern becomes ^\QRack.1\E$ with option i, which matches RACK.1 but
            // not Rack21.
            query.addCriteria(Criteria.where("monitorCategory").regex("^" + Pattern.quote(monitorCategoryName) + "$", "i"));
        }
        return getMongoTemplate().find(query, DeviceMonitorValue.class);
    }
}
