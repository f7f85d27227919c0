package com.drarano.dview8.database.repository.webapi;

import com.drarano.dview8.common.model.server.WebApi;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

/**
 * Persistence for third-party server (WebApi) records. Single lookups go by serverId, not by the
 * record id.
 */
public interface WebApiPersistence {

   /**
    * 根据serverId查询第三方服务信息 查询
    * @param serverId
    * @return
    */
   WebApi queryWebApiById(String serverId);

   /**
    * 保存 或者 更新
    * @param webApi
    */
   void saveWebApi(WebApi webApi);

   /**
    * 更新
    * @param webApi
    */
   void updateWebApiUpdateTime(WebApi webApi);

   /**
    * 不带条件查询所有第三方上报信息
    * @return
    */
   List<WebApi> queryAllWebApi();

   /**
    * 获取第三方服务器信息统计列表信息 (分页)
    * @param pageNo
    * @param pageSize
    * @param webApi
    * @param sorts
    * @return
    */
   PageUtils<WebApi> pageWebApis(Integer pageNo, Integer pageSize, WebApi webApi, Map<String, String> sorts);

   /**
    * Updates each listed record by its own id in one batch.
    */
   void updateWebApis(List<WebApi> webApiList);

   /**
    * Unpaged form of pageWebApis with the same filters. An ip sort key is replaced by ipAlias in
    * the given map.
    */
   List<WebApi> queryWebApis(WebApi condition,Map<String,String> sorts);
}
