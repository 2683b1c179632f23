package com.b.c.model;

public final class IndicatorState {
    public double amount;
    public double avg;
    public double subMax;
    public int dayIndex;
    public double maxPrice;
    public KlineBar[] items;
    public double lower;
    public int lastIndex;
    public double subMin;
    public double minPrice;
    public double prevClose;
    public int klineType;
    public double stdDev;
    /**
     * Every history field is an array of rows allocated here while each row stays null, so code
     * that reads a row must assign it first.
     */
    public double[][] closeHistory = new double[5][];
    public double[][] cciLines = new double[1][];
    /**
     * Starts at 2 and can be changed, since it is a public field with no setter.
     */
    public int volMaCount = 2;
    public double[][] holdLines = new double[1][];
    public double[][] volMaLines = new double[2][];
    public double[][] wrLines = new double[2][];
    public double[][] trixLines = new double[2][];
    public double[][] vrLines = new double[2][];
    public double[][] dmaLines = new double[2][];
    public double[][] emvLines = new double[2][];
    public double[][] obvLines = new double[2][];
    public double[][] mtmLines = new double[2][];
    public double[][] rsiLines = new double[2][];
    public double[][] asiLines = new double[2][];
    public double[][] psyLines = new double[2][];
    /**
     * Starts at 5 and can be changed, since it is a public field with no setter.
     */
    public int maLineCount = 5;
    public double[][] brarLines = new double[2][];
    public double[][] rocLines = new double[2][];
    /**
     * Each indicator's line array has one row per line it draws: three for MACD, KDJ, BIAS and
     * BOLL, four for DMI and five for CR.
     */
    public double[][] macdLines = new double[3][];
    public double[][] kdjLines = new double[3][];
    public double[][] biasLines = new double[3][];
    public double[][] bollLines = new double[3][];
    public double[][] sarLines = new double[3][];
    public double[][] volMa10History = new double[3][];
    public double[][] dmiLines = new double[4][];
    public double[][] crLines = new double[5][];
    public double upper;
    public double mainAxisOffset;
    /**
     * Set by the K-line settings when they change the period. Opening the new period
     * (MarketSession.switchMarket) resets the controller, which replaces this state.
     */
    public boolean reloadRequired;
}
