/*
 * Callback that ScrollViewGroup.setCurrentPage fires after the selection callback, with the new
 * page index.
 */
package com.lorsaren;

public interface PageScrollListener {
   void onPageScrolled(int aPageNbr);
}
