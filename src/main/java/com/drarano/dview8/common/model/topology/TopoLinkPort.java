/*
 * Holds one end port of a topology link as an index string and a name string. TopoLinkElement
 * keeps one for its source end and one for its target end.
 */
package com.drarano.dview8.common.model.topology;

/**
 * End port of a topology link.
 */
public class TopoLinkPort {

    private String portIndex;

    private String portName;

    public String getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }
}
