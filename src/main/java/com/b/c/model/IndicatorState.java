package com.b.c.model;

public final class IndicatorState {
    public double amount;
    public double avg;
    public double close;
    public int dayIndex;
    public double high;
    public KlineBar[] items;
    public double lower;
    public int lastIndex;
    public double low;
    public double open;
    public double prevClose;
    public int sampleCount;
    public double stdDev;
    /**
     * Every history field is an array of rows allocated here while each row stays null, so code
     * that reads a row must assign it first.
     */
    public double[][] closeHistory = new double[5][];
    public double[][] volumeHistory = new double[1][];
    /**
     * Starts at 2 and can be changed, since it is a public field with no setter.
     */
    public int period = 2;
    public double[][] highHistory = new double[1][];
    public double[][] emaShort = new double[2][];
    public double[][] emaLong = new double[2][];
    public double[][] difHistory = new double[2][];
    public double[][] deaHistory = new double[2][];
    public double[][] macdHistory = new double[2][];
    public double[][] kHistory = new double[2][];
    public double[][] dHistory = new double[2][];
    public double[][] jHistory = new double[2][];
    public double[][] rsiHistory = new double[2][];
    public double[][] rsi2History = new double[2][];
    public double[][] wrHistory = new double[2][];
    /**
     * Starts at 5 and can be changed, since it is a public field with no setter.
     */
    public int rsiPeriod = 5;
    public double[][] bollHistory = new double[2][];
    public double[][] cciHistory = new double[2][];
    /**
     * Each moving-average history has three rows, while the OBV history has four and the ATR
     * history has five.
     */
    public double[][] ma5History = new double[3][];
    public double[][] ma10History = new double[3][];
    public double[][] ma20History = new double[3][];
    public double[][] ma60History = new double[3][];
    public double[][] volMa5History = new double[3][];
    public double[][] volMa10History = new double[3][];
    public double[][] obvHistory = new double[4][];
    public double[][] atrHistory = new double[5][];
    public double upper;
}
