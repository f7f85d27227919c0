/*
 * Brings stored data into the shape the running software version expects, and is driven through
 * upgradeUserDataByVersion. That method reads the single SystemActiveInfo record, creating one if
 * none exists. When the stored version differs from the one passed in, it saves the new version
 * and then runs a fixed series of private passes. The passes cover schedules, credentials, device
 * templates, flow lookup tables, port bandwidth presets, syslog keywords, alarm settings, vendor
 * templates, reports, notification rules and device categories. Many passes change only records
 * still in their old shape and write them back through the injected DB services. The mail-server
 * pass runs on every call but is guarded by its own marker record, so its changes are made at most
 * once.
 */
package com.drarano.dview8.database.service.system.impl;

import com.drarano.dview8.common.model.alarm.MonitorAlarmCondition;
import com.drarano.dview8.common.model.alarm.MonitorAlarmConditionParameter;
import com.drarano.dview8.common.model.alarm.MonitorAlarmItem;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;
import com.drarano.dview8.common.model.basic.BaseData;
import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.model.mib.SyslogKeyWords;
import com.drarano.dview8.common.model.report.Report;
import com.drarano.dview8.common.model.schedule.Schedule;
import com.drarano.dview8.common.model.schedule.ScheduleRange;
import com.drarano.dview8.common.model.sflow.DiffServiceCodepoint;
import com.drarano.dview8.common.model.sflow.DnsMapping;
import com.drarano.dview8.common.model.sflow.ProtocolAddress;
import com.drarano.dview8.common.model.system.SystemActiveInfo;
import com.drarano.dview8.common.model.template.DeviceCategory;
import com.drarano.dview8.common.model.template.DeviceTemplate;
import com.drarano.dview8.common.model.template.DeviceType;
import com.drarano.dview8.common.model.template.PanelRate;
import com.drarano.dview8.common.model.template.PortGlobalSetting;
import com.drarano.dview8.common.model.template.SingleValue;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.event.SysLogKeyWordsPersistence;
import com.drarano.dview8.database.repository.notification.NotificationRulePersistence;
import com.drarano.dview8.database.repository.sflow.ReportGeneratorPersistence;
import com.drarano.dview8.database.repository.sflow.ReportPersistence;
import com.drarano.dview8.database.repository.template.PortGlobalSettingPersistence;
import com.drarano.dview8.database.service.alarm.MonitorBatchAlarmSettingDBService;
import com.drarano.dview8.database.service.base.BaseDBService;
import com.drarano.dview8.database.service.credit.SnmpCreditDBService;
import com.drarano.dview8.database.service.schedule.ScheduleDBService;
import com.drarano.dview8.database.service.schedule.ScheduleRangeDBService;
import com.drarano.dview8.database.service.settings.AccountCreditDBService;
import com.drarano.dview8.database.service.settings.MailServerDBService;
import com.drarano.dview8.database.service.sflow.DiffServiceCodepointDBService;
import com.drarano.dview8.database.service.sflow.DnsMappingDBService;
import com.drarano.dview8.database.service.sflow.ProtocolAddressDBService;
import com.drarano.dview8.database.service.system.SystemActiveInfoDBService;
import com.drarano.dview8.database.service.system.UpgradeDataConversionService;
import com.drarano.dview8.database.service.template.DeviceCategoryDBService;
import com.drarano.dview8.database.service.template.DeviceTemplateDBService;
import com.drarano.dview8.database.service.template.DeviceTypeDBService;
import com.drarano.dview8.database.service.template.VendorTemplateDBService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring-managed bean. Apart from the injected services and the installPath property, it holds no
 * fields, so each pass works only on what it reads from the store during that call.
 */
@Service
public class UpgradeDataConversionImpl implements UpgradeDataConversionService {

	/**
	 * The #{null} default leaves this null when the server.path property is not configured.
	 */
	@Value("${server.path:#{null}}")
	private String installPath;

	@Autowired
	private ScheduleDBService scheduleDBService;

	@Autowired
	private ScheduleRangeDBService scheduleRangeDBService;

	@Autowired
	private SystemActiveInfoDBService systemActiveInfoDBService;

	@Autowired
	private DeviceTemplateDBService deviceTemplateDBService;

	@Autowired
	private AccountCreditDBService accountCreditDBService;

	@Autowired
	private SnmpCreditDBService snmpCreditDBService;

	@Autowired
	private DeviceTypeDBService deviceTypeDBService;

	@Autowired
	private DeviceCategoryDBService deviceCategoryDBService;

	@Autowired
	private DevicePersistence devicePersistence;

	@Autowired
	private DiffServiceCodepointDBService diffServiceCodepointDBService;

	@Autowired
	private ProtocolAddressDBService protocolAddressDBService;

	@Autowired
	private DnsMappingDBService dnsMappingDBService;

	/**
	 * This field has the same name as its type. In expressions such as
	 * PortGlobalSettingPersistence.selectById, Java resolves the simple name to this field, so
	 * those calls go to the injected instance and are not static calls.
	 */
	@Autowired
	private PortGlobalSettingPersistence PortGlobalSettingPersistence;

	@Autowired
	private SysLogKeyWordsPersistence sysLogKeyWordsPersistence;

	@Autowired
	private VendorTemplateDBService vendorTemplateDBService;

	@Autowired
	private ReportPersistence reportPersistence;

	@Autowired
	private ReportGeneratorPersistence reportGeneratorPersistence;

	@Autowired
	private NotificationRulePersistence notificationRulePersistence;

	@Autowired
	private MonitorBatchAlarmSettingDBService monitorBatchAlarmSettingDBService;

	/**
	 * As with the port setting field, the name matches the type, and BaseDBService.query and
	 * BaseDBService.add below resolve to this injected field.
	 */
	@Autowired
	private BaseDBService BaseDBService;

	@Autowired
	private MailServerDBService mailServerDBService;

	/**
	 * Key of the BaseData marker row. Its presence tells upgradeMailServerData that the
	 * mail-server pass has already run, which makes that pass independent of the version
	 * comparison.
	 */
	private static final String MAILSERVER_KEY = "MailServerDataUpgrade";

	/**
	 * Entry point. The version check decides whether the per-version passes run, while the
	 * mail-server pass is always attempted and guards itself. Nothing is returned, so an exception
	 * from any step ends the whole call, and the steps after it do not run.
	 */
	@Override
	public void upgradeUserDataByVersion(String currentVersion) {
		// The store is expected to hold at most one SystemActiveInfo. A null result is treated as
		// a first start and handled by the branch below.
		SystemActiveInfo sysActiveInfo = systemActiveInfoDBService.queryOne();

		if (sysActiveInfo == null) {
			sysActiveInfo = new SystemActiveInfo();
			sysActiveInfo.setSoftwareVersion("1.0.0.0");
			sysActiveInfo.setAutoUpgradeDV7Probe("autoUpgrade");
			sysActiveInfo.setCount(0);
			Date now = new Date();
			sysActiveInfo.setCreateTime(now);
			sysActiveInfo.setDv8SysUpdateTime(now);
			sysActiveInfo.setInstallEdition(0);
			// modify below updates by id, so a record not stored yet is added first
			systemActiveInfoDBService.add(sysActiveInfo);
		}

		String oldSoftwareVer = sysActiveInfo.getSoftwareVersion();
		if (oldSoftwareVer == null || !oldSoftwareVer.equals(currentVersion)) {
			sysActiveInfo.setSoftwareVersion(currentVersion);
			sysActiveInfo.setDv8SysUpdateTime(new Date());
			// The new version is written before any pass runs. A later call with the same version
			// therefore skips these passes, even if one of them failed partway through this call.
			systemActiveInfoDBService.modify(sysActiveInfo);

			// The passes run one after another in this fixed order and share no values. Each one
			// reads its own data fresh from the store.
			upgradeScheduleData();
			upgradeCreditData();
			upgradeDeviceTemplate();
			upgradeSflowSetting();
			upgradePortGlobalSetting();
			upgradeSyslogKetwords();
			checkPingAlarmSetting();
			updateVendorTemplate();
			updateReportResultStatus();
			updateNotificationRule();
			checkDeviceTypeVaild();
		}

		// Outside the version check on purpose. The BaseData marker, not the version, decides
		// whether this pass does anything.
		upgradeMailServerData();
	}

