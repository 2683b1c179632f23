/*
 * Declares no methods, so it serves only as a type marker.
 */
package com.lorsaren.market;

interface PickerCallback {
}
