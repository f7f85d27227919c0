package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.UserExpand;

import java.util.List;

/**
 * Batch create, update and delete take lists. Lookups are by id, by id list, or by login token.
 */
public interface UserDBService {

	/**
	 * Description: 根据id查询用户扩展信息
	 * @param id
	 * @return
	 */
	public UserExpand queryUserById(String id);

	/**
	 * Description: 根据id查询用户信息，id集合
	 * @param ids
	 * @return
	 */
	public List<UserExpand> queryUserByIds(List<String> ids);

	/**
	 * <p>Title:createUsers</p>
	 * <p>Description: 创建用户</p>
	 * @param  userExpand
	 */
	public void createUsers(List<UserExpand> userExpand );

	/**
	 * Description: 修改用户信息集合
	 * @param userExpand
     */
	public void updateUsers(List<UserExpand> userExpand);

	/**
	 * Description: 删除用户消息集合
	 * @param ids
	 */
	public void deleteUsers(List<String> ids);

	/**
	 * Description: 根据token查询用户信息
	 * @param loginToken
	 * @return
	 */
	public UserExpand queryByToken(String loginToken);

	/**
	 * Description: 根据用户id设置token过期时间
	 * @param id
	 * @param time
     */
	public void modifyExpirationById(String id, Integer time);

	/**
	 * Description: 根据用户id设置错误次数
	 * @param id
	 * @param num
     */
	public void modifyErrorCountById(String id, Integer num);


	/**
	 * Takes no arguments and returns nothing, so the caller gets no result to check.
	 */
	public void removeMigrationData();

	/**
	 * Description: 更新用户登录状态
	 *
	 * @param id
	 * @param num
	 */
	public void modifyLoginStatusById(String id, Integer num, String loginIp, Integer loginSys);
}