	/**
	 * Gives categories and device types that lack a category the value "Unknown", so later code
	 * can rely on a category being set.
	 */
	private void checkDeviceTypeVaild() {
		List<DeviceCategory> allDeviceCategorys = deviceCategoryDBService.queryAll();
		if (!Utils.isEmpty(allDeviceCategorys)) {
			List<DeviceCategory> deviceCategorys = Lists.newArrayList();
			for (DeviceCategory deviceCategory : allDeviceCategorys) {
				// Only categories with an empty name are collected. The batch modify is still
				// called when the list ends up empty.
				if (Utils.isEmpty(deviceCategory.getDeviceCategory())) {
					deviceCategory.setDeviceCategory("Unknown");
					deviceCategorys.add(deviceCategory);
				}
			}
			deviceCategoryDBService.modifyDeviceCategorys(deviceCategorys);
		}
		List<DeviceType> allDeviceTypes = deviceTypeDBService.selectAll();
		if (!Utils.isEmpty(allDeviceTypes)) {
			for (DeviceType deviceType : allDeviceTypes) {
				// When the category id is empty, both id and name become "Unknown". The check that
				// follows then sees a non-empty name and does not write a second time.
				if (Utils.isEmpty(deviceType.getDeviceCategoryId())) {
					deviceType.setDeviceCategory("Unknown");
					deviceType.setDeviceCategoryId("Unknown");
					deviceTypeDBService.updateById(deviceType);
				}
				// Covers types that have a category id but no category name. Only the name is
				// filled in, and the existing id is kept.
				if (Utils.isEmpty(deviceType.getDeviceCategory())) {
					deviceType.setDeviceCategory("Unknown");
					deviceTypeDBService.updateById(deviceType);
				}
			}
		}
	}

	/** update notification subscribers */
	private void updateNotificationRule() {
		notificationRulePersistence.updateNotificationRuleBySubscribers();
	}

	private void updateReportResultStatus() {
		// Reads expired reports, passing true and asking only for the generatorId field, then
		// collects the distinct generators behind them.
		List<Report> reports = reportPersistence.queryExpiredReport(true, "generatorId");
		if (Utils.isEmpty(reports)) {
			return;
		}
		List<String> generatorIds = Lists.newArrayList();
		for (Report report : reports) {
			String generatorId = report.getGeneratorId();
			// Skips empty ids and ones already collected. For example, reports with generator ids
			// g1, g1, null, g2 give the list [g1, g2].
			if (Utils.isEmpty(generatorId) || generatorIds.contains(generatorId)) {
				continue;
			} else {
				generatorIds.add(generatorId);
			}
		}
		// One batch update for all collected generator ids, so each generator is touched once
		// however many of its reports expired.
		reportGeneratorPersistence.updateReportGeneratorsByIds(generatorIds);
	}

	/** create the built-in DefaultResponseTime batch alarm setting if it is missing */
	private void checkPingAlarmSetting() {
		// The fixed id serves as the existence check. Once the setting has been added, later runs
		// find it and build nothing.
		MonitorBatchAlarmSetting monitorBatchAlarmSetting = monitorBatchAlarmSettingDBService.queryById(
				"DefaultResponseTime");
		if (null == monitorBatchAlarmSetting) {
			monitorBatchAlarmSetting = new MonitorBatchAlarmSetting();
			monitorBatchAlarmSetting.setId("DefaultResponseTime");
			monitorBatchAlarmSetting.setName("DefaultResponseTime");
			monitorBatchAlarmSetting.setDescription("Built in D-Link D-View system");
			monitorBatchAlarmSetting.setCategoryId("Response Time");
			monitorBatchAlarmSetting.setIsBuiltIn(true);
			monitorBatchAlarmSetting.setDeviceIds(new ArrayList<String>());
			// Builds the tree of batch setting, alarm setting, one alarm item, and that item's
			// conditions. Each child is attached to its parent before being filled in, which works
			// because the parent keeps the reference and not a copy.
			MonitorAlarmSetting alarmSetting = new MonitorAlarmSetting();
			monitorBatchAlarmSetting.setAlarmSetting(alarmSetting);
			alarmSetting.setCategoryId("Response Time");
			List<MonitorAlarmItem> alarmItems = new ArrayList<MonitorAlarmItem>();
			alarmSetting.setAlarmItems(alarmItems);
			MonitorAlarmItem item = new MonitorAlarmItem();
			alarmItems.add(item);
			MonitorAlarmCondition criticalCond = new MonitorAlarmCondition();
			item.setCriticalCond(criticalCond);
			// The critical condition has a single rule on ResponseTime, <= 0 ms, joined with
			// "And". So a response time of 0 ms (or less) meets the critical rule.
			criticalCond.setParamsRelation("And");
			List<MonitorAlarmConditionParameter> condParams = new ArrayList<MonitorAlarmConditionParameter>();
			criticalCond.setCondParams(condParams);
			MonitorAlarmConditionParameter cParams = new MonitorAlarmConditionParameter();
			condParams.add(cParams);
			cParams.setRuleParamId("ResponseTime");
			SingleValue singleValue = new SingleValue();
			singleValue.setOperation("<=");
			singleValue.setValue("0");
			singleValue.setValueUnit("ms");
			cParams.setSingleValue(singleValue);
			MonitorAlarmCondition normalCond = new MonitorAlarmCondition();
			item.setNormalCond(normalCond);
			// The normal condition is the complement, ResponseTime > 0 ms, with a repeat count of
			// 1. So a single reply above 0 ms, such as 3 ms, meets it.
			normalCond.setRepeatTimes(1);
			normalCond.setParamsRelation("And");
			List<MonitorAlarmConditionParameter> condParams2 = new ArrayList<MonitorAlarmConditionParameter>();
			normalCond.setCondParams(condParams2);
			MonitorAlarmConditionParameter cParams2 = new MonitorAlarmConditionParameter();
			condParams2.add(cParams2);
			cParams2.setRuleParamId("ResponseTime");
			SingleValue singleValue2 = new SingleValue();
			singleValue2.setOperation(">");
			singleValue2.setValue("0");
			singleValue2.setValueUnit("ms");
			cParams2.setSingleValue(singleValue2);
			MonitorAlarmCondition infoCond = new MonitorAlarmCondition();
			// The info and warning conditions get empty parameter lists rather than null, so
			// readers can iterate them without null checks.
			infoCond.setCondParams(new ArrayList<MonitorAlarmConditionParameter>());
			item.setInfoCond(infoCond);
			MonitorAlarmCondition warnCond = new MonitorAlarmCondition();
			warnCond.setCondParams(new ArrayList<MonitorAlarmConditionParameter>());
			item.setWarningCond(warnCond);
			monitorBatchAlarmSettingDBService.add(monitorBatchAlarmSetting);
		}
	}

	/** delete obsolete vendor templates */
	private void updateVendorTemplate() {
		vendorTemplateDBService.deleteVendorTemplates(Lists.newArrayList("f75e78ac-d2e3-4641-ac0c-5567249efd41"));
	}

