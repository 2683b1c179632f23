/*
 * Holds static quote-list settings shared across the app: list size and paging values, the 32
 * column titles, and getters that each return a fixed ordering of small column numbers. Every
 * getter builds a new array on each call, so a caller may reorder or edit its copy without
 * affecting later callers. Several of the longer orderings begin with one of the shorter ones and
 * then append the remaining numbers.
 */
package com.melvirex.chart;

/**
 * Quote list column configuration.
 */
public final class ColumnConfig {

    public static boolean flagOne;
    public static boolean flagTwo;
    public static boolean flagThree;

    public static int pageSize = 10;
    /**
     * Quote list width.
     */
    public static int listWidth = 241;
    /**
     * Quote list height.
     */
    public static int listHeight = 440;
    /**
     * All quote list titles.
     */
    public static String[] columnNames = new String[]{"品种名称",
            "最新", "涨跌", "买价", "卖价", "买量", "卖量",
            "总量", "持仓", "结算", "开盘", "最高", "最低", "昨结", "现手",
            "涨幅%", "代码", "时间", "振幅%", "金额", "仓差",
            "开仓", "平仓", "单开", "单平", "单增", "量比",
            "内盘", "外盘", "委比%", "委差", "昨收"};

    /**
     * @return quote navigation columns
     */
    public static byte[] getQuoteMap() {
        // Same sequence as getFullQuoteMap. Every value here and in the other getters falls in
        // 0..31, the index range of the 32 titles in columnNames.
        return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16};
    }

    /**
     * @return order navigation columns
     */
    public static byte[] getOrderMap() {
        // These 20 values are repeated as the first 20 entries of getDetailMap.
        return new byte[]{0, 15, 1, 2, 3, 4, 7, 14,
                10, 31, 11, 12, 19, 18, 26, 9, 29, 27, 28, 16};
    }

    /**
     * @return position navigation columns
     */
    public static byte[] getPositionMap() {
        // These 15 values open getAltDetailMap.
        return new byte[]{0, 15, 1, 2, 3, 4, 7, 19,
                10, 31, 11, 12, 18, 9, 16};
    }

    /**
     * @return short-sale navigation columns
     */
    public static byte[] getShortMap() {
        // These 11 values open getDepthMap.
        return new byte[]{0, 1, 3, 4, 2,
                10, 31, 11, 12, 15, 16};
    }

    /**
     * @return full quote columns
     */
    public static byte[] getFullQuoteMap() {
        return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14,
                8, 20, 9, 10, 11, 12, 13, 15, 16};
    }

    /**
     * @return extended transaction details
     */
    public static byte[] getExtendedMap() {
        // Contains each of 0..31 exactly once. getDetailMap, getAltDetailMap, getDepthMap and
        // getBulkMap are likewise full 32-entry orderings.
        return new byte[]{0,
                1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16, 31,
                17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    }

    /**
     * @return detailed quote fields
     */
    public static byte[] getDetailMap() {
        return new byte[]{0, 15, 1, 2, 3, 4, 7, 14, 10, 31, 11, 12, 19, 18, 26,
                9, 29, 27, 28, 16, 5, 6, 8, 17, 20, 21, 22, 23, 24, 25, 30, 13};
    }

    /**
     * @return quick-switch detail fields
     */
    public static byte[] getAltDetailMap() {
        return new byte[]{0, 15, 1, 2, 3, 4, 7, 19, 10, 31, 11, 12,
                18, 9, 16, 5, 6, 8, 14, 17, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 13};
    }

    public static byte[] getDepthMap() {
        return new byte[]{0, 1, 3, 4, 2, 10, 31, 11, 12, 15, 16,
                5, 6, 7, 8, 9, 14, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 13};
    }

    /**
     * @return bulk transaction fields
     */
    public static byte[] getBulkMap() {
        return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 20, 9, 10, 11, 12, 13, 15, 16, 19,
                18, 31, 17, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    }
}
