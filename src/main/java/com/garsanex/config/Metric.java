/*
 * A plain holder. minValue and maxValue are strings, so numeric use needs parsing first.
 */
package com.garsanex.config;

/**
 * The definition of one technical indicator: its id, name, code, unit and value range.
 */
public final class Metric {
    public String id;
    public String name;
    public String code;
    public String unit;
    public String minValue;
    public String maxValue;
}
