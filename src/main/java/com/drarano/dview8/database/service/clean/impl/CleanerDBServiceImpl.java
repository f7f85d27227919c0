/*
 * Prunes, deletes and archives stored records through a long list of injected repositories and
 * database services. cleanByDate prunes one level of time-bucketed statistics per call, chosen by
 * a type code, with either a cutoff derived from the clock or the caller's date.
 * removeNetworkByIds turns network IDs into device IDs and hands them to removeDeviceByIds. That
 * method widens the ID list with attached access points, then clears per-device records from many
 * stores in a fixed order, using helpers for dashboards and racks. The archive methods query
 * active alarms by various filters, copy each one into an AlarmHistory, add those rows, and only
 * then delete the active alarms.
 */
package com.drarano.dview8.database.service.clean.impl;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;
import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmHistory;
import com.drarano.dview8.common.model.device.Rack;
import com.drarano.dview8.common.model.device.RackItem;
import com.drarano.dview8.common.model.monitor.APManaged;
import com.drarano.dview8.common.model.monitor.UserDashboard;
import com.drarano.dview8.common.model.monitor.UserDashboardNode;
import com.drarano.dview8.common.model.user.UserDashboardSetting;
import com.drarano.dview8.common.model.user.UserDashboardSettings;
import com.drarano.dview8.common.model.user.UserPreferenceSettings;
import com.drarano.dview8.common.utils.AlarmUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.dashboard.UserDashboardPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliHourPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliWeekPersistence;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataDayPersistence;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataHourPersistence;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataMonthPersistence;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataWeekPersistence;
import com.drarano.dview8.database.repository.monitor.DeviceConfigInfoPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerDayPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerHourPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerMonthPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerWeekPersistence;
import com.drarano.dview8.database.repository.monitor.FanDayPersistence;
import com.drarano.dview8.database.repository.monitor.FanHourPersistence;
import com.drarano.dview8.database.repository.monitor.FanMonthPersistence;
import com.drarano.dview8.database.repository.monitor.FanQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.FanWeekPersistence;
import com.drarano.dview8.database.repository.monitor.FlashUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.FlashUtiliHourPersistence;
import com.drarano.dview8.database.repository.monitor.FlashUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.FlashUtiliQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.FlashUtiliWeekPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliHourPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliWeekPersistence;
import com.drarano.dview8.database.repository.monitor.SIMTrafficDayPersistence;
import com.drarano.dview8.database.repository.monitor.SIMTrafficMonthPersistence;
import com.drarano.dview8.database.repository.monitor.SIMTrafficPersistence;
import com.drarano.dview8.database.repository.monitor.SIMTrafficQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.SIMTrafficWeekPersistence;
import com.drarano.dview8.database.repository.monitor.TemperatureDayPersistence;
import com.drarano.dview8.database.repository.monitor.TemperatureHourPersistence;
import com.drarano.dview8.database.repository.monitor.TemperatureMonthPersistence;
import com.drarano.dview8.database.repository.monitor.TemperatureQuarterPersistence;
import com.drarano.dview8.database.repository.monitor.TemperatureWeekPersistence;
import com.drarano.dview8.database.repository.statistics.PingDayPersistence;
import com.drarano.dview8.database.repository.statistics.PingHourPersistence;
import com.drarano.dview8.database.repository.statistics.PingMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PingQuarterPersistence;
import com.drarano.dview8.database.repository.statistics.PingWeekPersistence;
import com.drarano.dview8.database.repository.statistics.PortStatusPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficDayPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficQuarterPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficWeekPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesWeekPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsWeekPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsWeekPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientWeekPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsWeekPersistence;
import com.drarano.dview8.database.service.alarm.AlarmDBService;
import com.drarano.dview8.database.service.alarm.AlarmHistoryDBService;
import com.drarano.dview8.database.service.alarm.DeviceAlarmSettingDBService;
import com.drarano.dview8.database.service.clean.CleanerDBService;
import com.drarano.dview8.database.service.credit.CreditNetworkDBService;
import com.drarano.dview8.database.service.device.DeviceAttributeValueDBService;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.device.InterfaceDBService;
import com.drarano.dview8.database.service.device.RackDBService;
import com.drarano.dview8.database.service.event.SysLogDBService;
import com.drarano.dview8.database.service.event.TrapLogDBService;
import com.drarano.dview8.database.service.history.DeviceDiscoverHistoryDBService;
import com.drarano.dview8.database.service.history.DeviceNumberHistoryDBService;
import com.drarano.dview8.database.service.maintenance.MaintenanceDBService;
import com.drarano.dview8.database.service.maintenance.ProfileDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.CellularInfoDBService;
import com.drarano.dview8.database.service.monitor.ChassisControlModuleLEDDBService;
import com.drarano.dview8.database.service.monitor.ChassisPortLEDDBService;
import com.drarano.dview8.database.service.monitor.ChassisPowerDBService;
import com.drarano.dview8.database.service.monitor.ChassisSlotDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataDayDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataHourDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataMonthDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataQuarterDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataWeekDBService;
import com.drarano.dview8.database.service.monitor.DeviceMonitorSettingDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerDayDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerHourDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerMonthDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerQuarterDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerWeekDBService;
import com.drarano.dview8.database.service.monitor.FanDayDBService;
import com.drarano.dview8.database.service.monitor.FanHourDBService;
import com.drarano.dview8.database.service.monitor.FanMonthDBService;
import com.drarano.dview8.database.service.monitor.FanQuarterDBService;
import com.drarano.dview8.database.service.monitor.FanWeekDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.LACPLinkAggreInfoDBService;
import com.drarano.dview8.database.service.monitor.LLDPStatusInfoDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.PortPoEInfoDBService;
import com.drarano.dview8.database.service.monitor.PowerHourDBService;
import com.drarano.dview8.database.service.monitor.PrivatePortDBService;
import com.drarano.dview8.database.service.monitor.RougeAPDBService;
import com.drarano.dview8.database.service.monitor.RunProcessDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficDayDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficMonthDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficQuarterDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficWeekDBService;
import com.drarano.dview8.database.service.monitor.SflowProfileDBService;
import com.drarano.dview8.database.service.monitor.SoftwareDBService;
import com.drarano.dview8.database.service.monitor.StackInfoDBService;
import com.drarano.dview8.database.service.monitor.StorageDBService;
import com.drarano.dview8.database.service.monitor.SwitchDLMSDBService;
import com.drarano.dview8.database.service.monitor.SyslogStatusDBService;
import com.drarano.dview8.database.service.monitor.TemperatureDayDBService;
import com.drarano.dview8.database.service.monitor.TemperatureHourDBService;
import com.drarano.dview8.database.service.monitor.TemperatureMonthDBService;
import com.drarano.dview8.database.service.monitor.TemperatureQuarterDBService;
import com.drarano.dview8.database.service.monitor.TemperatureWeekDBService;
import com.drarano.dview8.database.service.monitor.TrapStatusDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneMonthDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneQuarterDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneWeekDBService;
import com.drarano.dview8.database.service.statistics.PingDayDBService;
import com.drarano.dview8.database.service.statistics.PingHourDBService;
import com.drarano.dview8.database.service.statistics.PingMonthDBService;
import com.drarano.dview8.database.service.statistics.PingQuarterDBService;
import com.drarano.dview8.database.service.statistics.PingWeekDBService;
import com.drarano.dview8.database.service.statistics.PortStatusDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficMonthDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficQuarterDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;
import com.drarano.dview8.database.service.topology.TopologyInfoDBService;
import com.drarano.dview8.database.service.user.UserNotificationDBService;
import com.drarano.dview8.database.service.user.UserPreferenceSettingsDBService;
import com.drarano.dview8.database.service.wireless.APManagedDBService;
import com.drarano.dview8.database.service.wireless.CanManagedAPInfoDBService;
import com.drarano.dview8.database.service.wireless.ClusterInfoDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPRadioStatisticsDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPRadioStatusDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPStatisticsDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPStatusDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPVAPStatisticsDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPVAPStatusDBService;
import com.drarano.dview8.database.service.wireless.ProfileInfoDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesDayDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesHourDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesMonthDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesQuarterDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesWeekDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsDayDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsHourDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsMonthDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsQuarterDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsWeekDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsDayDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsHourDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsMonthDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsQuarterDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsWeekDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientDayDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientHourDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientMonthDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientQuarterDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientWeekDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsDayDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsMonthDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsQuarterDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsWeekDBService;
import com.drarano.dview8.database.service.wireless.WirelessSSIDDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring service bean with no mutable state of its own: every field is an injected collaborator,
 * so all state lives in the stores they reach. The Persistence repositories mainly serve
 * date-based pruning in cleanByDate, while the DB services serve ID-based removal and alarm
 * archiving.
 */