	/**
	 * Renames the keyword text of two built-in keyword records. The guard on the exact old text
	 * makes a second run a no-op.
	 */
	private void upgradeSyslogKetwords() {
		List<String> ids = new ArrayList<>();
		ids.add("67edee92-74fe-4a81-9e15-1beac2515dba");
		ids.add("705c4c5b-4cfd-4e09-87b2-80a906ded15d");
		List<SyslogKeyWords> syslogKeyWords = sysLogKeyWordsPersistence.queryKeyWordsByIds(ids);
		if (Utils.isEmpty(syslogKeyWords)) {
			return;
		}
		for (SyslogKeyWords item : syslogKeyWords) {
			String wordsStr = item.getWordsStr();
			List<String> words = item.getWords();
			// Only an exact match of the old text triggers the rename. For example,
			// "Authentication type mismatch" becomes "Authentication type mismatch on VR" in both
			// wordsStr and the words list, while any other text is left as the user set it.
			if (item.getId().equals("67edee92-74fe-4a81-9e15-1beac2515dba") && wordsStr.equals("Authentication type mismatch")) {
				wordsStr = "Authentication type mismatch on VR";
				// The old entry is removed from the words list and the new one appended, so the
				// list changes in step with wordsStr before the record is written.
				words.remove("Authentication type mismatch");
				words.add("Authentication type mismatch on VR");
				item.setWordsStr(wordsStr);
				item.setWords(words);
				sysLogKeyWordsPersistence.updateKeyWords(item);
			}

			if (item.getId().equals("705c4c5b-4cfd-4e09-87b2-80a906ded15d") && wordsStr.equals("Authentication fail")) {
				wordsStr = "Authentication fail on VR";
				words.remove("Authentication fail");
				words.add("Authentication fail on VR");
				item.setWordsStr(wordsStr);
				item.setWords(words);
				sysLogKeyWordsPersistence.updateKeyWords(item);
			}

		}
	}

	/**
	 * The two presets have different fixed ids and are read and written separately, so their order
	 * does not matter.
	 */
	private void upgradePortGlobalSetting() {
		upgrade10M100MPortGlobalSetting();
		upgrade100M1000MPortGlobalSetting();
	}

	/**
	 * Splits the combined "100/1000M" bandwidth entry of one preset into separate "100M" and
	 * "1000M" entries. It returns early when the preset is missing or has no bandwidths.
	 */
	private void upgrade100M1000MPortGlobalSetting() {
		String id = "5d68c54d30c49e0001666aa4";
		PortGlobalSetting portGlobalSetting = PortGlobalSettingPersistence.selectById(id);
		if (portGlobalSetting == null || Utils.isEmpty(portGlobalSetting.getBandwidths())) {
			return;
		}
		List<PanelRate> dbpanelRates = portGlobalSetting.getBandwidths();
		boolean isAdd100M = true;
		boolean isAdd1000M = true;
		PanelRate delPanelRate = null;
		// One scan records whether the combined entry exists and whether plain 100M and 1000M
		// entries are already present. If several combined entries exist, the last one wins.
		for (PanelRate panelRate : dbpanelRates) {
			if (panelRate.getRate().equals("100/1000M")) {
				delPanelRate = panelRate;
			}

			if (panelRate.getRate().equals("100M")) {
				isAdd100M = false;
			}

			if (panelRate.getRate().equals("1000M")) {
				isAdd1000M = false;
			}
		}

		// Nothing to do when both plain rates exist and no combined entry remains. When 100M
		// exists but the combined entry is still there, the combined entry is left untouched
		// below.
		if (!isAdd1000M && !isAdd100M && delPanelRate == null) {
			return;
		}

		// the combined "100/1000M" rate is turned into a plain "100M" rate
		if (isAdd100M && delPanelRate != null) {
			// The same object is removed and added again after its rate and value are changed. Its
			// position does not matter because the list is sorted before saving.
			dbpanelRates.remove(delPanelRate);
			delPanelRate.setRate("100M");
			delPanelRate.setValue(100000000L);
			dbpanelRates.add(delPanelRate);

		}

		// The new 1000M entry uses a fixed id, status "Up", value 1,000,000,000 and a fixed
		// colour. This branch runs even when no combined entry was found.
		if (isAdd1000M) {
			PanelRate panelRate = new PanelRate("NJSKCwgPfk", "Up", "1000M", 1000000000L,
					"#ff9900");
			dbpanelRates.add(panelRate);
		}

		// Sorts by value in ascending order. For example, entries worth 1,000,000,000 and
		// 100,000,000 end up as 100M then 1000M.
		Collections.sort(dbpanelRates, new Comparator<PanelRate>() {
			@Override
			public int compare(PanelRate p1, PanelRate p2) {
				if (p1.getValue() > p2.getValue()) {
					return 1;
				}
				return -1;
			}
		});
		portGlobalSetting.setBandwidths(dbpanelRates);
		// Writes back the same list object that was read and changed in place.
		PortGlobalSettingPersistence.updateById(portGlobalSetting);
	}

	/**
	 * Same steps as the 100M/1000M pass, applied to another preset. The combined "10/100M" entry
	 * becomes "10M" at 10,000,000, and a missing "100M" is added at 100,000,000.
	 */
	private void upgrade10M100MPortGlobalSetting() {
		String id = "5d68c54d30c49e0001666aa1";
		PortGlobalSetting portGlobalSetting = PortGlobalSettingPersistence.selectById(id);
		if (portGlobalSetting == null || Utils.isEmpty(portGlobalSetting.getBandwidths())) {
			return;
		}
		List<PanelRate> dbpanelRates = portGlobalSetting.getBandwidths();
		boolean isAdd10M = true;
		boolean isAdd100M = true;
		PanelRate delPanelRate = null;
		for (PanelRate panelRate : dbpanelRates) {
			if (panelRate.getRate().equals("10/100M")) {
				delPanelRate = panelRate;
			}

			if (panelRate.getRate().equals("10M")) {
				isAdd10M = false;
			}

			if (panelRate.getRate().equals("100M")) {
				isAdd100M = false;
			}
		}

		// Returns without writing when both plain rates already exist and no combined entry is
		// left.
		if (!isAdd100M && !isAdd10M && delPanelRate == null) {
			return;
		}

		// the combined "10/100M" rate is turned into a plain "10M" rate
		if (isAdd10M && delPanelRate != null) {
			// The changed entry moves to the end of the list, and the sort below puts it back in
			// value order.
			dbpanelRates.remove(delPanelRate);
			delPanelRate.setRate("10M");
			delPanelRate.setValue(10000000L);
			dbpanelRates.add(delPanelRate);

		}

		// The 100M entry carries its own fixed id, different from the one used for 1000M in the
		// other preset.
		if (isAdd100M) {
			PanelRate panelRate = new PanelRate("S2panZsRe3", "Up", "100M", 100000000L,
					"#ff9900");
			dbpanelRates.add(panelRate);
		}

		// Ascending by value, so for example 10M (10,000,000) sorts before 100M (100,000,000).
		Collections.sort(dbpanelRates, new Comparator<PanelRate>() {
			@Override
			public int compare(PanelRate p1, PanelRate p2) {
				if (p1.getValue() > p2.getValue()) {
					return 1;
				}
				return -1;
			}
		});
		portGlobalSetting.setBandwidths(dbpanelRates);
		PortGlobalSettingPersistence.updateById(portGlobalSetting);
	}

