/*
 * PickerCallback implementation holding a JQuoteKlineNorm; it declares only that field and its
 * constructor.
 */
package com.lorsaren.market;

final class KlineNormPickerCallback implements PickerCallback {
    final JQuoteKlineNorm owner;

    KlineNormPickerCallback(JQuoteKlineNorm JQuoteKlineNorm) {
        this.owner = JQuoteKlineNorm;
    }

}
