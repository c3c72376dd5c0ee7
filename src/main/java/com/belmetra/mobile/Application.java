/*
 * Holds the running application object in a static field so other code can reach it and the users
 * API, starts Firebase Analytics on creation, and wipes the signed-in user's cached data on
 * logout.
 */
package com.belmetra.mobile;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.ForTestDelegate;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;

public class Application extends PfrCoreApplication{
	private static Application _Application;
    FirebaseAnalytics mFirebaseAnalytics;

	
	public static Application app(){
		return _Application;
	}

	public static UsersApi getApi(){
		return UsersApi.getInstance(_Application);
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // Set before anything calls app() or getApi(); until onCreate runs, both see null.
        _Application = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	public void logout() {
		UserProfileManager.getInstance().clear();
		PfrCoreApplication.enterUser = false;
		CachedManager.getInstance().clearCache();
		CacheAppealManager.getInstance().clear();
		CalculatorCashManager.getInstance().clear();
		ForTestDelegate.clear();
	}
}
