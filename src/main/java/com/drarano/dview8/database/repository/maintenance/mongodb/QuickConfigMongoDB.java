/*
 * Spring service keeping QuickConfig documents in MongoDB. Single-record insert, lookup, update
 * and delete go through the inherited helpers, and removeQuickConfigs trims the collection down to
 * a given size.
 */
package com.drarano.dview8.database.repository.maintenance.mongodb;

import com.drarano.dview8.common.model.maintenance.QuickConfig;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.maintenance.QuickConfigPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
* <p>Title: QuickConfigMongoDB</p> 
*/
@Service
public class QuickConfigMongoDB extends DViewPersistenceMongoDB<QuickConfig, String> implements QuickConfigPersistence {
	
	@Override
	public void saveQuickConfig(QuickConfig quickConfig){
		super.insert(quickConfig);
	}
	
	@Override
	public QuickConfig queryQuickConfigById(String quickConfigId){
		return super.selectById(quickConfigId);
	}
	
	@Override
	public void updateQuickConfig(QuickConfig quickConfig){
		Map<String, Object> updateFields = super.bean2Map(quickConfig);
		super.updateById(quickConfig.getQuickConfigId(), updateFields);
	}
	@Override
	public void deleteQuickConfig(String quickConfigId){
		super.deleteById(quickConfigId);
	}
	
	@Override
	public void removeQuickConfigs(int delNum) {
		
		long count = getMongoTemplate().count(new Query(), QuickConfig.class);
		// Nothing is removed when the collection holds delNum or fewer documents. Otherwise the
		// excess goes in limited removes: with 2500 documents and delNum 200, the 2300 extra
		// documents are removed as two batches of 1000 and a final batch of 300.
		if(count <= delNum) {
			return ;
		}		
		//批量删除
		//删除的次数
		int num=(int)(count - delNum)/1000;
		for (int i = 0; i < num; i++) {
			Query query = new Query();
			query.limit(1000);
			getMongoTemplate().remove(query,QuickConfig.class);
		}
		
		//多余的元素再删除一次
		num = (int) (count - delNum)%1000;
		if (num > 0) {
			Query query = new Query();
			query.limit(num);
			getMongoTemplate().remove(query,QuickConfig.class);
		}
	}
	
	@Override
	public void saveQuickConfigs(List<QuickConfig> quickConfigList) {
		// A null or empty list returns before any insert.
		if(Utils.isEmpty(quickConfigList)) {
			return ;
		}
		super.batchInsert(quickConfigList);
	}
	
}
