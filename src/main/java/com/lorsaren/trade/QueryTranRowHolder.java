/*
 * A plain holder: the owning QueryTranTable is fixed when the holder is built, while the nine text
 * views start null and are filled by other code.
 */
package com.lorsaren.trade;

import android.widget.TextView;

/**
 * The nine text views of one transfer-log row, kept in the row view's tag by QueryTranRowAdapter.
 */
final class QueryTranRowHolder {
    final QueryTranTable owner;
    TextView name01;
    TextView name02;
    TextView name03;
    TextView name04;
    TextView name05;
    TextView name06;
    TextView name07;
    TextView name08;
    TextView name09;

    QueryTranRowHolder(QueryTranTable table) {
        owner = table;
    }
}