@Service
public class CleanerDBServiceImpl implements CleanerDBService {

    /**
     * Used only by removeNetworkByIds, to turn network IDs into the device IDs that
     * removeDeviceByIds then clears.
     */
    @Autowired
    private DeviceDBService deviceDBService;
    /**
     * The Hour, Day, Week, Month and Quarter DB services for each metric are reached only through
     * removeDeviceByIds, which clears all five levels for the given devices. The matching
     * Persistence fields further down serve cleanByDate instead.
     */
    @Autowired
    private CPUUtiliHourDBService cpuUtiliHourDBService;
    @Autowired
    private CPUUtiliDayDBService cpuUtiliDayDBService;
    @Autowired
    private CPUUtiliWeekDBService cpuUtiliWeekDBService;
    @Autowired
    private CPUUtiliMonthDBService cpuUtiliMonthDBService;
    @Autowired
    private CPUUtiliQuarterDBService cpuUtiliQuarterDBService;
    @Autowired
    private MemoryUtiliHourDBService memoryUtiliHourDBService;
    @Autowired
    private MemoryUtiliDayDBService memoryUtiliDayDBService;
    @Autowired
    private MemoryUtiliWeekDBService memoryUtiliWeekDBService;
    @Autowired
    private MemoryUtiliMonthDBService memoryUtiliMonthDBService;
    @Autowired
    private MemoryUtiliQuarterDBService memoryUtiliQuarterDBService;
    @Autowired
    private FanHourDBService fanHourDBService;
    @Autowired
    private FanDayDBService fanDayDBService;
    @Autowired
    private FanWeekDBService fanWeekDBService;
    @Autowired
    private FanMonthDBService fanMonthDBService;
    @Autowired
    private FanQuarterDBService fanQuarterDBService;
    /**
     * Power data has a single Hour service here. It is cleared by device in removeDeviceByIds and
     * is not part of any cleanByDate pass.
     */
    @Autowired
    private PowerHourDBService powerHourDBService;
    @Autowired
    private TemperatureHourDBService temperatureHourDBService;
    @Autowired
    private TemperatureDayDBService temperatureDayDBService;
    @Autowired
    private TemperatureWeekDBService temperatureWeekDBService;
    @Autowired
    private TemperatureMonthDBService temperatureMonthDBService;
    @Autowired
    private TemperatureQuarterDBService temperatureQuarterDBService;
    @Autowired
    private FlashUtiliHourDBService flashUtiliHourDBService;
    @Autowired
    private FlashUtiliDayDBService flashUtiliDayDBService;
    @Autowired
    private FlashUtiliWeekDBService flashUtiliWeekDBService;
    @Autowired
    private FlashUtiliMonthDBService flashUtiliMonthDBService;
    @Autowired
    private FlashUtiliQuarterDBService flashUtiliQuarterDBService;
    @Autowired
    private SoftwareDBService softwareDBService;
    @Autowired
    private RunProcessDBService runProcessDBService;
    @Autowired
    private StorageDBService storageDBService;
    @Autowired
    private WirelessClientDBService wirelessClientDBService;
    @Autowired
    private WirelessSSIDDBService wirelessSSIDDBService;
    @Autowired
    private CanManagedAPInfoDBService canManagedAPInfoDBService;
    @Autowired
    private ClusterInfoDBService clusterInfoDBService;
    /**
     * A repository rather than a service for port status records. cleanByDate prunes it only in
     * the type "1" pass, while per-device removal goes through portStatusStatisticsV2DBService.
     */
    @Autowired
    private PortStatusPersistence portStatusPersistence;
    @Autowired
    private ManagedAPStatisticsDBService managedAPStatisticsDBService;
    @Autowired
    private ManagedAPRadioStatisticsDBService managedAPRadioStatisticsDBService;
    @Autowired
    private ManagedAPVAPStatisticsDBService managedAPVAPStatisticsDBService;
    /**
     * Plays two roles in removeDeviceByIds. It first supplies the managed-AP device IDs under the
     * switches being removed, and later deletes rows for the widened list, so the lookup must stay
     * ahead of the delete.
     */
    @Autowired
    private ManagedAPStatusDBService managedAPStatusDBService;
    @Autowired
    private ManagedAPRadioStatusDBService managedAPRadioStatusDBService;
    @Autowired
    private ManagedAPVAPStatusDBService managedAPVAPStatusDBService;
    @Autowired
    private ProfileInfoDBService profileInfoDBService;
    /**
     * Queried by switch IDs to collect AP IDs before removeDeviceByIds deletes by the same switch
     * IDs with removeBySwitchIds. Swapping those two calls would leave nothing to collect.
     */
    @Autowired
    private APManagedDBService apManagedDBService;
    @Autowired
    private WLANUtiliBytesHourDBService wlanUtiliBytesHourDBService;
    @Autowired
    private WLANUtiliBytesDayDBService wlanUtiliBytesDayDBService;
    @Autowired
    private WLANUtiliBytesWeekDBService wlanUtiliBytesWeekDBService;
    @Autowired
    private WLANUtiliBytesMonthDBService wlanUtiliBytesMonthDBService;
    @Autowired
    private WLANUtiliBytesQuarterDBService wlanUtiliBytesQuarterDBService;
    @Autowired
    private WLANUtiliPacketsHourDBService wlanUtiliPacketsHourDBService;
    @Autowired
    private WLANUtiliPacketsDayDBService wlanUtiliPacketsDayDBService;
    @Autowired
    private WLANUtiliPacketsWeekDBService wlanUtiliPacketsWeekDBService;
    @Autowired
    private WLANUtiliPacketsMonthDBService wlanUtiliPacketsMonthDBService;
    @Autowired
    private WLANUtiliPacketsQuarterDBService wlanUtiliPacketsQuarterDBService;
    @Autowired
    private RougeAPDBService rougeAPDBService;
    @Autowired
    private StackInfoDBService stackInfoDBService;
    @Autowired
    private WirelessErrorPacketsHourDBService wirelessErrorPacketsHourDBService;
    @Autowired
    private WirelessErrorPacketsDayDBService wirelessErrorPacketsDayDBService;
    @Autowired
    private WirelessErrorPacketsWeekDBService wirelessErrorPacketsWeekDBService;
    @Autowired
    private WirelessErrorPacketsMonthDBService wirelessErrorPacketsMonthDBService;
    @Autowired
    private WirelessErrorPacketsQuarterDBService wirelessErrorPacketsQuarterDBService;
    @Autowired
    private WirelessClientHourDBService wirelessClientHourDBService;
    @Autowired
    private WirelessClientDayDBService wirelessClientDayDBService;
    @Autowired
    private WirelessClientWeekDBService wirelessClientWeekDBService;
    @Autowired
    private WirelessClientMonthDBService wirelessClientMonthDBService;
    @Autowired
    private WirelessClientQuarterDBService wirelessClientQuarterDBService;
    @Autowired
    private WirelessAccessPointsHourDBService wirelessAccessPointsHourDBService;
    @Autowired
    private WirelessAccessPointsDayDBService wirelessAccessPointsDayDBService;
    @Autowired
    private WirelessAccessPointsWeekDBService wirelessAccessPointsWeekDBService;
    @Autowired
    private WirelessAccessPointsMonthDBService wirelessAccessPointsMonthDBService;
    @Autowired
    private WirelessAccessPointsQuarterDBService wirelessAccessPointsQuarterDBService;
    @Autowired
    private SflowProfileDBService sflowProfileDBService;
    @Autowired
    private PingHourDBService pingHourDBService;
    @Autowired
    private PingDayDBService pingDayDBService;
    @Autowired
    private PingWeekDBService pingWeekDBService;
    @Autowired
    private PingMonthDBService pingMonthDBService;
    @Autowired
    private PingQuarterDBService pingQuarterDBService;
    /**
     * Used only by removeNetworkByIds, which calls it with network IDs rather than device IDs.
     */
    @Autowired
    private DeviceDiscoverHistoryDBService deviceDiscoverHistoryDBService;
    /**
     * Typed as PortStatusDBService despite the field name. removeDeviceByIds uses it to remove
     * port status records by device ID.
     */
    @Autowired
    private PortStatusDBService portStatusStatisticsV2DBService;
    @Autowired
    private PortTrafficHourDBService portTrafficHourDBService;
    @Autowired
    private PortTrafficDayDBService portTrafficDayDBService;
    @Autowired
    private PortTrafficWeekDBService portTrafficWeekDBService;
    @Autowired
    private PortTrafficMonthDBService portTrafficMonthDBService;
    @Autowired
    private PortTrafficQuarterDBService portTrafficQuarterDBService;
    /**
     * Holds the active alarms. The archive methods read from it and delete from it after copying
     * rows into alarmHistoryDBService, whereas removeDeviceByIds deletes by device ID without
     * archiving.
     */
    @Autowired
    private AlarmDBService alarmDBService;
    @Autowired
    private AlarmHistoryDBService alarmHistoryDBService;
    /**
     * Typed as DeviceMonitorSettingDBService. It is cleared by device ID near the end of
     * removeDeviceByIds.
     */
    @Autowired
    private DeviceMonitorSettingDBService deviceMonitorSettingV2DBService;
    @Autowired
    private DeviceAlarmSettingDBService deviceAlarmSettingDBService;
    @Autowired
    private TrapLogDBService trapLogDBService;
    @Autowired
    private SysLogDBService sysLogDBService;
    /**
     * Used by removeRackDeviceByIds, which reads every rack and writes all of them back.
     */
    @Autowired
    private RackDBService rackDBService;
    @Autowired
    private DeviceNumberHistoryDBService deviceNumberHistoryDBService;
    @Autowired
    private InterfaceDBService interfaceDBService;
    @Autowired
    private MaintenanceDBService maintenanceDBService;
    /**
     * Used only by removeNetworkByIds, where profiles are deleted by network ID before any device
     * lookup.
     */
    @Autowired
    private ProfileDBService profileDBService;
    /**
     * The SIM traffic service without a level suffix. Its repository counterpart,
     * simTrafficPersistence, is the table that cleanByDate prunes in the type "-1" pass.
     */
    @Autowired
    private SIMTrafficDBService simTrafficDBService;
    @Autowired
    private SIMTrafficDayDBService simTrafficDayDBService;
    @Autowired
    private SIMTrafficWeekDBService simTrafficWeekDBService;
    @Autowired
    private SIMTrafficMonthDBService simTrafficMonthDBService;
    @Autowired
    private SIMTrafficQuarterDBService simTrafficQuarterDBService;

