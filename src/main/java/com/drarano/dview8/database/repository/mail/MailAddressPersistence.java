/*
 * Declares storage operations for mail addresses: batch creation, update, deletion and lookup by
 * mail id, and listing all addresses.
 */
package com.drarano.dview8.database.repository.mail;

import com.drarano.dview8.common.model.basic.MailAddress;

import java.util.List;

public interface MailAddressPersistence {

	void createMailAddresses(List<MailAddress> mailAddressList);

	void updateMailAddress(MailAddress mailAddress);

	void deleteMailAddress(String mailId);

	MailAddress queryMailAddressById(String mailId);

	List<MailAddress> queryAll();
}
