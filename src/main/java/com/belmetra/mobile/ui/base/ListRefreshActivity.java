/*
 * Empty class with no fields, no methods and no superclass other than Object.
 */
package com.belmetra.mobile.ui.base;

public class ListRefreshActivity {
}