    @Autowired
    private CellularInfoDBService cellularInfoDBService;

    @Autowired
    private ChassisControlModuleLEDDBService chassisControlModuleLEDDBService;
    @Autowired
    private ChassisPortLEDDBService chassisPortLEDDBService;
    @Autowired
    private ChassisPowerDBService chassisPowerDBService;
    @Autowired
    private ChassisSlotDBService chassisSlotDBService;

    @Autowired
    private LACPLinkAggreInfoDBService lacpLinkAggreInfoDBService;
    @Autowired
    private LLDPStatusInfoDBService lldpStatusInfoDBService;
    @Autowired
    private PrivatePortDBService privatePortDBService;
    @Autowired
    private SyslogStatusDBService syslogStatusDBService;
    @Autowired
    private SwitchDLMSDBService switchDLMSDBService;
    @Autowired
    private TrapStatusDBService trapStatusDBService;
    @Autowired
    private DeviceAttributeValueDBService deviceAttributeValueDBService;
    @Autowired
    private CustomMonitorDataHourDBService customMonitorDataHourDBService;
    @Autowired
    private CustomMonitorDataDayDBService customMonitorDataDayDBService;
    @Autowired
    private CustomMonitorDataWeekDBService customMonitorDataWeekDBService;
    @Autowired
    private CustomMonitorDataMonthDBService customMonitorDataMonthDBService;
    @Autowired
    private CustomMonitorDataQuarterDBService customMonitorDataQuarterDBService;
    /**
     * Cleared in removeDeviceByIds with null passed for the user and for the last argument, which
     * leaves device IDs as the only filter given.
     */
    @Autowired
    private UserNotificationDBService userNotificationDBService;
    /**
     * Used only by removeNetworkByIds, as its last step after device cleanup.
     */
    @Autowired
    private CreditNetworkDBService creditNetworkDBService;
    @Autowired
    private PortPoEInfoDBService portPoEInfoDBService;
    @Autowired
    private DevicePoEPowerDayDBService devicePoEPowerDayDBService;
    @Autowired
    private DevicePoEPowerHourDBService devicePoEPowerHourDBService;
    @Autowired
    private DevicePoEPowerMonthDBService devicePoEPowerMonthDBService;
    @Autowired
    private DevicePoEPowerQuarterDBService devicePoEPowerQuarterDBService;
    @Autowired
    private DevicePoEPowerWeekDBService devicePoEPowerWeekDBService;

    /**
     * Read and batch-updated by removeUserDashboard. Dashboards are rewritten in place there and
     * never deleted.
     */
    @Autowired
    private UserDashboardPersistence userDashboardPersistence;
    /**
     * Supplies the preference settings whose widget IDs removeUserDashboard matches against the
     * dashboard node IDs it changed, and saves them back afterwards.
     */
    @Autowired
    private UserPreferenceSettingsDBService userPreferenceSettingsDBService;
    @Autowired
    private TopologyInfoDBService topoInfoDBService;
    /**
     * Injected as a repository and called directly by removeDeviceByIds, with no service layer in
     * between.
     */
    @Autowired
    private DeviceConfigInfoPersistence deviceConfigInfoPersistence;

    /**
     * From here down, the time-bucketed repositories are used by cleanByDate. The Hour set serves
     * type "-1", Day serves "1", Week "2", Month "3" and Quarter "4", and within a pass each
     * repository gets the same cutoff.
     */
    @Autowired
    private CPUUtiliHourPersistence cpuUtiliHourPersistence;
    @Autowired
    private CPUUtiliDayPersistence cpuUtiliDayPersistence;
    @Autowired
    private CPUUtiliWeekPersistence cpuUtiliWeekPersistence;
    @Autowired
    private CPUUtiliMonthPersistence cpuUtiliMonthPersistence;
    @Autowired
    private CPUUtiliQuarterPersistence cpuUtiliQuarterPersistence;

    @Autowired
    private MemoryUtiliHourPersistence memoryUtiliHourPersistence;
    @Autowired
    private MemoryUtiliDayPersistence memoryUtiliDayPersistence;
    @Autowired
    private MemoryUtiliWeekPersistence memoryUtiliWeekPersistence;
    @Autowired
    private MemoryUtiliMonthPersistence memoryUtiliMonthPersistence;
    @Autowired
    private MemoryUtiliQuarterPersistence memoryUtiliQuarterPersistence;

    @Autowired
    private FanHourPersistence fanHourPersistence;
    @Autowired
    private FanDayPersistence fanDayPersistence;
    @Autowired
    private FanWeekPersistence fanWeekPersistence;
    @Autowired
    private FanMonthPersistence fanMonthPersistence;
    @Autowired
    private FanQuarterPersistence fanQuarterPersistence;

    @Autowired
    private TemperatureHourPersistence temperatureHourPersistence;
    @Autowired
    private TemperatureDayPersistence temperatureDayPersistence;
    @Autowired
    private TemperatureWeekPersistence temperatureWeekPersistence;
    @Autowired
    private TemperatureMonthPersistence temperatureMonthPersistence;
    @Autowired
    private TemperatureQuarterPersistence temperatureQuarterPersistence;

    @Autowired
    private FlashUtiliHourPersistence flashUtiliHourPersistence;
    @Autowired
    private FlashUtiliDayPersistence flashUtiliDayPersistence;
    @Autowired
    private FlashUtiliWeekPersistence flashUtiliWeekPersistence;
    @Autowired
    private FlashUtiliMonthPersistence flashUtiliMonthPersistence;
    @Autowired
    private FlashUtiliQuarterPersistence flashUtiliQuarterPersistence;

    @Autowired
    private WLANUtiliBytesHourPersistence wlanUtiliBytesHourPersistence;
    @Autowired
    private WLANUtiliBytesDayPersistence wlanUtiliBytesDayPersistence;
    @Autowired
    private WLANUtiliBytesWeekPersistence wlanUtiliBytesWeekPersistence;
    @Autowired
    private WLANUtiliBytesMonthPersistence wlanUtiliBytesMonthPersistence;
    @Autowired
    private WLANUtiliBytesQuarterPersistence wlanUtiliBytesQuarterPersistence;

    @Autowired
    private WLANUtiliPacketsHourPersistence wlanUtiliPacketsHourPersistence;
    @Autowired
    private WLANUtiliPacketsDayPersistence wlanUtiliPacketsDayPersistence;
    @Autowired
    private WLANUtiliPacketsWeekPersistence wlanUtiliPacketsWeekPersistence;
    @Autowired
    private WLANUtiliPacketsMonthPersistence wlanUtiliPacketsMonthPersistence;
    @Autowired
    private WLANUtiliPacketsQuarterPersistence wlanUtiliPacketsQuarterPersistence;

