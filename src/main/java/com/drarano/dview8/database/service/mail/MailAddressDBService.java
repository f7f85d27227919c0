/*
 * Declares the mail address store: batch creation, update, deletion by id, and lookup by id or of
 * every entry.
 */
package com.drarano.dview8.database.service.mail;

import com.drarano.dview8.common.model.basic.MailAddress;

import java.util.List;

public interface MailAddressDBService {

	public void createMailAddresses(List<MailAddress> mailAddresses);

	public void updateMailAddress(MailAddress mailAddress);

	public void daleteMailAddress(String mailId);

	public MailAddress queryMailAddressById(String mailId);
	
	public List<MailAddress> queryAll();
}
