// Stand-in for Google Play services base (needs the Play services host): an API a client is built with.
package com.google.android.gms.common.api;

public final class Api {
}
