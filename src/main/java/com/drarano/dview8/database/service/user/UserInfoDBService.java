/*
 * Declares the persistence contract for User records. It covers bulk create and update, two
 * separate bulk removals, many single-field modifiers keyed by user id, and lookups by id, site,
 * email, user name, OpenID, role and network. Two of the paged searches each come with a count
 * method that takes the same filters without the paging arguments, so a page and its total can be
 * drawn from one set of criteria.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.DataAuthorityTree;
import com.drarano.dview8.common.model.user.User;

import java.util.List;
import java.util.Map;

public interface UserInfoDBService {

    /**
     * Description: 根据站点id查询用户信息集合
     * @param siteId
     * @return
     */
    public List<User> queryBySiteId(String siteId);

    /**
     * Description: 根据用户id查询用户信息
     * @param id
     * @return
     */
    public User queryUserInfoById(String id);

    public String queryUserNamefoById(String id);

    /**
     * Description: 创建用户信息集合
     * @param userInfo
     */
    public void createUserInfos(List<User> userInfo);

    /**
     * Description: 修改用户信息集合
     * @param userInfo
     */
    public void updateUserInfos(List<User> userInfo);

    /**
     * Description: 删除用户集合
     * @param ids
     */
    public void deleteUserInfos(List<String> ids);
    public void removeUserInfos(List<String> ids);

    /**
     * Description: 根据邮箱号查询用户列表
     * @param email
     * @return
     */
    public List<User> queryAllByEmail(String email);

    /**
     * Description: 根据用户名查询用户列表
     * @param userName
     * @return
     */
    public List<User> queryAllByUserName(String userName);

    /**
     * Description: 查询所有用户信息集合
     * @return
     */
    public List<User> queryAll();

    /**
     * Overload of queryAll that takes varargs field names; called with none, it receives an empty
     * array rather than null.
     */
    List<User> queryAll(String... fileds);

    /**
     * Description: 根据id修改用户密码
     * @param id
     * @param password
     */
    public void modifyPasswordById(String id, String password, Boolean type);

    /**
     * Description: 根据id修改用户状态
     * @param id
     * @param status
     */
    public void modifyStatusById(String id, Integer status, Boolean verify);

    public void modifyPhoneById(String id, String phone);

    public void modifyEmailById(String id,String email, Boolean verifyEnable);

    public void modifyLogoById(String id, String logo);

    /**
     * Changes several profile values for one user in a single call, instead of the separate phone,
     * email and logo modifiers above.
     */
    public void modifyUserInfo(String id, String reviseUserName, String email, String phone, String logo);

    public void modifyIpByUserId(String id, String ipAddress);

    /*

     根据openID查询用户

    */
    public User queryUserInfoByOpenID(String openID, String openIdSource);

    public void modifyOpenIDById(String id,String openID,String openIdSource);
    
    public List<User> queryUserInfoByIds(List<String> ids);

    User queryUserInfoByUserNameOrEmail(String userNameOrEmail, Integer visibility);

    /**
     * Paged search; queryCount below takes the same leading filters, from params through rolepids,
     * and leaves out page, pageSize and searchMap.
     */
    List<User> queryUserInfos(String params, Integer status, String userId, String orgId, String siteId, String expect, Integer power, List<String> rolepids, Integer page, Integer pageSize, Map<String, String> searchMap);

    Long queryCount(String params, Integer status, String userId, String orgId, String siteId, String expect, Integer power, List<String> rolepids);

    /**
     * Second overload, with roleIds in place of power and rolepids, and with page but no pageSize.
     */
    List<User> queryUserInfos(String params, Integer status, String userId, String orgId, String siteId, String expect, List<String> roleIds, Integer page, Map<String, String> searchMap);

    void modifyVerifyTokenById(String id, Boolean verify, Long time);

    /**
     * Called with a siteId and a scope flag, it returns plain strings rather than User objects.
     */
    List<String> queryByNetworkId(String siteId, Boolean scope);

    List<User> queryUserInfoByRoleIds(String userId, List<String> fields, String... param);

    List<User> queryLongUserInfo(String orgId,List<String> roleIds,String... param);

    void modifyAuthorityByUserId(String orgId, List<DataAuthorityTree> siteAuthority);

    Boolean checkSiteId(String siteId);

    List<String> queryUserIdByRoleId(String roleId);

    User queryUserByUserName(String userName, Integer resetUser, String orgId);

    /**
     * Paged search over network ids; queryUsersByNetworkIdsCount takes the identical filter list
     * minus page, pageSize and searchMap.
     */
    List<User> queryUsersByNetworkIds(String userId, String orgId, Integer status, String params, String countryCode, String password, List<String> networkIds, List<String> roleIds, Integer page, Integer pageSize, Map<String, String> searchMap);

    Long queryUsersByNetworkIdsCount(String userId, String orgId, Integer status, String params, String countryCode, String password, List<String> networkIds, List<String> roleIds);

    /**
     * Description: 根据ldap id查询用户是否存在，存在则返回true，不存在返回false
     *
     * @param ids
     * @return
     */
    Boolean queryByADIds(List<String> ids);

    void removeMigrationData();

    /**
     * Distinct from queryUserByUserName above: it differs in capitalisation, takes no resetUser or
     * orgId, and accepts varargs fields.
     */
    User queryUserByUsername(String username, String... fields);


    List<User> queryUserInfoParamsByIds(List<String> ids,String... param);

    
}
