package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.VerificationCode;

/**
 * Verification codes are looked up by receiver and type, and marked used by id.
 */
public interface VerificationCodeDBService {

    /**
     * <p>Title:create</p>
     * <p>Description:             新增验证码信息               </p>
     *
     * @param code
     * @return void
     */
    public void create(VerificationCode code);

    /**
     * <p>Title:update</p>
     * <p>Description: 修改验证码              </p>
     *
     * @param code
     * @return void
     */
    public void update(VerificationCode code);

    /**
     * <p>Title:queryByReceiveAndType</p>
     * <p>Description:            通过收件人查询验证码           </p>
     *
     * @param receive,type
     * @return VerificationCode
     */
    public VerificationCode queryByReceiveAndType(String receive, Integer type);

    /**
     * <p>Title:useVerificationCode</p>
     * <p>Description: 用户使用验证码              </p>
     *
     * @param id
     * @return void
     */
    public void useVerificationCode(String id);
}
