/*
 * Declares storage for verification codes: id-based insert, delete, update, select and count, a
 * lookup by receiver and type, and a whole-object update.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.VerificationCode;

import java.util.List;
import java.util.Map;

public interface VerificationCodePersistence {
	VerificationCode insert(VerificationCode code);
	
	List<VerificationCode> batchInsert(List<VerificationCode> codes);

	VerificationCode deleteById(String id);

	int deleteAll(List<String> ids);

	VerificationCode updateById(String id, Map<String, Object> values);

	int batchMapUpdateById(List<Map<String, Object>> maps);
	
	VerificationCode selectById(String id);
	
	List<VerificationCode> selectAllByIds(List<String> ids);
	
	List<VerificationCode> selectAll();
	
	long count();

	/**
	 * Single-result lookup keyed by a receiver and an integer type.
	 */
	VerificationCode selectByReceiveAndType(String receive, Integer type);

	void update(VerificationCode vcode);
}
