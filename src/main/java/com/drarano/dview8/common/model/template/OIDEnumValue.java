package com.drarano.dview8.common.model.template;

/**
 * Enumerated value of an OID kept in a device template's extended information.
 */
public class OIDEnumValue {
}