	/**
	 * Fills numeric or formatted alias fields in three flow lookup tables, plus a few
	 * application-name fixes. Each table is written only when at least one record changed.
	 */
	private void upgradeSflowSetting() {
		List<DiffServiceCodepoint> diffServiceCodepoints = diffServiceCodepointDBService.queryAll();
		if (!Utils.isEmpty(diffServiceCodepoints)) {
			List<DiffServiceCodepoint> diffServiceCodepointList = Lists.newArrayList();
			for (DiffServiceCodepoint diffServiceCodepoint : diffServiceCodepoints) {
				String dscpCodePointDecimal = diffServiceCodepoint.getCodePointDecimal();
				// Only records with no alias and a non-empty decimal text are converted. For
				// example, "46" gives alias 46L, and Long.valueOf throws if the text is not a
				// whole number.
				if (diffServiceCodepoint.getCodePointDecimalAlias() == null && !Utils.isEmpty(dscpCodePointDecimal)) {
					diffServiceCodepoint.setCodePointDecimalAlias(Long.valueOf(dscpCodePointDecimal));
					diffServiceCodepointList.add(diffServiceCodepoint);
				}
			}

			if (!Utils.isEmpty(diffServiceCodepointList)) {
				diffServiceCodepointDBService.updateDscps(diffServiceCodepointList);
			}
		}

		// A null filter is passed here to read the protocol address entries in a single query.
		List<ProtocolAddress> protocolAddresses = protocolAddressDBService.queryProtocolAddresses(null);
		if (!Utils.isEmpty(protocolAddresses)) {
			List<ProtocolAddress> protocolAddressArrayList = Lists.newArrayList();
			for (ProtocolAddress protocolAddress : protocolAddresses) {
				String port = protocolAddress.getPort();
				String application = protocolAddress.getApplication();
				// The port text becomes a Long alias when none is set yet. For example, port "443"
				// gives 443L.
				if (protocolAddress.getPortAlias() == null && !Utils.isEmpty(port)) {
					protocolAddress.setPortAlias(Long.valueOf(port));
					protocolAddressArrayList.add(protocolAddress);
				}

				// The checks below all test the value read before any change, so each one sees the
				// original name.
				if (!Utils.isEmpty(application)) {
					if ("***Prosiak".equals(application)) {
						protocolAddress.setApplication("Prosiak");
						protocolAddressArrayList.add(protocolAddress);
					}

					// replace the ideographic comma with an ASCII comma
					if (application.contains("\u3001")) {
						// replaceAll takes a regex, but the pattern is a single literal character,
						// so every occurrence is replaced with a comma.
						protocolAddress.setApplication(application.replaceAll("\u3001", ","));
						protocolAddressArrayList.add(protocolAddress);
					}

					// An exact "Https" becomes "HTTPS". Other spellings are left alone.
					if ("Https".equals(application)) {
						protocolAddress.setApplication(application.toUpperCase());
						protocolAddressArrayList.add(protocolAddress);
					}
				}
			}

			// One record can be added more than once if several rules matched it, and the list is
			// passed to the batch update as it stands.
			if (!Utils.isEmpty(protocolAddressArrayList)) {
				protocolAddressDBService.updateProtocolAddresses(protocolAddressArrayList);
			}
		}

		List<DnsMapping> dnsMappings = dnsMappingDBService.queryDnsMappings();
		if (!Utils.isEmpty(dnsMappings)) {
			List<DnsMapping> dnsMappingList = Lists.newArrayList();
			for (DnsMapping dnsMapping : dnsMappings) {
				String ipAddress = dnsMapping.getIpAddress();
				// The alias is derived with IpUtils.formatIp2Ipv6NoColon from the stored address,
				// and only for entries with an address and no alias.
				if (Utils.isEmpty(dnsMapping.getIpAlias()) && !Utils.isEmpty(ipAddress)) {
					dnsMapping.setIpAlias(IpUtils.formatIp2Ipv6NoColon(ipAddress));
					dnsMappingList.add(dnsMapping);
				}
			}

			if (!Utils.isEmpty(dnsMappingList)) {
				dnsMappingDBService.updateDns(dnsMappingList);
			}
		}
	}

	/**
	 * Marks older credentials as shared and owned by "PublicID" when they lack either of those
	 * fields.
	 */
	private void upgradeCreditData() {
		// Called with two null filters and an empty string.
		List<AccountCredit> accountCredits = accountCreditDBService.listAccountCredits(null, null, "");
		if (!Utils.isEmpty(accountCredits)) {
			for (AccountCredit accountCredit : accountCredits) {
				// A record is left alone only when both fields are set. For example, shard=false
				// with userId=null becomes shard=true with userId "PublicID", overwriting the
				// false.
				if (accountCredit.getShard() != null && accountCredit.getUserId() != null) {
					continue;
				}
				accountCredit.setShard(true);
				accountCredit.setUserId("PublicID");
				accountCreditDBService.updateAccountCredits(accountCredit);
			}

		}
		// Same rule applied to SNMP credentials, which are read with an empty-string argument and
		// updated one record at a time.
		List<Credit> creditList = snmpCreditDBService.queryAll("");
		if (!Utils.isEmpty(creditList)) {
			for (Credit credit : creditList) {
				if (credit.getShard() != null && credit.getUserId() != null) {
					continue;
				}
				credit.setShard(true);
				credit.setUserId("PublicID");
				snmpCreditDBService.updateSnmpCredit(credit);
			}

		}

	}

