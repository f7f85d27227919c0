/*
 * MongoDB component for time settings that adds a lookup of a setting's value by its name field.
 */
package com.drarano.dview8.database.repository.setting.mongodb;

import com.drarano.dview8.common.model.setting.TimeSetting;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.setting.TimeSettingPersistence;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class TimeSettingMongoDB extends DViewPersistenceMongoDB<TimeSetting,String> implements TimeSettingPersistence {

    @Override
    public Long selectByName(String name) {
        Query query = new Query(Criteria.where("name").is(name));
        // findOne takes the first match, so if names repeat, this query does not fix which value
        // comes back.
        TimeSetting one = getMongoTemplate().findOne(query, TimeSetting.class);
        // A missing name yields 0, the same result as a stored value of 0.
        if(one == null) {
            return 0L;
        }
        return one.getValue();
    }

}
