/*
 * Creates, looks up and updates verification codes through VerificationCodePersistence. It marks a
 * code as used by updating a single field by id, and skips full updates when the entity has no id.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.VerificationCode;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.VerificationCodePersistence;
import com.drarano.dview8.database.service.user.VerificationCodeDBService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VerificationCodeDBServiceImpl implements VerificationCodeDBService {

    @Autowired
    private VerificationCodePersistence verificationCodePersistence;

    @Override
    public void create(VerificationCode verificationCode) {
        verificationCodePersistence.insert(verificationCode);
    }

    @Override
    public VerificationCode queryByReceiveAndType(String receive,Integer type) {
        return verificationCodePersistence.selectByReceiveAndType(receive,type);
    }

    @Override
    public void useVerificationCode(String id) {
        // Only the isUse field is sent, so the other stored fields of the code stay as they were.
        Map<String, Object> updateFields = new HashMap<>();
        updateFields.put("isUse",true);
        verificationCodePersistence.updateById(id,updateFields);
    }

    @Override
    public void update(VerificationCode verificationCode) {
        // Reading getId throws NullPointerException when verificationCode is null; an entity with
        // an empty id is skipped without an update.
        if(!Utils.isEmpty(verificationCode.getId())) {
            verificationCodePersistence.update(verificationCode);
        }
    }
}
