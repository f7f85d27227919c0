/*
 * Implements the mail address storage contract on the shared MongoDB persistence base, as a Spring
 * component that callers receive by injection. Each method hands its argument straight to one
 * inherited helper and adds no logic of its own.
 */
package com.drarano.dview8.database.repository.mail.mongodb;

import com.drarano.dview8.common.model.basic.MailAddress;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.mail.MailAddressPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MailAddressMongoDB extends DViewPersistenceMongoDB<MailAddress, String>
		implements MailAddressPersistence {

	@Override
	public void createMailAddresses(List<MailAddress> mailAddressList) {
		super.batchInsert(mailAddressList);

	}

	@Override
	public void updateMailAddress(MailAddress mailAddress) {
		// The update map is built from the whole MailAddress, while the document to change is
		// picked only by getMailId().
		Map<String, Object> updateFiels = super.bean2Map(mailAddress);
		super.updateById(mailAddress.getMailId(), updateFiels);
	}

	@Override
	public void deleteMailAddress(String mailId) {
		super.deleteById(mailId);
	}

	@Override
	public MailAddress queryMailAddressById(String mailId) {
		return super.selectById(mailId);
	}

	@Override
	public List<MailAddress> queryAll() {
		return super.selectAll();
	}

}
