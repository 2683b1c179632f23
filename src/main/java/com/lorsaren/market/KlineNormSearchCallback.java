/*
 * SearchCallback implementation that only stores its JQuoteKlineNorm owner.
 */
package com.lorsaren.market;

final class KlineNormSearchCallback implements SearchCallback {
    final JQuoteKlineNorm owner;

    KlineNormSearchCallback(JQuoteKlineNorm JQuoteKlineNorm) {
        this.owner = JQuoteKlineNorm;
    }

}
