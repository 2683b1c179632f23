/*
 * Callback that ScrollViewGroup.setCurrentPage fires first on every call, with the new page index.
 */
package com.lorsaren;

public interface PageSelectedListener {
    void onPageSelected(int aPageNbr);
}
