// Stand-in for Google Play services base (needs the Play services host): a call's result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