    @Autowired
    private WirelessErrorPacketsHourPersistence wirelessErrorPacketsHourPersistence;
    @Autowired
    private WirelessErrorPacketsDayPersistence wirelessErrorPacketsDayPersistence;
    @Autowired
    private WirelessErrorPacketsWeekPersistence wirelessErrorPacketsWeekPersistence;
    @Autowired
    private WirelessErrorPacketsMonthPersistence wirelessErrorPacketsMonthPersistence;
    @Autowired
    private WirelessErrorPacketsQuarterPersistence wirelessErrorPacketsQuarterPersistence;

    @Autowired
    private WirelessClientHourPersistence wirelessClientHourPersistence;
    @Autowired
    private WirelessClientDayPersistence wirelessClientDayPersistence;
    @Autowired
    private WirelessClientWeekPersistence wirelessClientWeekPersistence;
    @Autowired
    private WirelessClientMonthPersistence wirelessClientMonthPersistence;
    @Autowired
    private WirelessClientQuarterPersistence wirelessClientQuarterPersistence;

    @Autowired
    private WirelessAccessPointsHourPersistence wirelessAccessPointsHourPersistence;
    @Autowired
    private WirelessAccessPointsDayPersistence wirelessAccessPointsDayPersistence;
    @Autowired
    private WirelessAccessPointsWeekPersistence wirelessAccessPointsWeekPersistence;
    @Autowired
    private WirelessAccessPointsMonthPersistence wirelessAccessPointsMonthPersistence;
    @Autowired
    private WirelessAccessPointsQuarterPersistence wirelessAccessPointsQuarterPersistence;

    @Autowired
    private PingHourPersistence pingHourPersistence;
    @Autowired
    private PingDayPersistence pingDayPersistence;
    @Autowired
    private PingWeekPersistence pingWeekPersistence;
    @Autowired
    private PingMonthPersistence pingMonthPersistence;
    @Autowired
    private PingQuarterPersistence pingQuarterPersistence;

    @Autowired
    private PortTrafficHourPersistence portTrafficHourPersistence;
    @Autowired
    private PortTrafficDayPersistence portTrafficDayPersistence;
    @Autowired
    private PortTrafficWeekPersistence portTrafficWeekPersistence;
    @Autowired
    private PortTrafficMonthPersistence portTrafficMonthPersistence;
    @Autowired
    private PortTrafficQuarterPersistence portTrafficQuarterPersistence;

    /**
     * The SIM traffic repository without a level suffix is pruned in the type "-1" pass, alongside
     * the Hour repositories.
     */
    @Autowired
    private SIMTrafficPersistence simTrafficPersistence;
    @Autowired
    private SIMTrafficDayPersistence simTrafficDayPersistence;
    @Autowired
    private SIMTrafficWeekPersistence simTrafficWeekPersistence;
    @Autowired
    private SIMTrafficMonthPersistence simTrafficMonthPersistence;
    @Autowired
    private SIMTrafficQuarterPersistence simTrafficQuarterPersistence;

    @Autowired
    private CustomMonitorDataHourPersistence customMonitorDataHourPersistence;
    @Autowired
    private CustomMonitorDataDayPersistence customMonitorDataDayPersistence;
    @Autowired
    private CustomMonitorDataWeekPersistence customMonitorDataWeekPersistence;
    @Autowired
    private CustomMonitorDataMonthPersistence customMonitorDataMonthPersistence;
    @Autowired
    private CustomMonitorDataQuarterPersistence customMonitorDataQuarterPersistence;

    @Autowired
    private DevicePoEPowerDayPersistence devicePoEPowerDayPersistence;
    @Autowired
    private DevicePoEPowerHourPersistence devicePoEPowerHourPersistence;
    @Autowired
    private DevicePoEPowerMonthPersistence devicePoEPowerMonthPersistence;
    @Autowired
    private DevicePoEPowerQuarterPersistence devicePoEPowerQuarterPersistence;
    /**
     * These sflow packet services sit among the repositories but are used only by
     * removeDeviceByIds. It deletes their week, month and quarter data by device ID.
     */
    @Autowired
    private SflowPacketOneWeekDBService sflowPacketOneWeekDBService;
    @Autowired
    private SflowPacketOneMonthDBService sflowPacketOneMonthDBService;
    @Autowired
    private SflowPacketOneQuarterDBService sflowPacketOneQuarterDBService;
    @Autowired
    private DevicePoEPowerWeekPersistence devicePoEPowerWeekPersistence;

