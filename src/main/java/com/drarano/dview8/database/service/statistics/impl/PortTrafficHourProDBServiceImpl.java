/*
 * Copies hourly port traffic rows into a separate store in batches, caps that store's size by row
 * count, and passes traffic queries straight through. adds copies each PortTrafficHour's matching
 * properties into a new PortTrafficHourPro with Spring's BeanUtils before inserting. removeByDate
 * trims rows based on the total count and logs a delete failure rather than rethrowing it.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourProPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficHourProDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficHourProDBServiceImpl implements PortTrafficHourProDBService {
    private static final Logger log = LoggerFactory.getLogger(PortTrafficHourProDBServiceImpl.class);

    @Autowired
    private PortTrafficHourProPersistence  portTrafficHourProPersistence;

    @Override
    public void adds(List<PortTrafficHour> list) {
        if (!Utils.isEmpty(list)) {
            // back up
            List<PortTrafficHourPro> portTrafficHourPros = new ArrayList<>();
            for (PortTrafficHour portTrafficHour : list) {
                PortTrafficHourPro portTrafficHourPro = new PortTrafficHourPro();
                BeanUtils.copyProperties(portTrafficHour, portTrafficHourPro);
                portTrafficHourPros.add(portTrafficHourPro);

                // The buffer is flushed every 500 rows and then cleared; for example, 1,200 rows
                // insert as 500, 500 and a final 200. The final insert runs even when the buffer
                // is empty after an exact multiple of 500.
                if (portTrafficHourPros.size() >= 500) {
                    portTrafficHourProPersistence.batchInsert(portTrafficHourPros);
                    portTrafficHourPros.clear();                    
                }
            }
            portTrafficHourProPersistence.batchInsert(portTrafficHourPros);
        }
    }

    @Override
    public void removeByDate(Date endDate) {
        // Up to 20,000,001 rows are kept. With 20,000,500 rows, diff is 499 and that amount is
        // handed to deletePortTraffic; at or below the cap, nothing is deleted.
        int total = 20000001;
        long count = portTrafficHourProPersistence.count();

        int diff = (int) (count - total);
        if (diff > 0) {
            try {
                portTrafficHourProPersistence.deletePortTraffic(diff);
            } catch (Exception e) {
                // The failure is logged with the attempted amount and swallowed, so callers never
                // see it.
                log.error("PortTrafficHourPro remove({}) meet exception. {}", diff, Utils.getErrorMsg(e));
            }
        }
    }

    @Override
    public List<PortTrafficHourPro> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        return portTrafficHourProPersistence.queryPortTraffic(deviceIds, startTime, endTime, fields);

    }

    @Override
    public List<PortTrafficHourPro> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime, String... fields) {
        return portTrafficHourProPersistence.queryPortTraffic(intefaceMap, startTime, endTime, fields);        
    }
}
