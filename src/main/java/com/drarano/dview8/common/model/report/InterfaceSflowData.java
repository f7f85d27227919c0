/*
 * Holds one rx/tx pair of an interface series in nullable Double wrappers. A point can be created
 * empty and filled by the setters, or built in one step by the two-argument constructor.
 */
package com.drarano.dview8.common.model.report;

/**
 * One point of an interface series: received (rx) and transmitted (tx) values; both null for a
 * point that marks a gap.
 */
public class InterfaceSflowData {

    private Double rx;

    private Double tx;

    public InterfaceSflowData() {
    }

    /**
     * Stores both arguments as given, so new InterfaceSflowData(null, null) builds a gap point in
     * one call.
     */
    public InterfaceSflowData(Double rx, Double tx) {
        this.rx = rx;
        this.tx = tx;
    }

    public Double getRx() {
        return rx;
    }

    public void setRx(Double rx) {
        this.rx = rx;
    }

    public Double getTx() {
        return tx;
    }

    public void setTx(Double tx) {
        this.tx = tx;
    }
}