    /**
     * Prunes one level of statistics per call, chosen by type: "-1" targets the Hour repositories,
     * "1" Day, "2" Week, "3" Month and "4" Quarter. Any other value, including null, does nothing,
     * because each branch calls equals on a literal. The five ifs are independent, but a string
     * can equal only one literal, so at most one branch runs. For "-1" and "1" the endDate
     * argument is replaced, so the caller's date matters only for "2" to "4".
     */
    public void cleanByDate(String type, Date endDate) {
        Date nowDate = new Date();
        // Epoch milliseconds, so the rounding below falls on UTC boundaries whatever the server's
        // time zone.
        long nowDateTime = nowDate.getTime();
        // One hour in milliseconds (3,600,000). It is subtracted after rounding in the "-1" and
        // "1" passes.
        long hourHoldTime = 60 * 60 * 1000L;

        if ("-1".equals(type)) {
            // 当前时间向下取整到半小时，再往前推1个小时作为清理截止时间
            nowDateTime = nowDateTime / (60 * 30L * 1000L) * (60 * 30L * 1000L);
            // Worked example: at 10:47:12 UTC the value floors to 10:30:00, a multiple of
            // 1,800,000 ms. Subtracting 3,600,000 then gives a cutoff of 09:30:00, and every run
            // in the same half hour produces that same cutoff.
            Date executeDate = new Date(nowDateTime - hourHoldTime);
            // Overwrites the parameter, so the caller's endDate is ignored in this pass and each
            // repository call below receives this computed cutoff.
            endDate = executeDate;

            // CPUUtilization
            cpuUtiliHourPersistence.removeByDate(endDate);
            // Memory
            memoryUtiliHourPersistence.removeByDate(endDate);
            // Flash
            flashUtiliHourPersistence.removeByDate(endDate);
            // fan
            fanHourPersistence.removeByDate(endDate);
            // temperature
            temperatureHourPersistence.removeByDate(endDate);
            // wireless-client
            wirelessClientHourPersistence.removeByDate(endDate);
            // wireless-error-packet
            wirelessErrorPacketsHourPersistence.removeByDate(endDate);
            // wlan-util-bytes
            wlanUtiliBytesHourPersistence.removeByDate(endDate);
            // wlan-util-packets
            wlanUtiliPacketsHourPersistence.removeByDate(endDate);
            // wireless-ap
            wirelessAccessPointsHourPersistence.removeByDate(endDate);
            // sim-traffic
            simTrafficPersistence.removeByDate(endDate);
            // ping
            pingHourPersistence.removeByDate(endDate);
            // port-traffic
            portTrafficHourPersistence.removeByDate(endDate);
            // poe-power
            devicePoEPowerHourPersistence.removeByDate(endDate);
            // custom-monitor-data
            customMonitorDataHourPersistence.removeByDate(endDate);

        }

        // Day-level pass, and the only pass that prunes port status records. It covers the same
        // metrics as the Hour pass plus portStatusPersistence.
        if ("1".equals(type)) {
            // 当前时间向下取整到2小时，再往前推1个小时作为清理截止时间
            nowDateTime = nowDateTime / (60 * 60 * 2L * 1000L) * (60 * 60 * 2L * 1000L);
            // Worked example: at 13:20 UTC the value floors to 12:00, a multiple of 7,200,000 ms
            // (even UTC hours only), and the cutoff becomes 11:00. At 13:59 it is still 11:00; at
            // 14:00 it moves to 13:00.
            Date executeDate = new Date(nowDateTime - hourHoldTime);
            // As in the "-1" pass, the computed value replaces the caller's endDate before any
            // repository is called.
            endDate = executeDate;

            // CPUUtilization
            cpuUtiliDayPersistence.removeByDate(endDate);
            // Memory
            memoryUtiliDayPersistence.removeByDate(endDate);
            // Flash
            flashUtiliDayPersistence.removeByDate(endDate);
            // fan
            fanDayPersistence.removeByDate(endDate);
            // temperature
            temperatureDayPersistence.removeByDate(endDate);
            // wireless-client
            wirelessClientDayPersistence.removeByDate(endDate);
            // wireless-error-packet
            wirelessErrorPacketsDayPersistence.removeByDate(endDate);
            // wlan-util-bytes
            wlanUtiliBytesDayPersistence.removeByDate(endDate);
            // wlan-util-packets
            wlanUtiliPacketsDayPersistence.removeByDate(endDate);
            // wireless-ap
            wirelessAccessPointsDayPersistence.removeByDate(endDate);
            // simTraffic
            simTrafficDayPersistence.removeByDate(endDate);
            // ping
            pingDayPersistence.removeByDate(endDate);
            // port-status-statistics
            portStatusPersistence.removeByDate(endDate);
            // port-traffic
            portTrafficDayPersistence.removeByDate(endDate);
            // poe-power
            devicePoEPowerDayPersistence.removeByDate(endDate);
            // custom-monitor-data
            customMonitorDataDayPersistence.removeByDate(endDate);

        }

        // The week, month and quarter passes use the caller's endDate unchanged, with no rounding
        // and no hold-back hour. The caller therefore chooses the cutoff, and a null date goes
        // straight through to each removeByDate call.
        if ("2".equals(type)) {
            // CPUUtilization
            cpuUtiliWeekPersistence.removeByDate(endDate);
            // Memory
            memoryUtiliWeekPersistence.removeByDate(endDate);
            // Flash
            flashUtiliWeekPersistence.removeByDate(endDate);
            // fan
            fanWeekPersistence.removeByDate(endDate);
            // temperature
            temperatureWeekPersistence.removeByDate(endDate);
            // wireless-client
            wirelessClientWeekPersistence.removeByDate(endDate);
            // wireless-error-packet
            wirelessErrorPacketsWeekPersistence.removeByDate(endDate);
            // wlan-util-bytes
            wlanUtiliBytesWeekPersistence.removeByDate(endDate);
            // wlan-util-packets
            wlanUtiliPacketsWeekPersistence.removeByDate(endDate);
            // wireless-ap
            wirelessAccessPointsWeekPersistence.removeByDate(endDate);
            // simTraffic
            simTrafficWeekPersistence.removeByDate(endDate);
            // ping
            pingWeekPersistence.removeByDate(endDate);
            // port-traffic
            portTrafficWeekPersistence.removeByDate(endDate);
            // poe-power
            devicePoEPowerWeekPersistence.removeByDate(endDate);
            // custom-monitor-data
            customMonitorDataWeekPersistence.removeByDate(endDate);
        }

        // Month-level pass. It touches the same fifteen metrics as the week pass, each pruned with
        // the caller's endDate.
        if ("3".equals(type)) {
            // CPUUtilization
            cpuUtiliMonthPersistence.removeByDate(endDate);
            // Memory
            memoryUtiliMonthPersistence.removeByDate(endDate);
            // Flash
            flashUtiliMonthPersistence.removeByDate(endDate);
            // fan
            fanMonthPersistence.removeByDate(endDate);
            // temperature
            temperatureMonthPersistence.removeByDate(endDate);
            // wireless-client
            wirelessClientMonthPersistence.removeByDate(endDate);
            // wireless-error-packet
            wirelessErrorPacketsMonthPersistence.removeByDate(endDate);
            // wlan-util-bytes
            wlanUtiliBytesMonthPersistence.removeByDate(endDate);
            // wlan-util-packets
            wlanUtiliPacketsMonthPersistence.removeByDate(endDate);
            // wireless-ap
            wirelessAccessPointsMonthPersistence.removeByDate(endDate);
            // simTraffic
            simTrafficMonthPersistence.removeByDate(endDate);
            // ping
            pingMonthPersistence.removeByDate(endDate);
            // port-traffic
            portTrafficMonthPersistence.removeByDate(endDate);
            // poe-power
            devicePoEPowerMonthPersistence.removeByDate(endDate);
            // custom-monitor-data
            customMonitorDataMonthPersistence.removeByDate(endDate);
        }

        // Quarter-level pass, mirroring the week and month passes with the Quarter repositories.
        // The calls run in sequence, so an exception from one leaves the later repositories
        // unpruned for this run.
        if ("4".equals(type)) {
            // CPUUtilization
            cpuUtiliQuarterPersistence.removeByDate(endDate);
            // Memory
            memoryUtiliQuarterPersistence.removeByDate(endDate);
            // Flash
            flashUtiliQuarterPersistence.removeByDate(endDate);
            // fan
            fanQuarterPersistence.removeByDate(endDate);
            // temperature
            temperatureQuarterPersistence.removeByDate(endDate);
            // wireless-client
            wirelessClientQuarterPersistence.removeByDate(endDate);
            // wireless-error-packet
            wirelessErrorPacketsQuarterPersistence.removeByDate(endDate);
            // wlan-util-bytes
            wlanUtiliBytesQuarterPersistence.removeByDate(endDate);
            // wlan-util-packets
            wlanUtiliPacketsQuarterPersistence.removeByDate(endDate);
            // wireless-ap
            wirelessAccessPointsQuarterPersistence.removeByDate(endDate);
            // simTraffic
            simTrafficQuarterPersistence.removeByDate(endDate);
            // ping
            pingQuarterPersistence.removeByDate(endDate);
            // port-traffic
            portTrafficQuarterPersistence.removeByDate(endDate);
            // poe-power
            devicePoEPowerQuarterPersistence.removeByDate(endDate);
            // custom-monitor-data
            customMonitorDataQuarterPersistence.removeByDate(endDate);
        }
    }

