package com.melvirex.chart;

public final class MarketSession {
    public static MarketSession instance;
}
