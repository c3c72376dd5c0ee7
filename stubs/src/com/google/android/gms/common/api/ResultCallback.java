// Stand-in for Google Play services base (needs the Play services host).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