    /**
     * Clears everything stored for the given devices and for access points attached to them. The
     * caller's list is modified in place: managed-AP and AP IDs are appended, so it must be
     * mutable and the caller sees the widened list afterwards. No de-duplication is done, so an ID
     * may be passed more than once to later calls. The calls run one after another, and an
     * exception part-way stops the remaining ones.
     */
    @Override
    public void removeDeviceByIds(List<String> deviceIds) {
        // An empty list returns before any store is touched.
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        // Interfaces are cleared using the IDs exactly as passed in, before the list is widened
        // with managed-AP IDs below.
        interfaceDBService.removeByDeviceIds(deviceIds);
        // 把交换机下受管AP的设备ID一并加入待删除列表
        List<String> managedApDeviceIds = managedAPStatusDBService.queryDeviceIdsBySwitchIds(deviceIds);
        // The lookup above has to happen here, before managedAPStatusDBService.deleteByDeviceIds
        // further down removes the rows it reads.
        if (!Utils.isEmpty(managedApDeviceIds)) {
            // Appends to the caller's list. For example, removing switch S with managed APs A1 and
            // A2 turns [S] into [S, A1, A2] for every later call.
            deviceIds.addAll(managedApDeviceIds);
        }

        // Runs on the already widened list, so APs listed under the original switches and under
        // the just-added managed-AP IDs are both collected. It must stay ahead of
        // apManagedDBService.removeBySwitchIds below.
        List<APManaged> apManageds = apManagedDBService.queryBySwitchIds(deviceIds);
        if (!Utils.isEmpty(apManageds)) {
            for (APManaged apManaged : apManageds) {
                // Entries that are null or have an empty AP ID are skipped, so no such ID is added
                // to the list.
                if (apManaged != null && !Utils.isEmpty(apManaged.getApId())) {
                    deviceIds.add(apManaged.getApId());
                }
            }
        }
        // 从用户仪表盘及其偏好设置中移除这些设备
        removeUserDashboard(deviceIds);
        // 告警
        alarmDBService.removeByDeviceIds(deviceIds);
        // Alarms and their history are deleted outright here, not archived. The archive methods
        // further down are the path that keeps a history copy.
        alarmHistoryDBService.removeByDeviceIds(deviceIds);
        // 信息中心
        userNotificationDBService.deleteByUserIdAndDeviceIds(null, deviceIds, null);
        // 删除机架上的设备
        removeRackDeviceByIds(deviceIds);
        // 删除维护
        maintenanceDBService.deleteByDeviceIds(deviceIds);

        // 资源监控
        cpuUtiliDayDBService.removeByDeviceIds(deviceIds);
        // No return values are read from these calls, and each one receives the same widened ID
        // list.
        cpuUtiliHourDBService.removeByDeviceIds(deviceIds);
        cpuUtiliMonthDBService.removeByDeviceIds(deviceIds);
        cpuUtiliWeekDBService.removeByDeviceIds(deviceIds);
        cpuUtiliQuarterDBService.removeByDeviceIds(deviceIds);
        memoryUtiliDayDBService.removeByDeviceIds(deviceIds);
        memoryUtiliHourDBService.removeByDeviceIds(deviceIds);
        memoryUtiliMonthDBService.removeByDeviceIds(deviceIds);
        memoryUtiliWeekDBService.removeByDeviceIds(deviceIds);
        memoryUtiliQuarterDBService.removeByDeviceIds(deviceIds);
        flashUtiliDayDBService.removeByDeviceIds(deviceIds);
        flashUtiliHourDBService.removeByDeviceIds(deviceIds);
        flashUtiliMonthDBService.removeByDeviceIds(deviceIds);
        flashUtiliWeekDBService.removeByDeviceIds(deviceIds);
        flashUtiliQuarterDBService.removeByDeviceIds(deviceIds);
        fanDayDBService.removeByDeviceIds(deviceIds);
        fanHourDBService.removeByDeviceIds(deviceIds);
        fanMonthDBService.removeByDeviceIds(deviceIds);
        fanWeekDBService.removeByDeviceIds(deviceIds);
        fanQuarterDBService.removeByDeviceIds(deviceIds);
        // Power data is cleared through its single Hour service, with no other level alongside it.
        powerHourDBService.removeByDeviceIds(deviceIds);
        temperatureDayDBService.removeByDeviceIds(deviceIds);
        temperatureHourDBService.removeByDeviceIds(deviceIds);
        temperatureMonthDBService.removeByDeviceIds(deviceIds);
        temperatureWeekDBService.removeByDeviceIds(deviceIds);
        temperatureQuarterDBService.removeByDeviceIds(deviceIds);
        // Process, software and storage records are cleared with the same ID list as the resource
        // metrics.
        runProcessDBService.removeByDeviceIds(deviceIds);
        softwareDBService.removeByDeviceIds(deviceIds);
        storageDBService.removeByDeviceIds(deviceIds);

        sflowProfileDBService.removeByDeviceIds(deviceIds);
        wirelessClientDBService.removeByDeviceIds(deviceIds);
        wirelessSSIDDBService.removeByDeviceIds(deviceIds);
        canManagedAPInfoDBService.removeByDeviceIds(deviceIds);
        clusterInfoDBService.deleteByDeviceIds(deviceIds);
        managedAPStatisticsDBService.deleteByDeviceIds(deviceIds);
        managedAPRadioStatisticsDBService.deleteByDeviceIds(deviceIds);
        managedAPVAPStatisticsDBService.deleteByDeviceIds(deviceIds);
        // Deletes from the store that queryDeviceIdsBySwitchIds read at the top of the method,
        // which is why that lookup runs first.
        managedAPStatusDBService.deleteByDeviceIds(deviceIds);
        managedAPRadioStatusDBService.deleteByDeviceIds(deviceIds);
        managedAPVAPStatusDBService.deleteByDeviceIds(deviceIds);
        profileInfoDBService.removeByDeviceIds(deviceIds);
        // Deletes by switch ID only after the earlier queryBySwitchIds has collected the AP IDs.
        // The widened list is passed here too.
        apManagedDBService.removeBySwitchIds(deviceIds);
        // 堆叠
        stackInfoDBService.removeByDeviceIds(deviceIds);
        // 无线终端数量
        wirelessClientHourDBService.removeByDeviceIds(deviceIds);
        wirelessClientDayDBService.removeByDeviceIds(deviceIds);
        wirelessClientWeekDBService.removeByDeviceIds(deviceIds);
        wirelessClientMonthDBService.removeByDeviceIds(deviceIds);
        wirelessClientQuarterDBService.removeByDeviceIds(deviceIds);
        // 错误报文
        wirelessErrorPacketsDayDBService.removeByDeviceIds(deviceIds);
        wirelessErrorPacketsHourDBService.removeByDeviceIds(deviceIds);
        wirelessErrorPacketsMonthDBService.removeByDeviceIds(deviceIds);
        wirelessErrorPacketsWeekDBService.removeByDeviceIds(deviceIds);
        wirelessErrorPacketsQuarterDBService.removeByDeviceIds(deviceIds);
        // wireless-ssid
        wirelessSSIDDBService.removeByDeviceIds(deviceIds);
        // 空口利用率
        wlanUtiliBytesDayDBService.removeByDeviceIds(deviceIds);
        wlanUtiliBytesHourDBService.removeByDeviceIds(deviceIds);
        wlanUtiliBytesMonthDBService.removeByDeviceIds(deviceIds);
        wlanUtiliBytesWeekDBService.removeByDeviceIds(deviceIds);
        wlanUtiliBytesQuarterDBService.removeByDeviceIds(deviceIds);
        wlanUtiliPacketsDayDBService.removeByDeviceIds(deviceIds);
        wlanUtiliPacketsHourDBService.removeByDeviceIds(deviceIds);
        wlanUtiliPacketsMonthDBService.removeByDeviceIds(deviceIds);
        wlanUtiliPacketsWeekDBService.removeByDeviceIds(deviceIds);
        wlanUtiliPacketsQuarterDBService.removeByDeviceIds(deviceIds);
        // 无线AP
        wirelessAccessPointsHourDBService.removeByDeviceIds(deviceIds);
        wirelessAccessPointsDayDBService.removeByDeviceIds(deviceIds);
        wirelessAccessPointsWeekDBService.removeByDeviceIds(deviceIds);
        wirelessAccessPointsMonthDBService.removeByDeviceIds(deviceIds);
        wirelessAccessPointsQuarterDBService.removeByDeviceIds(deviceIds);

        rougeAPDBService.removeByDeviceIds(deviceIds);
        // sim
        simTrafficDBService.removeByDeviceIds(deviceIds);
        simTrafficDayDBService.removeByDeviceIds(deviceIds);
        simTrafficWeekDBService.removeByDeviceIds(deviceIds);
        simTrafficMonthDBService.removeByDeviceIds(deviceIds);
        simTrafficQuarterDBService.removeByDeviceIds(deviceIds);

        cellularInfoDBService.removeByDeviceIds(deviceIds);

        chassisControlModuleLEDDBService.removeByDeviceIds(deviceIds);

        chassisPortLEDDBService.removeByDeviceIds(deviceIds);
        chassisPowerDBService.removeByDeviceIds(deviceIds);
        chassisSlotDBService.removeByDeviceIds(deviceIds);

        lacpLinkAggreInfoDBService.deleteByDeviceIds(deviceIds);
        lldpStatusInfoDBService.deleteByDeviceIds(deviceIds);
        syslogStatusDBService.removeByDeviceIds(deviceIds);
        privatePortDBService.removeByDeviceIds(deviceIds);
        trapStatusDBService.removeByDeviceIds(deviceIds);
        switchDLMSDBService.removeByDeviceIds(deviceIds);

        // ping
        pingHourDBService.removeByDeviceIds(deviceIds);
        pingDayDBService.removeByDeviceIds(deviceIds);
        pingWeekDBService.removeByDeviceIds(deviceIds);
        pingMonthDBService.removeByDeviceIds(deviceIds);
        pingQuarterDBService.removeByDeviceIds(deviceIds);
        // port status statistics
        portStatusStatisticsV2DBService.removeByDeviceIds(deviceIds);
        // port traffic
        portTrafficDayDBService.removeByDeviceIds(deviceIds);
        portTrafficHourDBService.removeByDeviceIds(deviceIds);
        portTrafficMonthDBService.removeByDeviceIds(deviceIds);
        portTrafficWeekDBService.removeByDeviceIds(deviceIds);
        portTrafficQuarterDBService.removeByDeviceIds(deviceIds);

        // Trap and syslog records and the per-device monitor and alarm settings are cleared after
        // all statistics, with the same widened list.
        trapLogDBService.removeByDeviceIds(deviceIds);
        sysLogDBService.removeByDeviceIds(deviceIds);
        deviceMonitorSettingV2DBService.removeByDeviceIds(deviceIds);
        deviceAlarmSettingDBService.removeByDeviceIds(deviceIds);

        // port-poe-info
        portPoEInfoDBService.deleteByDeviceIds(deviceIds);
        // poe-power
        devicePoEPowerDayDBService.removeByDeviceIds(deviceIds);
        devicePoEPowerHourDBService.removeByDeviceIds(deviceIds);
        devicePoEPowerMonthDBService.removeByDeviceIds(deviceIds);
        devicePoEPowerQuarterDBService.removeByDeviceIds(deviceIds);
        devicePoEPowerWeekDBService.removeByDeviceIds(deviceIds);

        // custom-monitor-data
        customMonitorDataHourDBService.removeByDeviceIds(deviceIds);
        customMonitorDataDayDBService.removeByDeviceIds(deviceIds);
        customMonitorDataWeekDBService.removeByDeviceIds(deviceIds);
        customMonitorDataMonthDBService.removeByDeviceIds(deviceIds);
        customMonitorDataQuarterDBService.removeByDeviceIds(deviceIds);

        // device-attribute-value
        deviceAttributeValueDBService.removeByDeviceIds(deviceIds);

        // 拓扑
        topoInfoDBService.removeTopologyInfos(deviceIds);

        // 配置信息
        deviceConfigInfoPersistence.deleteByDeviceIds(deviceIds);
        // sflow
        sflowPacketOneWeekDBService.deleteByDeviceIds(deviceIds);
        // The sflow packet data is removed last, from the week, month and quarter stores only.
        sflowPacketOneMonthDBService.deleteByDeviceIds(deviceIds);
        sflowPacketOneQuarterDBService.deleteByDeviceIds(deviceIds);
    }

