/*
 * Builds one name record per Metric entry, parsing its numeric strings into shorts and setting
 * flags to 1.
 */
package com.b.c.model;

import com.garsanex.config.Metric;

public final class RecordTable {
    public NameRecord[] entries;

    public final void populate(Metric[] serverRecords) {
        int iArrLen = serverRecords.length;
        this.entries = new NameRecord[iArrLen];
        for (int i = 0; i < iArrLen; i++) {
            this.entries[i] = new NameRecord();
            NameRecord nameRecord = this.entries[i];
            Metric fileEntries = serverRecords[i];
            // parseShort throws NumberFormatException for non-numeric or out-of-range text;
            // because the new array is already assigned by then, the slots after the failing entry
            // stay null.
            nameRecord.recordId = Short.parseShort(fileEntries.id);
            nameRecord.count = Short.parseShort(fileEntries.minValue);
            nameRecord.extent = Short.parseShort(fileEntries.maxValue);
            nameRecord.text = fileEntries.name;
            nameRecord.flags = 1;
            this.entries[i].flags = 1;
        }
    }
}
