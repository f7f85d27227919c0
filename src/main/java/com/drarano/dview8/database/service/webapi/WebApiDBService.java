/*
 * Declares the storage operations for WebApi records: lookup by id, save, update-time refresh,
 * batch update, and full, filtered or paged listing with a sort map.
 */
package com.drarano.dview8.database.service.webapi;

import com.drarano.dview8.common.model.server.WebApi;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

public interface WebApiDBService {

    public WebApi queryWebApiById(String id);
    
    public void saveWebApi(WebApi webapiInfo);

    public void updateWebApiUpdateTime(WebApi webapi);
    
    public List<WebApi> queryAllWebApi();
    
    /**
     * WebApiDBServiceImpl replaces a null, zero or negative page with 1 and size with 10, and a
     * null or empty sort with updateTime descending.
     */
    public PageUtils<WebApi> pageWebApis(Integer page, Integer size, WebApi con, Map<String, String> sort);
    
    public void updateWebApis(List<WebApi> webapi);
    
    public List<WebApi> queryWebApi(WebApi con, Map<String, String> sort);
}
