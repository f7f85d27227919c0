/*
 * Stores WebApi records through WebApiPersistence, which does every read and write. Before a save
 * or batch update, each record's ipAlias is refilled from its ip through IpUtils, so alias and ip
 * stay in step. Lookup by id and full listing pass their results through
 * convertAllServerBasicInfo, which sets each record online or offline from how recent its
 * updateTime is. Filtered and paged queries skip that step; they only fill in default paging and
 * sort values before delegating.
 */
package com.drarano.dview8.database.service.webapi.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.server.WebApi;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.webapi.WebApiPersistence;
import com.drarano.dview8.database.service.webapi.WebApiDBService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WebApiDBServiceImpl implements WebApiDBService {
    
    /**
     * Injected by Spring; each method here hands its storage work to this persistence object.
     */
    @Autowired
    private WebApiPersistence webApiPersistence;
    
    @Override
    public WebApi queryWebApiById(String id) {
        WebApi webapi = webApiPersistence.queryWebApiById(id);
        // Wraps the single result in a list so it can go through the same status routine as
        // queryAllWebApi; a null result leaves the list empty and null is returned.
        List<WebApi> list = Lists.newArrayList();
        if (webapi != null) {
            list.add(webapi);
        }
        // The status is set on the same object that is returned, so the caller sees online or
        // offline on webapi itself.
        convertAllServerBasicInfo(list);
        return webapi;
    }
    
    @Override
    public void saveWebApi(WebApi webapiInfo) {
        // A null record is ignored, so nothing reaches persistence.
        if (null != webapiInfo) {
            // Recomputed on every save, so an ipAlias set by the caller is overwritten by the
            // value derived from ip.
            webapiInfo.setIpAlias(IpUtils.formatIp2Ipv6NoColon(webapiInfo.getIp()));
            webApiPersistence.saveWebApi(webapiInfo);
        }
    }

    @Override
    public void updateWebApiUpdateTime(WebApi webApiUpdateInfo) {
        webApiPersistence.updateWebApiUpdateTime(webApiUpdateInfo);
    }

    @Override
    public List<WebApi> queryAllWebApi() {
        List<WebApi> list = webApiPersistence.queryAllWebApi();
        convertAllServerBasicInfo(list);
        return list;
    }

    @Override
    public PageUtils<WebApi> pageWebApis(Integer page, Integer size, WebApi con, Map<String, String> sort) {
        // Example: page 0 and size null become page 1 and size 10 before the persistence call.
        if (size == null || size <= 0) {
            size = 10;
        }
        if (page == null || page <= 0) {
            page = 1;
        }
        if (sort == null || sort.isEmpty()) {
            // LinkedMap keeps sort keys in insertion order.
            sort = new LinkedMap<String, String>();
            sort.put("updateTime", "DESC");
        }
        PageUtils<WebApi> pageable = webApiPersistence.pageWebApis(page, size, con, sort);
        return pageable;
    }

    @Override
    public void updateWebApis(List<WebApi> webapis) {
        // An empty list returns at once, without calling persistence.
        if(Utils.isEmpty(webapis)){
            return;
        }
        for(WebApi webapi : webapis) {
            // Null entries get no alias but stay in the list handed to updateWebApis.
            if (null != webapi) {
                webapi.setIpAlias(IpUtils.formatIp2Ipv6NoColon(webapi.getIp()));
            }
        }
        webApiPersistence.updateWebApis(webapis);
    }
    
    /**
     * Sets status and isOnline in place, using a cutoff three minutes before now. A record whose
     * updateTime is strictly before the cutoff is offline, otherwise online. Example: at 10:00:00
     * the cutoff is 09:57:00, so 09:56:59 gives offline and 09:57:00 gives online. The list and
     * each updateTime must be non-null.
     */
    public void convertAllServerBasicInfo(List<WebApi> list){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, -3);
        Date threeMinuteAgo = calendar.getTime();
        for(WebApi info : list){
            if(info.getUpdateTime().before(threeMinuteAgo)){
                info.setStatus("offline");
                info.setIsOnline(false);
            }else{
                info.setStatus("online");
                info.setIsOnline(true);
            }
        }
    }

    @Override
    public List<WebApi> queryWebApi(WebApi con, Map<String, String> sort) {
        // Same default sort as pageWebApis; unlike queryAllWebApi, the results get no online or
        // offline status.
        if (sort == null || sort.isEmpty()) {
            sort = new LinkedMap<String, String>();
            sort.put("updateTime", "DESC");
        }
        List<WebApi> list = webApiPersistence.queryWebApis(con, sort);
        return list;
    }

}
