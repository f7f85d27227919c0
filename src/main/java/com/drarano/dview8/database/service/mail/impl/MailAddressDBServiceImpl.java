/*
 * Implements the mail address store by checking inputs and then delegating to
 * MailAddressPersistence. An empty list, a null address or an empty id makes the call do nothing,
 * and a null id lookup returns null without a query.
 */
package com.drarano.dview8.database.service.mail.impl;

import com.drarano.dview8.common.model.basic.MailAddress;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.mail.MailAddressPersistence;
import com.drarano.dview8.database.service.mail.MailAddressDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 邮件操作类实现类
 * 
 */
@Service
public class MailAddressDBServiceImpl implements MailAddressDBService {

	@Autowired
	private MailAddressPersistence mailAddressPersistence;

	@Override
	public void createMailAddresses(List<MailAddress> mailAddresses) {
		if (!Utils.isEmpty(mailAddresses)) {
			mailAddressPersistence.createMailAddresses(mailAddresses);
		}
	}

	@Override
	public void updateMailAddress(MailAddress mailAddress) {
		if (mailAddress != null) {
			mailAddressPersistence.updateMailAddress(mailAddress);
		}
	}

	@Override
	public void daleteMailAddress(String mailId) {
		if (!Utils.isEmpty(mailId)) {
			mailAddressPersistence.deleteMailAddress(mailId);
		}
	}

	@Override
	public MailAddress queryMailAddressById(String mailId) {
		// Only null is checked here, while deletion uses Utils.isEmpty, so an empty-string id
		// still reaches the persistence lookup.
		if (mailId == null) {
			return null;
		}
		return mailAddressPersistence.queryMailAddressById(mailId);
	}

	@Override
	public List<MailAddress> queryAll() {
		// Has no guard and returns whatever persistence returns.
		return mailAddressPersistence.queryAll();
	}

}
