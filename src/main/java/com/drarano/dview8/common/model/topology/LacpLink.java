/*
 * Holds one member port pair of an LACP link as four strings: the index and name at each end. It
 * is not a stored document on its own; it lives inside a TopoLinkElement's lacpLinks list.
 */
package com.drarano.dview8.common.model.topology;

/**
 * Member port pair of an LACP link.
 */
public class LacpLink {

    /**
     * Port indexes are strings rather than numbers, so sorting or comparing them orders them as
     * text, which puts "10" before "9".
     */
    private String sourcePortIndex;

    private String sourcePortName;

    private String targetPortIndex;

    private String targetPortName;

    public String getSourcePortIndex() {
        return sourcePortIndex;
    }

    public void setSourcePortIndex(String sourcePortIndex) {
        this.sourcePortIndex = sourcePortIndex;
    }

    public String getSourcePortName() {
        return sourcePortName;
    }

    public void setSourcePortName(String sourcePortName) {
        this.sourcePortName = sourcePortName;
    }

    public String getTargetPortIndex() {
        return targetPortIndex;
    }

    public void setTargetPortIndex(String targetPortIndex) {
        this.targetPortIndex = targetPortIndex;
    }

    public String getTargetPortName() {
        return targetPortName;
    }

    public void setTargetPortName(String targetPortName) {
        this.targetPortName = targetPortName;
    }
}