    /**
     * Strips the given device IDs from dashboard widget nodes and from the matching widget
     * settings in user preferences, then writes both back. A node that still lists other devices
     * keeps its configuration and only loses the removed IDs. A node left with no devices is
     * blanked in place rather than taken out of the dashboard, and its preference settings are
     * blanked too. Example: a node with devices [A, B] becomes [A] when [B] is removed, and is
     * blanked when [A, B] is removed. The ID lists are edited through removeAll, so they must be
     * mutable.
     */
    public void removeUserDashboard(List<String> deviceIds) {

        // Starts from the dashboards the repository returns for these devices. Nodes are still
        // checked one by one, because a dashboard can hold nodes that do not reference them.
        List<UserDashboard> userDashboards = userDashboardPersistence.selectByDeviceIds(deviceIds);
        if (!Utils.isEmpty(userDashboards)) {
            // queryDashboardIds collects every dashboard with customized nodes, nodeIds collects
            // the nodes that referenced a removed device, and removeNode holds the subset of those
            // left with no devices.
            List<String> queryDashboardIds = new ArrayList<>();
            List<String> nodeIds = new ArrayList<>();
            List<String> removeNode = new ArrayList<>();
            for (UserDashboard userDashboard : userDashboards) {
                // Dashboards without customized nodes are skipped and never added to
                // queryDashboardIds, so their preference settings are not fetched.
                if (userDashboard != null && !Utils.isEmpty(userDashboard.getCustomizeDashboard())) {
                    queryDashboardIds.add(userDashboard.getId());
                    for (UserDashboardNode node : userDashboard.getCustomizeDashboard()) {
                        // checkStringList limits edits to nodes whose devices overlap the removal
                        // list. Nodes that do not match are left exactly as they are.
                        if (node != null && !Utils.isEmpty(node.getDevices())
                                && checkStringList(node.getDevices(), deviceIds)) {
                            nodeIds.add(node.getId());
                            // values is edited only when it has entries, and devices then loses
                            // the same IDs. Whether devices ends up empty alone decides if the
                            // node is blanked, whatever remains in values.
                            if (!Utils.isEmpty(node.getValues())) {
                                // List.removeAll deletes every occurrence of each removed ID, so
                                // duplicates in the node's lists are cleared as well.
                                node.getValues().removeAll(deviceIds);
                            }
                            if (!Utils.isEmpty(node.getDevices())) {
                                node.getDevices().removeAll(deviceIds);
                            }

                            // 当节点不含设备信息时，设置为无效节点
                            if (Utils.isEmpty(node.getDevices())) {
                                // The node keeps its ID while every other field is cleared. It
                                // stays in the dashboard's list as an empty slot that the
                                // preference pass below can still match by ID.
                                removeNode.add(node.getId());
                                // 清空节点的配置信息
                                node.setChart(null);
                                node.setColors(null);
                                node.setDescription(null);
                                node.setDeviceCategorys(null);
                                node.setIndexType(null);
                                node.setName(null);
                                node.setPort(null);
                                node.setStyle(null);
                                node.setTime(null);
                                node.setType(null);
                                node.setUrl(null);
                                node.setDevices(null);
                                node.setValues(null);
                                node.setFull(false);
                            }
                        }
                    }

                }
            }

            // Writes back every selected dashboard, including ones with no matching nodes, because
            // the edits were made in place on the fetched objects.
            userDashboardPersistence.batchUpdateById(userDashboards);

            // 同步刷新受影响仪表盘关联的"userpreferencesetting"
            List<UserPreferenceSettings> userPreferenceSettings = userPreferenceSettingsDBService
                    .queryByUserDashboardId(queryDashboardIds);
            // Stops when no preference settings belong to these dashboards or no node actually
            // matched. The dashboards were already saved above.
            if (Utils.isEmpty(userPreferenceSettings) || Utils.isEmpty(nodeIds)) {
                return;
            }

            for (UserPreferenceSettings userPreferenceSetting : userPreferenceSettings) {
                // Preference settings are walked three levels deep: settings, then dashboard
                // preference groups, then per-widget settings. Null entries and empty collections
                // at each level are skipped.
                if (userPreferenceSetting != null && !Utils.isEmpty(userPreferenceSetting.getUserDashboardPreferences())) {
                    for (UserDashboardSettings userDashboardSetting : userPreferenceSetting
                            .getUserDashboardPreferences()) {
                        if (userDashboardSetting != null && !Utils.isEmpty(userDashboardSetting.getSettings())) {
                            for (UserDashboardSetting setting : userDashboardSetting.getSettings()) {
                                // Only settings whose widget ID equals a changed node ID are
                                // touched. The widget ID is the link between a preference setting
                                // and a dashboard node.
                                if (setting != null && nodeIds.contains(setting.getWidgetId())) {
                                    // 已经失效的节点清空所有配置信息
                                    if (!Utils.isEmpty(removeNode) && removeNode.contains(setting.getWidgetId())) {
                                        // A setting for a blanked node loses its devices, name,
                                        // port, style and time, matching the cleared node.
                                        // continue skips the removeAll below, since deviceIds is
                                        // now null.
                                        setting.setDeviceIds(null);
                                        setting.setName(null);
                                        setting.setPort(null);
                                        setting.setStyle(null);
                                        setting.setTime(null);
                                        continue;
                                    }
                                    // 移除关联的设备信息
                                    if (!Utils.isEmpty(setting.getDeviceIds())) {
                                        // For nodes that still have devices, the setting keeps its
                                        // configuration and only drops the removed IDs; for
                                        // example, [A, B] minus [B] leaves [A].
                                        setting.getDeviceIds().removeAll(deviceIds);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Writes back all fetched preference settings, whether or not any setting in them
            // changed.
            userPreferenceSettingsDBService.updateUserPreferenceSettings(userPreferenceSettings);
        }
    }

    /**
     * Returns true as soon as any ID in sourceIds is also in targetIds. It returns false when
     * either list is empty or nothing overlaps. Example: [n1, n2] against [n2] returns true on the
     * second element. Each contains call scans targetIds, so the cost grows with the product of
     * the two list sizes.
     */
    private boolean checkStringList(List<String> sourceIds, List<String> targetIds) {
        boolean rs = false;
        if (Utils.isEmpty(sourceIds) || Utils.isEmpty(targetIds)) {
            return rs;
        }
        for (String str : sourceIds) {
            if (targetIds.contains(str)) {
                return true;
            }
        }
        return rs;
    }

    /**
     * Removes the network-level history, device-number history and profiles first. It then looks
     * up the networks' device IDs, clears them through removeDeviceByIds, and deletes credit
     * records last. networkIds itself is not checked here; if the lookup yields an empty list,
     * removeDeviceByIds returns at once.
     */
    @Override
    public void removeNetworkByIds(List<String> networkIds) {
        // 1.discover-history
        deviceDiscoverHistoryDBService.removeByNetworkIds(networkIds);
        // 2.device-number
        deviceNumberHistoryDBService.removeByNetworkIds(networkIds);
        // 3.profile
        profileDBService.deleteByNetworkIds(networkIds);

        // The returned list is handed straight to removeDeviceByIds, which appends managed-AP IDs
        // to it.
        List<String> deviceIds = deviceDBService.queryByNetworkIds(networkIds);

        removeDeviceByIds(deviceIds);

        // Credit records are deleted after device cleanup, so they are still present if
        // removeDeviceByIds throws.
        creditNetworkDBService.deleteByNetworkIds(networkIds);
    }

    /**
     * Takes the listed devices out of every rack's item list and saves all racks back. It loads
     * every rack rather than only those holding the devices, and writes the whole list back,
     * including racks that did not change. removeDeviceByIds calls it with the widened ID list.
     */
    @Override
    public void removeRackDeviceByIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return;
        }

        // Racks are filtered in memory after fetching all of them. With no racks there is nothing
        // to write, so the method returns.
        List<Rack> rackList = rackDBService.queryAll();
        if (Utils.isEmpty(rackList)) {
            return;
        }

        List<RackItem> rackItemList = null;
        for (Rack rack : rackList) {
            if (rack != null && !Utils.isEmpty(rack.getItems())) {
                // A fresh list is built for each rack, so items kept for one rack never carry over
                // into the next.
                rackItemList = new ArrayList<>();
                for (RackItem rackItem : rack.getItems()) {
                    // Null items are dropped along with those whose device ID is in the removal
                    // list; indexOf >= 0 is a linear membership check. Example: items for devices
                    // [d1, d2, d3] with [d2] removed leave [d1, d3].
                    if (rackItem == null || deviceIds.indexOf(rackItem.getDeviceId()) >= 0) {
                        continue;
                    }
                    rackItemList.add(rackItem);
                }

                // The rack's items are replaced even when nothing was filtered out.
                rack.setItems(rackItemList);
            }
        }

        // Racks that were null or had no items are passed back unchanged in the same batch.
        rackDBService.batchModify(rackList);
    }

    /**
     * Deletes no device data. It only archives the devices' active alarms under a fixed reason
     * string, recording the given user on each history row.
     */
    @Override
    public void removeManagedDeviceByIds(List<String> deviceIds, String userId) {
        if (Utils.isEmpty(deviceIds)) {
            return;
        }

        // 清除积压告警，并转入历史表
        archiveActivedAlarmsByIds(deviceIds, "remove managed device", userId);
    }

    /**
     * Moves all active alarms of the given devices into alarm history. Each alarm is copied into a
     * new AlarmHistory, then the history rows are added and the active alarms deleted by ID.
     * Histories are added first, so if adding throws, the active alarms stay in place. The stored
     * duration is now minus the creation time in milliseconds: created at 10:00:00 and archived at
     * 10:05:30 gives 330,000.
     */
    @Override
    public void archiveActivedAlarmsByIds(List<String> deviceIds, String reason, String userId) {
        if (Utils.isEmpty(deviceIds)) {
            return;
        }

        // One timestamp is taken for the whole batch. Every history row gets the same archive
        // time, and all durations are measured against that instant.
        Date now = new Date();
        // The first argument is passed as null, leaving the device IDs as the only filter given to
        // the query.
        List<Alarm> alarmList = alarmDBService.queryByDeviceIds(null, deviceIds);
        if (Utils.isEmpty(alarmList)) {
            return;
        }

        List<String> alarmIds = new ArrayList<>();
        List<AlarmHistory> alarmHistories = new ArrayList<>();
        for (Alarm alarm : alarmList) {
            if (alarm == null) {
                continue;
            }
            // Depends only on userId, so every alarm in the batch gets the same confirm way.
            Integer confirmWay = AlarmUtils.getConfirmWay(userId);

            // The history row gets a random UUID as its own ID, while the active alarm's ID is
            // carried as the last argument, keeping a link back to the archived alarm. Events are
            // passed as they are, without the empty-list replacement that the private overload
            // applies.
            AlarmHistory alarmHistory = new AlarmHistory(UUID.randomUUID().toString(), alarm.getDeviceId(),
                    alarm.getIfIndex(), alarm.getTemplateId(), alarm.getLevel(),
                    Utils.getLevelOrder(alarm.getLevel()), alarm.getCategoryId(), alarm.getMessage(),
                    now.getTime() - alarm.getCreateTime().getTime(), alarm.getEvents(), reason, userId,
                    confirmWay, alarm.getCreateTime(), alarm.getUpdateTime(), now, alarm.getId());
            // IDs and histories are appended together, so both lists stay the same length and in
            // the same order.
            alarmIds.add(alarm.getId());
            alarmHistories.add(alarmHistory);
        }

        // add alarm archive histories
        if (!Utils.isEmpty(alarmIds)) {
            // alarmIds is empty only when every fetched alarm was null, and then neither store is
            // written.
            alarmHistoryDBService.addAlarmHistories(alarmHistories);
            alarmDBService.deleteAlarms(alarmIds);
        }
    }

    /**
     * Archives one device's active alarms that match a template ID, a category ID or both, through
     * the shared private overload. It needs a device ID and at least one of the two filters. For
     * example, device d1 with templateId null and categoryId c1 proceeds, while d1 with both null
     * returns without querying.
     */
    @Override
    public void archiveActivedAlarms(String deviceId, String templateId, String categoryId, String reason, String userId) {

        if (Utils.isEmpty(deviceId) || (Utils.isEmpty(templateId) && Utils.isEmpty(categoryId))) {
            return;
        }
        List<Alarm> alarms = alarmDBService.queryByDeviceIdAndTemplateId(deviceId, templateId, categoryId);
        archiveActivedAlarms(alarms, reason, userId);
    }

    /**
     * Shared archiving step for the filtered public methods. It copies each non-null alarm into an
     * AlarmHistory, adds the histories, then deletes the active alarms by ID. The duration is the
     * gap in milliseconds between the common now and each alarm's creation time.
     */
    private void archiveActivedAlarms(List<Alarm> alarms, String reason, String userId) {
        if (Utils.isEmpty(alarms)) {
            return;
        }
        Date now = new Date();
        List<String> alarmIds = new ArrayList<>();
        List<AlarmHistory> alarmHistories = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (alarm == null) {
                continue;
            }

            // An events list that Utils.isEmpty reports as empty is replaced on the alarm itself
            // by a new ArrayList, so the history receives that fresh list object.
            if (Utils.isEmpty(alarm.getEvents())) {
                alarm.setEvents(new ArrayList<>());
            }
            Integer confirmWay = AlarmUtils.getConfirmWay(userId);

            AlarmHistory alarmHistory = new AlarmHistory(UUID.randomUUID().toString(), alarm.getDeviceId(),
                    alarm.getIfIndex(), alarm.getTemplateId(), alarm.getLevel(),
                    Utils.getLevelOrder(alarm.getLevel()), alarm.getCategoryId(), alarm.getMessage(),
                    now.getTime() - alarm.getCreateTime().getTime(), alarm.getEvents(), reason, userId,
                    confirmWay, alarm.getCreateTime(), alarm.getUpdateTime(), now, alarm.getId());
            alarmIds.add(alarm.getId());
            alarmHistories.add(alarmHistory);
        }

        // add alarm archive histories
        if (!Utils.isEmpty(alarmIds)) {
            // Histories are written first, so a failure here leaves the active alarms in place.
            alarmHistoryDBService.addAlarmHistories(alarmHistories);
            alarmDBService.deleteAlarms(alarmIds);
        }
    }

    /**
     * Archives the active alarms on one port of a device. The interface index must be 1 or
     * greater; null, 0 or negative values return without querying. templateIds is not checked and
     * is passed to the query as given.
     */
    @Override
    public void archivePortAlarms(String deviceId, Integer ifIndex, List<String> templateIds, String reason, String userId) {
        if (Utils.isEmpty(deviceId) || null == ifIndex || 1 > ifIndex) {
            return;
        }
        List<Alarm> alarms = alarmDBService.queryPortAlarms(deviceId, ifIndex, templateIds);
        archiveActivedAlarms(alarms, reason, userId);
    }

    /**
     * Archives one device's monitor alarms in one category, limited to the given types. All three
     * filters must be present, otherwise nothing is queried.
     */
    @Override
    public void archiveMonitorAlarms(String deviceId, String categoryId, List<String> types, String reason, String userId) {
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(categoryId) || Utils.isEmpty(types)) {
            return;
        }
        List<Alarm> alarms = alarmDBService.queryMonitorAlarms(deviceId, categoryId, types);
        archiveActivedAlarms(alarms, reason, userId);

    }

    /**
     * List overload: archives the monitor alarms of several devices in one category, with no type
     * filter. Both the device list and the category are required.
     */
    @Override
    public void archiveMonitorAlarms(List<String> deviceIds, String categoryId, String reason, String userId) {
        if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId)) {
            return;
        }
        List<Alarm> alarms = alarmDBService.queryMonitorAlarms(deviceIds, categoryId);
        archiveActivedAlarms(alarms, reason, userId);

    }

    /**
     * Archives whatever alarms the condition matches, but only when the condition is present and
     * narrows by device or category. At least one of deviceId, deviceIds, categoryId or
     * categoryIds must be set, so a condition that filters only by other fields archives nothing.
     */
    @Override
    public void archiveAlarms(AlarmQueryDTO condition, String reason, String userId) {
        if (null == condition || (Utils.isEmpty(condition.getDeviceId()) && Utils.isEmpty(condition.getDeviceIds())
                && Utils.isEmpty(condition.getCategoryId()) && Utils.isEmpty(condition.getCategoryIds()))) {
            return;
        }
        // The condition is passed whole, so any other filters it carries also narrow the result
        // before archiving.
        List<Alarm> alarms = alarmDBService.queryAlarms(condition);
        archiveActivedAlarms(alarms, reason, userId);

    }
}
