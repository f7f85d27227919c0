/*
 * Spring service over CoreServerPersistence that fixes up its input before delegating. Saves and
 * full modifications recompute ipAlias from ip first. Paged queries replace missing page values
 * with page 1 and size 10, and queries by conditions or ids return early on empty ids without
 * calling persistence. A separate helper labels servers online or offline by how recently they
 * were updated.
 */
package com.drarano.dview8.database.service.coreserver.impl;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.server.CoreServer;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.coreserver.CoreServerPersistence;
import com.drarano.dview8.database.service.coreserver.CoreServerDBService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CoreServerDBServiceImpl implements CoreServerDBService {
    @Autowired
    private CoreServerPersistence coreServerPersistence;

    @Override
    public List<CoreServer> queryAllCoreServer(String... fields) {
        List<CoreServer> coreServerList = coreServerPersistence.queryAllCoreServer(fields);
        return coreServerList;
    }

    @Override
    public CoreServer queryCoreServerById(String serverId) {
        return coreServerPersistence.queryCoreServerById(serverId);
    }

    @Override
    public void saveCoreServer(CoreServer coreServer) {
        if (null != coreServer) {
            // ipAlias is derived from ip on every save, so an alias the caller set is overwritten;
            // a null server is skipped without error.
            coreServer.setIpAlias(IpUtils.formatIp2Ipv6NoColon(coreServer.getIp()));
            coreServerPersistence.saveCoreServer(coreServer);
        }
    }

    @Override
    public void modifyBasicInfo(CoreServer coreServer) {
        // Unlike modifyCoreServer, this does not recompute ipAlias.
        coreServerPersistence.modifyBasicInfo(coreServer);
    }

    // 转换所有服务器基本信息
    public void convertAllServerBasicInfo(List<CoreServer> list) {
        // The threshold is now minus three minutes: an updateTime 4 minutes old falls before it
        // and goes offline, while one 2 minutes old, or exactly 3, stays online. Every server
        // needs a non-null updateTime, and the list is changed in place.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, -3);
        Date threeMinuteAgo = calendar.getTime();
        for (CoreServer info : list) {
            if (info.getUpdateTime().before(threeMinuteAgo)) {
                info.setStatus("offline");
                info.setIsOnline(false);
            } else {
                info.setStatus("online");
                info.setIsOnline(true);
            }
        }
    }

    @Override
    public List<CoreServer> queryCoreServerWithPage(CoreServer coreServer,
            Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
        // Each value is defaulted on its own: pageNo 0 with pageSize -5 becomes page 1 of size 10,
        // and sortMap passes through unchanged.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return coreServerPersistence.queryCoreServerWithPage(coreServer, pageNo, pageSize, sortMap);
    }


    @Override
    public long countCoreServerWithPage(CoreServer coreServer) {
        return coreServerPersistence.countCoreServerWithPage(coreServer);
    }

    @Override
    public Long countCoreServerByConditions(ServiceInfoDto conditionsDto) {
        // Empty conditions count as zero matches without a persistence call.
        if (null == conditionsDto || Utils.isEmpty(conditionsDto.getIds())) {
            return 0L;
        }
        return coreServerPersistence.countCoreServerByConditions(conditionsDto);
    }

    @Override
    public List<CoreServer> queryCoreServerByConditions(ServiceInfoDto conditionsDto,
            Integer pageNo, Integer pageSize, Integer skipSize) {
        // Returns null rather than an empty list, so callers must check for null; skipSize gets no
        // default and goes through as given.
        if (null == conditionsDto || Utils.isEmpty(conditionsDto.getIds())) {
            return null;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return coreServerPersistence.selectCoreServerByConditions(conditionsDto, pageNo, pageSize, skipSize);
    }

    @Override
    public List<CoreServer> queryCoreServerByIds(List<String> ids) {
        // Also null, not an empty list, when ids are empty.
        if (Utils.isEmpty(ids)) {
            return null;
        }
        return coreServerPersistence.selectAllByIds(ids);
    }

    @Override
    public void modifyCoreServer(CoreServer coreServer) {
        if (null != coreServer) {
            // Same ipAlias refresh as saveCoreServer, so both write paths keep the alias in step
            // with ip.
            coreServer.setIpAlias(IpUtils.formatIp2Ipv6NoColon(coreServer.getIp()));
            coreServerPersistence.modifyCoreServer(coreServer);
        }
    }

}
