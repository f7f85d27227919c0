/*
 * Holds the SNMP OIDs and expression of a monitor template as an embedded sub-document with no
 * collection or id of its own.
 */
package com.drarano.dview8.common.model.template;

import java.util.List;

import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Monitored item of a monitor template: SNMP OIDs and the expression over them.
 */
public class MonitorTemplateItem {

    @Field("oids")
    private List<String> snmpOidList;

    private String oidExpression;

    public List<String> getSnmpOidList() {
        return snmpOidList;
    }

    public void setSnmpOidList(List<String> snmpOidList) {
        this.snmpOidList = snmpOidList;
    }

    public String getOidExpression() {
        return oidExpression;
    }

    public void setOidExpression(String oidExpression) {
        this.oidExpression = oidExpression;
    }
}
