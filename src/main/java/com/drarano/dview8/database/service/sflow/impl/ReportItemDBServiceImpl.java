/*
 * Spring service that turns a JSON array of per-device report results into ReportItem rows and
 * stores them through ReportItemPersistence. buildReportItem picks its path by type. Each
 * wiredTraffic entry becomes one item holding the whole entry, and all of them are written
 * together at the end. For any other type, each device's data array expands into one item per row,
 * tagged with the device's fields and written in chunks of 2000, and a GeneratorDevice summary of
 * each device is appended to the caller's list. generateReportItem chooses the concrete item class
 * and assigns ids.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.report.GeneratorDevice;
import com.drarano.dview8.common.model.report.ReportItem;
import com.drarano.dview8.common.model.report.ReportSyslog;
import com.drarano.dview8.common.model.report.ReportTrap;
import com.drarano.dview8.common.model.report.ReportWiredTraffic;
import com.drarano.dview8.common.utils.StringUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.ReportItemPersistence;
import com.drarano.dview8.database.service.sflow.ReportItemDBService;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportItemDBServiceImpl implements ReportItemDBService {
    @Autowired
    private ReportItemPersistence reportItemPersistence;

    @Override
    public List<ReportItem> queryReportItemByReportId(String reportId, String type) {
        return reportItemPersistence.queryReportItemByReportId(reportId, type);
    }

    @Override
    public void buildReportItem(String reportId, String type, JSONArray jsonArray, List<GeneratorDevice> generatorDevices) {
        // Each array element must be a JSONObject for the cast to succeed; its deviceId is read
        // once and reused for every item built from it.
        int size = jsonArray.size();
        List<ReportItem> reportItems = Lists.newArrayList();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            String deviceId = jsonObject.getString("deviceId");
            // For wiredTraffic the element itself is the report data, and items accumulate in
            // reportItems until the single write after the loop.
            if ("wiredTraffic".equalsIgnoreCase(type)) {
                ReportItem reportItem = generateReportItem(deviceId, type, reportId);
                reportItem.setReportData(jsonObject);
                reportItems.add(reportItem);
            } else {
                // data holds the per-row records; the device fields read here are copied both into
                // the fallback json object and into each row below.
                JSONArray array = (JSONArray) jsonObject.get("data");
                String deviceIP = jsonObject.getString("deviceIP");
                String moduleType = jsonObject.getString("moduleType");
                String deviceType = jsonObject.getString("deviceType");
                String site = jsonObject.getString("site");
                String mac = jsonObject.getString("macAddr");
                String network = jsonObject.getString("network");
                String sysName = jsonObject.getString("systemName");
                JSONArray chartData = jsonObject.getJSONArray("chartData");
                // json is the device-only payload used when the device has no data rows, so such a
                // device still gets one stored item.
                JSONObject json = new JSONObject();
                json.put("deviceIP", jsonObject.getString("deviceIP"));
                json.put("deviceType", jsonObject.getString("deviceType"));
                json.put("network", jsonObject.getString("network"));
                json.put("site", jsonObject.getString("site"));
                json.put("systemName", jsonObject.getString("systemName"));
                json.put("moduleType", jsonObject.getString("moduleType"));
                json.put("deviceId", jsonObject.getString("deviceId"));
                json.put("macAddr", jsonObject.getString("macAddr"));
                json.put("chartData",(JSONArray) jsonObject.get("chartData"));
                GeneratorDevice generatorDevice = new GeneratorDevice();
                generatorDevice.setDeviceId(deviceId);
                generatorDevice.setDeviceIP(deviceIP);
                generatorDevice.setDeviceType(deviceType);
                generatorDevice.setModuleType(moduleType);
                generatorDevice.setNetwork(network);
                generatorDevice.setSystemName(sysName);
                generatorDevice.setDeviceMAC(mac);
                generatorDevice.setSite(site);
                generatorDevice.setChartData(chartData);

                // The caller's generatorDevices list is filled in place with one entry per
                // non-wiredTraffic element, so it must be mutable.
                generatorDevices.add(generatorDevice);
                // store the device rows in batches of 2000 items
                if(array != null && array.size() != 0){
                    // count is the number of chunks and subSize the length of the last one.
                    // total=4500 gives count=3 and subSize=500 (rows 0-2000, 2000-4000,
                    // 4000-4500). total=4000 leaves no remainder, so count becomes 2 and subSize
                    // 2000, which avoids an empty trailing chunk. total=1500 gives one chunk of
                    // 1500.
                    int total = array.size();
                    int count = (total / 2000) + 1;
                    int subSize = total % 2000;

                    if(subSize == 0){
                        count = total / 2000;
                        subSize = 2000;
                    }
                    for (int j = 0; j < count; j++) {
                        List<Object> objectList = null;
                        // Every chunk but the last has a full 2000 rows; the last uses subSize, so
                        // subList never runs past total.
                        if(j < count - 1 && count > 1){
                            objectList = array.subList(j*2000,(j+1)*2000);
                        }else{
                            objectList = array.subList(j*2000,j*2000 + subSize);
                        }
                        // reportItems is replaced for each chunk, so each adds call writes only
                        // that chunk's items.
                        reportItems = Lists.newArrayList();
                        for (Object obj : objectList) {
                            // Each row is converted to a JSONObject and the device fields are put
                            // on it, overwriting any keys of the same name in the row.
                            JSONObject jsonObj = (JSONObject) JSONObject.toJSON(obj);
                            jsonObj.put("deviceIP", jsonObject.getString("deviceIP"));
                            jsonObj.put("deviceType", jsonObject.getString("deviceType"));
                            jsonObj.put("network", jsonObject.getString("network"));
                            jsonObj.put("site", jsonObject.getString("site"));
                            jsonObj.put("systemName", jsonObject.getString("systemName"));
                            jsonObj.put("moduleType", jsonObject.getString("moduleType"));
                            jsonObj.put("deviceId", jsonObject.getString("deviceId"));
                            jsonObj.put("macAddr", jsonObject.getString("macAddr"));
                            jsonObj.put("chartData",(JSONArray) jsonObject.get("chartData"));
                            ReportItem reportItem = generateReportItem(deviceId, type, reportId);
                            reportItem.setReportData(jsonObj);
                            reportItems.add(reportItem);
                        }
                        reportItemPersistence.adds(reportItems);
                    }
                }else{
                    reportItems = Lists.newArrayList();
                    ReportItem reportItem = generateReportItem(deviceId, type, reportId);
                    reportItem.setReportData(json);
                    reportItems.add(reportItem);
                    reportItemPersistence.adds(reportItems);
                }
            }
        }
        // By this point the non-wiredTraffic path has written everything it built, and reportItems
        // may still hold its last chunk, so only wiredTraffic writes here.
        if ("wiredTraffic".equalsIgnoreCase(type)) {
            reportItemPersistence.adds(reportItems);
        }
    }
    @Override
    public void removeReportItems(List<String> reportIds, String type) {
        reportItemPersistence.removeReportItems(reportIds,type);
    }

    @Override
    public void retainReportItems(int count) {
        reportItemPersistence.retainReportItems(count);
    }

    @Override
    public void removeMigrationData() {
        reportItemPersistence.removeMigrationData();
    }

    /**
     * type must be trap, syslog or wiredTraffic (matched case-insensitively); for any other value
     * o is still null when the casts below use it.
     */
    private ReportItem generateReportItem(String deviceId, String type, String reportId) {
        Object o = null;
        if ("trap".equalsIgnoreCase(type)) {
            o = new ReportTrap();
        }
        if ("syslog".equalsIgnoreCase(type)) {
            o = new ReportSyslog();
        }
        if ("wiredTraffic".equalsIgnoreCase(type)) {
            o = new ReportWiredTraffic();
        }
        // Report ids containing both 000000- and -000000 get an item id passed through
        // StringUtils.resetId; all other report ids get a plain Utils.getUUID value.
        if(reportId.contains("000000-") && reportId.contains("-000000")) {
            ((ReportItem) o).setId(StringUtils.resetId(Utils.getUUID()));
        }else{
            ((ReportItem) o).setId(Utils.getUUID());
        }
        ((ReportItem) o).setReportId(reportId);
        ((ReportItem) o).setDeviceId(deviceId);
        return ((ReportItem) o);
    }
}