	/**
	 * Runs the device template changes in sequence. Each group is built as partial DeviceTemplate
	 * objects holding only an id and the fields to change, then handed to a helper or batch update
	 * that merges it into the stored template.
	 */
	private void upgradeDeviceTemplate() {
		List<DeviceTemplate> dms_1100DevTemps = Lists.newArrayList();
		DeviceTemplate dms_1100DevTemp = new DeviceTemplate();
		dms_1100DevTemp.setDeviceTemId("DMS-1100-10TS_A1");
		dms_1100DevTemp.setConfigTemplateIds(Lists.newArrayList("HTTP_DMS_1100_10TS_A1"));
		dms_1100DevTemp.setMonitorTemplateIds(Lists.newArrayList("Http_Status_DMS_1100_10TS_A1"));
		dms_1100DevTemps.add(dms_1100DevTemp);
		// Adds one config id and one monitor id to that template, keeping any ids already stored.
		addOrRemoveTemIds2DeviceTemplate(dms_1100DevTemps, true);

		List<String> dgs_3130DevTempIds = Lists.newArrayList("DGS-3130-30TS_A1");
		Map<String, String> dgs_3130ConfigIdMap = Maps.newHashMap();
		dgs_3130ConfigIdMap.put("STPSettings_", "STPSettings_DGS_3130_30TS_A1");
		// Swaps the first config id starting with "STPSettings_" for the model-specific id. The
		// monitor map is null, so monitor ids are not touched.
		updateTemIds2DeviceTemplate(dgs_3130DevTempIds, dgs_3130ConfigIdMap, null);

		List<DeviceTemplate> dis_200gDevTemps = Lists.newArrayList();
		DeviceTemplate dis_200gDevTemp = new DeviceTemplate();
		dis_200gDevTemp.setDeviceTemId("DIS-200G-12PS-PSW_A1");
		dis_200gDevTemp.setConfigTemplateIds(Lists.newArrayList("802.1QVLAN_DIS_200G_12PS-PSW_A1"));
		dis_200gDevTemp.setMonitorTemplateIds(Lists.newArrayList("802.1Q VLAN_Common"));
		dis_200gDevTemps.add(dis_200gDevTemp);
		// Passing false removes the listed config and monitor ids from that template instead of
		// adding them.
		addOrRemoveTemIds2DeviceTemplate(dis_200gDevTemps, false);

		List<String> dgs_1250DevTempIds = Lists.newArrayList("DGS-1250-52X_A1");
		Map<String, String> dgs_1250MonitorIdMap = Maps.newHashMap();
		dgs_1250MonitorIdMap.put("Syslog_", "Syslog_DGS_1250_52X_A1");
		// The reverse case, where only monitor ids with the "Syslog_" prefix are swapped and
		// config ids are left alone.
		updateTemIds2DeviceTemplate(dgs_1250DevTempIds, null, dgs_1250MonitorIdMap);

		List<DeviceTemplate> dsr500DevTemps = Lists.newArrayList();
		DeviceTemplate dsr500DevTemp = new DeviceTemplate();
		dsr500DevTemp.setDeviceTemId("DSR-500AC_A1");
		dsr500DevTemp.setPanelTemplateId("DSR-500");
		dsr500DevTemps.add(dsr500DevTemp);
		// Only a panel template id is set. The helper writes it when it differs from the stored
		// one.
		addOrRemoveTemIds2DeviceTemplate(dsr500DevTemps, true);

		// Sets the device type of three host templates and of the "Host" template. The same
		// monitor list object is given to three templates, and the helper only reads input lists.
		List<DeviceTemplate> hostDevTemps = Lists.newArrayList();
		DeviceTemplate linuxDevTemp = new DeviceTemplate();
		linuxDevTemp.setDeviceTemId("2047af58-b303-4ed6-ac47-f271d54ba7fe");
		linuxDevTemp.setDeviceTypeId("Linux");
		hostDevTemps.add(linuxDevTemp);

		DeviceTemplate macDevTemp = new DeviceTemplate();
		macDevTemp.setDeviceTemId("28931f09-9f2a-44e7-95e4-383f96f6b1d6");
		macDevTemp.setDeviceTypeId("Mac");
		hostDevTemps.add(macDevTemp);

		DeviceTemplate hostDevTemp = new DeviceTemplate();
		hostDevTemp.setDeviceTemId("Host");
		hostDevTemp.setDeviceTypeId("Windows");
		List<String> hostMonitorIds = Lists.newArrayList("Windows_OSInformation");
		hostMonitorIds.add("Windows_Running_Process");
		hostDevTemp.setMonitorTemplateIds(hostMonitorIds);
		hostDevTemps.add(hostDevTemp);

		DeviceTemplate hostDevTemp2 = new DeviceTemplate();
		hostDevTemp2.setDeviceTemId("dd9b9b6d-4cae-4087-b3df-38bcca011524");
		hostDevTemp2.setDeviceTypeId("Windows");
		hostDevTemp2.setMonitorTemplateIds(hostMonitorIds);
		hostDevTemps.add(hostDevTemp2);

		DeviceTemplate hostDevTemp3 = new DeviceTemplate();
		hostDevTemp3.setDeviceTemId("cac4c6e1-f5fa-4270-ba4e-ae7b461e0a07");
		hostDevTemp3.setDeviceTypeId("Windows");
		hostDevTemp3.setMonitorTemplateIds(hostMonitorIds);
		hostDevTemps.add(hostDevTemp3);
		addOrRemoveTemIds2DeviceTemplate(hostDevTemps, true);

		// Runs after the template that used the "Host" type id was moved to "Windows" above.
		deviceTypeDBService.deleteById("Host");

		// Each call re-types stored devices matching the given object id string to the named
		// device type.
		devicePersistence.updateDeviceType("1.3.6.1.4.1.311.1.1.3.1.1", "Windows");
		devicePersistence.updateDeviceType("1.3.6.1.4.1.311.1.1.3.1.2", "Windows");
		devicePersistence.updateDeviceType("1.3.6.1.4.1.311.1.1.3.1.3", "Windows");
		devicePersistence.updateDeviceType("1.3.6.1.4.1.8072.3.2.10", "Linux");
		devicePersistence.updateDeviceType("1.3.6.1.4.1.8072.3.2.255", "Mac");

		// Each entry carries only a template id and a model name. The batch update names modelName
		// as the field to write.
		List<DeviceTemplate> deviceTemplates = Lists.newArrayList();
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1216Tdx_D1", "DGS-1216T"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1210-16dx_D1", "DGS-1210-16"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1210-08Pdx_D1", "DGS-1210-08P"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1210-24Pdx_D1", "DGS-1210-24P"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1210-24dx_D1", "DGS-1210-24"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1210-48dx_D1", "DGS-1210-48"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DGS-1224Tdx_D1", "DGS-1224T"));
		deviceTemplates.add(addDeviceTemplateEndsdx("DHS-3226P B1", "DHS-3226P"));

		deviceTemplateDBService.updateDeviceTemplates(deviceTemplates, "modelName");

		List<DeviceTemplate> dgs1210DevTs = Lists.newArrayList();
		DeviceTemplate dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-20-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-20-ME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-20-ME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-28-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-28-ME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-28-ME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-28P-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-28P-ME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-28P-ME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DXS-1210-28T_A2");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DXS-1210-28T_A1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DXS-1210-28T_A1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DXS-1210-28S_A2");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DXS-1210-28T_A1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DXS-1210-28T_A1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-28XS-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-28XSME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-28XSME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-52-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52ME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52ME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-52MP-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52MPME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52MPME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-52MPP-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52MPPME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52MPPME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DGS-1210-52P-ME_B1");
		dgs1210DevT.setConfigTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52PME_B1"));
		dgs1210DevT.setMonitorTemplateIds(Lists.newArrayList("DHCP_Status_DGS-1210-52PME_B1"));
		dgs1210DevTs.add(dgs1210DevT);

		// Adds DHCP status config and monitor ids to each listed template. Where the same id is
		// already stored, it is not added twice.
		addOrRemoveTemIds2DeviceTemplate(dgs1210DevTs, true);

		List<DeviceTemplate> dgs1100DevTs = Lists.newArrayList();
		DeviceTemplate dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("DGS-1100-16V2_A1");
		dgs1100DevT.setConfigTemplateIds(Lists.newArrayList("Save_DGS-1100-16V2_A1", "Reboot_DGS-1100-16V2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("DGS-1100-24V2_A1");
		dgs1100DevT.setConfigTemplateIds(Lists.newArrayList("Save_DGS-1100-24V2_A1", "Reboot_DGS-1100-16V2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("DGS-1100-24PV2_A1");
		dgs1100DevT.setConfigTemplateIds(Lists.newArrayList("Save_DGS-1100-24PV2_A1", "Reboot_DGS-1100-16V2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		// Adds save and reboot config ids. No monitor ids are set on these inputs, so only config
		// ids change.
		addOrRemoveTemIds2DeviceTemplate(dgs1100DevTs, true);

		// A new list is started so this batch is sent separately from the previous one.
		dgs1100DevTs = Lists.newArrayList();
		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("08e05560-bd10-4a57-ba40-c820a5ea98c3");
		dgs1100DevT.setConfigTemplateIds(
				Lists.newArrayList("PortPoEInfo_DGS_1100_10MPV2_A1", "LLDP_DGS_1100_10MPV2_A1", "LACP_DGS_1100_10MPV2_A1",
						"Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1", "STP_DGS_1100_10MPV2_A1", "SNTP_DGS_1100_10MPV2_A1",
						"Save_DGS_1100_10MPV2_A1", "Safeguard_DGS_1100_10MPV2_A1", "Restore_DGS_1100_10MPV2_A1",
						"Reboot_DGS_1100_10MPV2_A1", "FwNextBootImg_DGS_1100_10MPV2_A1", "FirmwareUpgrade_DGS_1100_10MPV2_A1"));
		dgs1100DevT.setMonitorTemplateIds(Lists.newArrayList("Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1",
				"STP_Status_DGS_1100_10MPV2_A1", "SNTP_Status_DGS_1100_10MPV2_A1", "Safeguard_Status_DGS_1100_10MPV2_A1",
				"PortPoEInfo_DGS_1100_10MPV2_A1", "LLDPStatus_DGS_1100_10MPV2_A1", "LACPInfo_DGS_1100_10MPV2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("4933dc50-79b8-4da1-ae99-cae71778387c");
		dgs1100DevT.setConfigTemplateIds(
				Lists.newArrayList("PortPoEInfo_DGS_1100_10MPV2_A1", "LLDP_DGS_1100_10MPV2_A1", "LACP_DGS_1100_10MPV2_A1",
						"Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1", "STP_DGS_1100_10MPV2_A1", "SNTP_DGS_1100_10MPV2_A1",
						"Save_DGS_1100_10MPV2_A1", "Safeguard_DGS_1100_10MPV2_A1", "Restore_DGS_1100_10MPV2_A1",
						"Reboot_DGS_1100_10MPV2_A1", "FwNextBootImg_DGS_1100_10MPV2_A1", "FirmwareUpgrade_DGS_1100_10MPV2_A1"));
		dgs1100DevT.setMonitorTemplateIds(Lists.newArrayList("Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1",
				"STP_Status_DGS_1100_10MPV2_A1", "SNTP_Status_DGS_1100_10MPV2_A1", "Safeguard_Status_DGS_1100_10MPV2_A1",
				"PortPoEInfo_DGS_1100_10MPV2_A1", "LLDPStatus_DGS_1100_10MPV2_A1", "LACPInfo_DGS_1100_10MPV2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("07688297-388f-4f49-ac21-9f1a7b013e67");
		dgs1100DevT.setConfigTemplateIds(
				Lists.newArrayList("PortPoEInfo_DGS_1100_10MPV2_A1", "LLDP_DGS_1100_10MPV2_A1", "LACP_DGS_1100_10MPV2_A1",
						"Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1", "STP_DGS_1100_10MPV2_A1", "SNTP_DGS_1100_10MPV2_A1",
						"Save_DGS_1100_10MPV2_A1", "Safeguard_DGS_1100_10MPV2_A1", "Restore_DGS_1100_10MPV2_A1",
						"Reboot_DGS_1100_10MPV2_A1", "FwNextBootImg_DGS_1100_10MPV2_A1", "FirmwareUpgrade_DGS_1100_10MPV2_A1"));
		dgs1100DevT.setMonitorTemplateIds(Lists.newArrayList("Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1",
				"STP_Status_DGS_1100_10MPV2_A1", "SNTP_Status_DGS_1100_10MPV2_A1", "Safeguard_Status_DGS_1100_10MPV2_A1",
				"PortPoEInfo_DGS_1100_10MPV2_A1", "LLDPStatus_DGS_1100_10MPV2_A1", "LACPInfo_DGS_1100_10MPV2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("3ffe1639-1b16-455c-8f3d-d6afbe30a2a1");
		dgs1100DevT.setConfigTemplateIds(
				Lists.newArrayList("PortPoEInfo_DGS_1100_10MPV2_A1", "LLDP_DGS_1100_10MPV2_A1", "LACP_DGS_1100_10MPV2_A1",
						"Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1", "STP_DGS_1100_10MPV2_A1", "SNTP_DGS_1100_10MPV2_A1",
						"Save_DGS_1100_10MPV2_A1", "Safeguard_DGS_1100_10MPV2_A1", "Restore_DGS_1100_10MPV2_A1",
						"Reboot_DGS_1100_10MPV2_A1", "FwNextBootImg_DGS_1100_10MPV2_A1", "FirmwareUpgrade_DGS_1100_10MPV2_A1"));
		dgs1100DevT.setMonitorTemplateIds(Lists.newArrayList("Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1",
				"STP_Status_DGS_1100_10MPV2_A1", "SNTP_Status_DGS_1100_10MPV2_A1", "Safeguard_Status_DGS_1100_10MPV2_A1",
				"PortPoEInfo_DGS_1100_10MPV2_A1", "LLDPStatus_DGS_1100_10MPV2_A1", "LACPInfo_DGS_1100_10MPV2_A1"));
		dgs1100DevTs.add(dgs1100DevT);

		dgs1100DevT = new DeviceTemplate();
		dgs1100DevT.setDeviceTemId("36712fa4-0259-4cd4-8a48-8371cef97cf3");
		dgs1100DevT.setConfigTemplateIds(
				Lists.newArrayList("PortPoEInfo_DGS_1100_10MPV2_A1", "LLDP_DGS_1100_10MPV2_A1", "LACP_DGS_1100_10MPV2_A1",
						"Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1", "STP_DGS_1100_10MPV2_A1", "SNTP_DGS_1100_10MPV2_A1",
						"Save_DGS_1100_10MPV2_A1", "Safeguard_DGS_1100_10MPV2_A1", "Restore_DGS_1100_10MPV2_A1",
						"Reboot_DGS_1100_10MPV2_A1", "FwNextBootImg_DGS_1100_10MPV2_A1", "FirmwareUpgrade_DGS_1100_10MPV2_A1"));
		dgs1100DevT.setMonitorTemplateIds(Lists.newArrayList("Trap_DGS_1100_10MPV2_A1", "Syslog_DGS_1100_10MPV2_A1",
				"STP_Status_DGS_1100_10MPV2_A1", "SNTP_Status_DGS_1100_10MPV2_A1", "Safeguard_Status_DGS_1100_10MPV2_A1",
				"PortPoEInfo_DGS_1100_10MPV2_A1", "LLDPStatus_DGS_1100_10MPV2_A1", "LACPInfo_DGS_1100_10MPV2_A1"));

		dgs1100DevTs.add(dgs1100DevT);
		// Adds the same config and monitor id sets to five templates in a single query and batch
		// update.
		addOrRemoveTemIds2DeviceTemplate(dgs1100DevTs, true);

		/* set the hardware version of these device templates */
		dgs1210DevTs = Lists.newArrayList();
		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DXS-1210-28S_A2");
		dgs1210DevT.setHardwareVersion("A1");
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DXS-1210-28T_A2");
		dgs1210DevT.setHardwareVersion("A1");
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DES-3828_1A1");
		dgs1210DevT.setHardwareVersion("A1");
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DES-3828P_1A1");
		dgs1210DevT.setHardwareVersion("A1");
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DES-3852_1A1");
		dgs1210DevT.setHardwareVersion("A1");
		dgs1210DevTs.add(dgs1210DevT);

		dgs1210DevT = new DeviceTemplate();
		dgs1210DevT.setDeviceTemId("DHS-3226P B1");
		dgs1210DevT.setHardwareVersion("B1");
		dgs1210DevTs.add(dgs1210DevT);

		// Only the hardwareVersion field is written for these entries.
		deviceTemplateDBService.updateDeviceTemplates(dgs1210DevTs, "hardwareVersion");

		// Panel template ids are set next, then device type ids by name pattern.
		updateDeviceTemplatePanelTemplateId();
		updateDeviceTemplateDeviceType();
	}

	/**
	 * Assigns fixed panel template ids to a list of device templates in one batch write, then
	 * removes the template registered under one object id.
	 */
	private void updateDeviceTemplatePanelTemplateId() {
		List<DeviceTemplate> dgs313DevTs = Lists.newArrayList();
		DeviceTemplate dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-3130-30S_A1");
		dgs3130DevT.setPanelTemplateId("DGS-3130-30S");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-3130-54S_A1");
		dgs3130DevT.setPanelTemplateId("DGS-3130-54S");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1510-28LP-ME_A1");
		dgs3130DevT.setPanelTemplateId("bab93964-f559-497f-8a48-e4953433706e");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1510-28L-ME_A1");
		dgs3130DevT.setPanelTemplateId("0da38059-5cc1-46b8-b05b-3121f771d2ad");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1510-28X-ME_A1");
		dgs3130DevT.setPanelTemplateId("2c7a7995-02d2-4df5-9444-856c9982c3d8");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1510-20X_A1");
		dgs3130DevT.setPanelTemplateId("3c4e4c69-b53b-4570-a7be-8d29c7ba5268");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1510-28PX_A1");
		dgs3130DevT.setPanelTemplateId("b259a10d-5818-464e-8f5e-10e5f9b81286");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1520-28MP_A1");
		dgs3130DevT.setPanelTemplateId("3cd80258-98dc-494f-9755-bd117459cd60");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-1520-52_A1");
		dgs3130DevT.setPanelTemplateId("78f1583b-eb85-4997-be34-dff7d2e64799");
		dgs313DevTs.add(dgs3130DevT);

		/* DGS-2000-10, DGS-2000-10MP and DGS-2000-10P share one panel template */
		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-2000-10_A1");
		dgs3130DevT.setPanelTemplateId("9603c6dd-4cc5-4147-bbcd-1f1ea5438ef3");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-2000-10MP_A1");
		dgs3130DevT.setPanelTemplateId("9603c6dd-4cc5-4147-bbcd-1f1ea5438ef3");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-2000-10P_A1");
		dgs3130DevT.setPanelTemplateId("9603c6dd-4cc5-4147-bbcd-1f1ea5438ef3");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-2000-26_A1");
		dgs3130DevT.setPanelTemplateId("06099d85-7860-40b5-ad50-7bf16c3a7ec0");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DXS-5000-54S_A1");
		dgs3130DevT.setPanelTemplateId("0ec914ce-2d5c-4772-a651-d4cfef024ea0");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DXS-3610-54S_A1");
		dgs3130DevT.setPanelTemplateId("d418429d-b162-4f70-9f61-a2787bb5bdfc");
		dgs313DevTs.add(dgs3130DevT);

		dgs3130DevT = new DeviceTemplate();
		dgs3130DevT.setDeviceTemId("DGS-3000-52L_B1");
		dgs3130DevT.setPanelTemplateId("53f2c37e-f9ba-4120-a0db-8429755d8a4b");
		dgs313DevTs.add(dgs3130DevT);

		// Only panelTemplateId is named for this update, so the other fields of these partial
		// objects are not written.
		deviceTemplateDBService.updateDeviceTemplates(dgs313DevTs, "panelTemplateId");

		/* remove the device template registered under this OID */
		deviceTemplateDBService.removeDeviceTempalteByOid("1.3.6.1.4.1.171.10.144");
	}

	/**
	 * Reads templates whose ids fuzzily match the listed prefixes and fixes their device type.
	 * Templates without a stored type are skipped.
	 */
	private void updateDeviceTemplateDeviceType() {
		List<DeviceTemplate> deviceTemplateList = deviceTemplateDBService.fuzzyQueryDeviceTemplatesIn(Lists.newArrayList("DGS-3120",
				"DGS-3612", "DGS-3627", "DGS-3650", "DGS-1510-28", "DGS-1510-52X-ME", "DXS-1100", "DXS-1510"), "deviceTypeId");
		if (!Utils.isEmpty(deviceTemplateList)) {
			List<DeviceTemplate> deviceTemplatesTmp = Lists.newArrayList();
			for (DeviceTemplate deviceTemplate : deviceTemplateList) {
				String deviceTemId = deviceTemplate.getDeviceTemId();
				String deviceTypeId = deviceTemplate.getDeviceTypeId();
				if (Utils.isEmpty(deviceTypeId)) {
					continue;
				}

				// The type is picked by substring of the template id. An id containing "DGS-36" or
				// the first prefix gets "L3 GE Switch", and a template that already has the target
				// type is skipped through continue without being queued.
				if (deviceTemId.contains("DGS-3120") || deviceTemId.contains("DGS-36")) {
					if ("L3 GE Switch".equals(deviceTypeId)) {
						continue;
					}
					deviceTemplate.setDeviceTypeId("L3 GE Switch");
				}

				// These prefixes map to "L2 10G Switch". The checks are not exclusive, so an id
				// matching several blocks ends up with the type from the last block that matched.
				if (deviceTemId.contains("DXS-1100") || deviceTemId.contains("DXS-1510")) {
					if ("L2 10G Switch".equals(deviceTypeId)) {
						continue;
					}
					deviceTemplate.setDeviceTypeId("L2 10G Switch");
				}

				// "L2 GE Switch" for ids containing this prefix. For example, a stored type "L3 GE
				// Switch" on such an id is changed and the template is queued below.
				if (deviceTemId.contains("DGS-1510")) {
					if ("L2 GE Switch".equals(deviceTypeId)) {
						continue;
					}
					deviceTemplate.setDeviceTypeId("L2 GE Switch");
				}

				// Reached only when no continue fired, so a matched template whose type was
				// already correct is not written.
				deviceTemplatesTmp.add(deviceTemplate);
			}

			if (!Utils.isEmpty(deviceTemplatesTmp)) {
				// Only deviceTypeId is written back.
				deviceTemplateDBService.updateDeviceTemplates(deviceTemplatesTmp, "deviceTypeId");
			}
		}
	}

	/**
	 * Replaces stored template ids by prefix. Each map key is a prefix of an old id and its value
	 * is the new id, and either map may be null to leave that list unchanged.
	 */
	private void updateTemIds2DeviceTemplate(List<String> deviceTempIds, Map<String, String> oldOfNewConfigIdMap,
			Map<String, String> oldOfNewMonitorIdMap) {
		List<DeviceTemplate> list = deviceTemplateDBService.queryDeviceTemplateIn(deviceTempIds, "configTemplateIds",
				"monitorTemplateIds");
		if (Utils.isEmpty(list)) {
			return;
		}

		List<DeviceTemplate> updateList = Lists.newArrayList();
		for (DeviceTemplate template : list) {
			boolean needUpdate = false;
			List<String> dbConfigTemIds = template.getConfigTemplateIds();
			if (!Utils.isEmpty(dbConfigTemIds) && !Utils.isEmpty(oldOfNewConfigIdMap)) {
				Set<String> keys = oldOfNewConfigIdMap.keySet();
				for (String key : keys) {
					String value = oldOfNewConfigIdMap.get(key);
					// Skipped when the new id is already present, so a second run changes nothing.
					if (!dbConfigTemIds.contains(value)) {
						Iterator<String> iterator = dbConfigTemIds.iterator();
						while (iterator.hasNext()) {
							String configId = iterator.next();
							// Only the first stored id with the prefix is replaced. For example,
							// ["Syslog_Common", "Trap_A"] with key "Syslog_" becomes ["Trap_A",
							// new id].
							if (configId.startsWith(key)) {
								iterator.remove();
								dbConfigTemIds.add(value);
								needUpdate = true;
								// Leaving the loop right after the add means the iterator is not
								// used again after the list was changed.
								break;
							}
						}
					}
				}
			}

			List<String> dbMonitorTemIds = template.getMonitorTemplateIds();
			if (!Utils.isEmpty(dbMonitorTemIds) && !Utils.isEmpty(oldOfNewMonitorIdMap)) {
				Set<String> keys = oldOfNewMonitorIdMap.keySet();
				for (String key : keys) {
					String value = oldOfNewMonitorIdMap.get(key);
					if (!dbMonitorTemIds.contains(value)) {
						Iterator<String> iterator = dbMonitorTemIds.iterator();
						while (iterator.hasNext()) {
							String monitorId = iterator.next();
							if (monitorId.startsWith(key)) {
								iterator.remove();
								dbMonitorTemIds.add(value);
								needUpdate = true;
								break;
							}
						}
					}
				}
			}

			// Both lists are set back from the objects read, and only templates with a change are
			// queued.
			if (needUpdate) {
				template.setConfigTemplateIds(dbConfigTemIds);
				template.setMonitorTemplateIds(dbMonitorTemIds);
				updateList.add(template);
			}
		}
		deviceTemplateDBService.updateDeviceTemplates(updateList, "configTemplateIds", "monitorTemplateIds");
	}

	/**
	 * Merges partial input templates into stored ones. With isAdd set, listed config and monitor
	 * ids are appended if missing; without it, they are removed if present. A non-empty device
	 * type or panel id in the input overwrites a different stored value.
	 */
	private void addOrRemoveTemIds2DeviceTemplate(List<DeviceTemplate> deviceTemplates, boolean isAdd) {
		if (Utils.isEmpty(deviceTemplates)) {
			return;
		}

		// Keyed by template id, so if the input lists the same id twice, the later entry wins.
		Map<String, DeviceTemplate> templateMap = Maps.newHashMap();
		for (DeviceTemplate template : deviceTemplates) {
			templateMap.put(template.getDeviceTemId(), template);
		}

		// Only these four fields plus the id are read, and the same four are written back at the
		// end.
		List<DeviceTemplate> list = deviceTemplateDBService.queryDeviceTemplateIn(Lists.newArrayList(templateMap.keySet()),
				"configTemplateIds", "monitorTemplateIds", "deviceTypeId", "panelTemplateId");
		if (Utils.isEmpty(list)) {
			return;
		}

		List<DeviceTemplate> updateList = Lists.newArrayList();
		for (DeviceTemplate template : list) {
			DeviceTemplate inputTemplate = templateMap.get(template.getDeviceTemId());
			boolean needUpdate = false;
			List<String> dbConfigTemIds = template.getConfigTemplateIds();
			// A stored null config list becomes an empty list, so ids can still be added to
			// templates that had none.
			if (dbConfigTemIds == null) {
				dbConfigTemIds = Lists.newArrayList();
			}

			if (dbConfigTemIds != null && !Utils.isEmpty(inputTemplate.getConfigTemplateIds())) {
				for (String configTemplateId : inputTemplate.getConfigTemplateIds()) {
					// For example, stored [A] with input [A, B] and isAdd gives [A, B] and marks
					// the template for update. Running it again finds both and queues nothing.
					if (isAdd && !dbConfigTemIds.contains(configTemplateId)) {
						dbConfigTemIds.add(configTemplateId);
						needUpdate = true;
					} else if (!isAdd && dbConfigTemIds.contains(configTemplateId)) {
						dbConfigTemIds.remove(configTemplateId);
						needUpdate = true;
					}
				}
			}

			List<String> dbMonitorTemIds = template.getMonitorTemplateIds();
			// Monitor ids are changed only when the stored monitor list already has entries. A
			// template with no stored monitor ids gets none added here.
			if (!Utils.isEmpty(dbMonitorTemIds) && !Utils.isEmpty(inputTemplate.getMonitorTemplateIds())) {
				for (String monitorTemplateId : inputTemplate.getMonitorTemplateIds()) {
					if (isAdd && !dbMonitorTemIds.contains(monitorTemplateId)) {
						dbMonitorTemIds.add(monitorTemplateId);
						needUpdate = true;
					} else if (!isAdd && dbMonitorTemIds.contains(monitorTemplateId)) {
						dbMonitorTemIds.remove(monitorTemplateId);
						needUpdate = true;
					}
				}
			}

			// The input's device type replaces the stored one whenever it is set and differs,
			// whether isAdd is true or false.
			if (!Utils.isEmpty(inputTemplate.getDeviceTypeId()) && !inputTemplate.getDeviceTypeId().equals(template.getDeviceTypeId())) {
				template.setDeviceTypeId(inputTemplate.getDeviceTypeId());
				needUpdate = true;
			}

			// Same rule for the panel template id.
			if (!Utils.isEmpty(inputTemplate.getPanelTemplateId())
					&& !inputTemplate.getPanelTemplateId().equals(template.getPanelTemplateId())) {
				template.setPanelTemplateId(inputTemplate.getPanelTemplateId());
				needUpdate = true;
			}

			// Templates with no difference are not sent, so the batch may be empty.
			if (needUpdate) {
				template.setConfigTemplateIds(dbConfigTemIds);
				template.setMonitorTemplateIds(dbMonitorTemIds);
				updateList.add(template);
			}
		}
		deviceTemplateDBService.updateDeviceTemplates(updateList, "configTemplateIds", "monitorTemplateIds", "panelTemplateId",
				"deviceTypeId");
	}

	/**
	 * Builds a partial template carrying only an id and a model name, used with the modelName
	 * batch update.
	 */
	private DeviceTemplate addDeviceTemplateEndsdx(String deviceTemId, String modelName) {
		DeviceTemplate deviceTemplate = new DeviceTemplate();
		deviceTemplate.setDeviceTemId(deviceTemId);
		deviceTemplate.setModelName(modelName);
		return deviceTemplate;
	}

	/**
	 * Gives schedules and schedule ranges lacking a shard flag or user id the shared flag and
	 * owner "PublicID".
	 */
	private void upgradeScheduleData() {
		List<Schedule> schedules = scheduleDBService.queryAll();
		// Both lists are read before either is updated.
		List<ScheduleRange> scheduleRanges = scheduleRangeDBService.queryAll();
		if (!Utils.isEmpty(schedules)) {
			for (Schedule schedule : schedules) {
				// Left alone only when both fields are set. Otherwise both are overwritten and the
				// record is written back by its own id.
				if (schedule.getShard() != null && schedule.getUserId() != null) {
					continue;
				}
				schedule.setShard(true);
				schedule.setUserId("PublicID");
				scheduleDBService.modifyById(schedule.getId(), schedule);
			}
		}

		if (!Utils.isEmpty(scheduleRanges)) {
			for (ScheduleRange schedule : scheduleRanges) {
				if (schedule.getShard() != null && schedule.getUserId() != null) {
					continue;
				}
				schedule.setShard(true);
				schedule.setUserId("PublicID");
				scheduleRangeDBService.modifyById(schedule.getId(), schedule);
			}
		}
	}

	/**
	 * Runs once per store: it does nothing when the marker row exists and writes that row after
	 * adjusting mail-server records.
	 */
	private void upgradeMailServerData() {
		BaseData data = BaseDBService.query(MAILSERVER_KEY);
		// A missing marker means this pass has never finished before.
		if (data == null) {

			List<MailServer> list = mailServerDBService.queryAll();
			if (!Utils.isEmpty(list)) {
				for (MailServer mail : list) {
					boolean needSave = false;
					// Null entries in the list are skipped, and needSave stays false for them.
					if (mail != null) {
						// One specific stored web server domain value is cleared to an empty
						// string. Any other value is kept.
						if ("https://10.33.12.155:8181".equals(mail.getWebServerDomain())) {
							mail.setWebServerDomain("");
							needSave = true;
						}
						// An empty sender name gets a fixed default display name.
						if (Utils.isEmpty(mail.getFromName())) {
							mail.setFromName("D-View 8");
							needSave = true;
						}
					}

					// Only records that changed are written.
					if (needSave) {
						mailServerDBService.updateMailServer(mail);
					}

				}
			}

			// The marker is written even when there were no mail servers or nothing changed, so
			// the pass is not tried again. Its value is "true" and its param is the current time.
			data = new BaseData();
			data.setId(UUID.randomUUID().toString());
			data.setKey(MAILSERVER_KEY);
			data.setValue(Boolean.TRUE.toString());
			data.setParam(Utils.getCurrentTime());

			BaseDBService.add(data);
		}
	}
}
