/*
 * Caches three server results in memory and in default shared preferences as JSON strings under
 * separate keys: a list of pension payments and two result objects. The singleton reads all three
 * once, on creation. Each setter writes the JSON and then replaces the in-memory copy, and each
 * clear method nulls the field and stores an empty string. The existence checks and pension
 * helpers read only the in-memory fields.
 */
package com.belmetra.mobile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belmetra.mobile.api.json.msk.Result;
import com.belmetra.mobile.api.json.user.PensionPayments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CachedManager {
    private static final String PENSION_INFORMATION = "PENSION_INFORMATION";
    /**
     * The stored key string differs from the constant's name; data is saved and read under this
     * string.
     */
    private static final String MSK_INFORMATION = "MAT_INFORMATION";
    private static final String ILS_INFORMATION = "ILS_INFORMATION";
    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PfrCoreApplication.getInstance().getApplicationContext());
    private static CachedManager INSTANCE = null;
    private Gson gson;
    private List<PensionPayments> pensionResult;
    private Result mskResult;
    private com.belmetra.mobile.api.json.pension.Result ilsResult;

    private CachedManager() {
        pensionResult = new ArrayList<>();
        this.gson = new GsonBuilder().create();
        // When nothing usable is stored, Gson gives null and the list stays empty rather than
        // null.
        final PensionPayments[] pensionResult = this.gson.fromJson(this.getPensionInformation(), PensionPayments[].class);
        if(pensionResult != null) {
            this.pensionResult.clear();
            this.pensionResult.addAll(Arrays.asList(pensionResult));
        }
        // These two stay null when nothing is stored, and isMskExist and isIlsExist then report
        // them as absent.
        mskResult = this.gson.fromJson(this.getMskInformation(), Result.class);
        ilsResult = this.gson.fromJson(this.getIlsInformation(), com.belmetra.mobile.api.json.pension.Result.class);
    }

    public static CachedManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CachedManager();
        }
        return INSTANCE;
    }

    private String getIlsInformation() {
        return preferences.getString(ILS_INFORMATION, "");
    }


    public void setIlsInformation(com.belmetra.mobile.api.json.pension.Result result) {
        this.gson = new GsonBuilder().create();
        String ilsCached = this.gson.toJson(result);
        preferences.edit().putString(ILS_INFORMATION, ilsCached).apply();
        ilsResult = result;
    }

    private String getPensionInformation() {
        return preferences.getString(PENSION_INFORMATION, "");
    }

    public void setPensionInformation(List<PensionPayments> pensionPaymentsList) {
        this.gson = new GsonBuilder().create();
        String pensionCached = this.gson.toJson(pensionPaymentsList);
        preferences.edit().putString(PENSION_INFORMATION, pensionCached).apply();
        // After clearCache or clearPension the list is null, so it is rebuilt here instead of
        // cleared.
        if(pensionResult!= null) {
            pensionResult.clear();
            pensionResult.addAll(pensionPaymentsList);
        } else {
            pensionResult = new ArrayList<>(pensionPaymentsList);
        }
    }

    private String getMskInformation() {
        return preferences.getString(MSK_INFORMATION, "");
    }

    public void setMskInformation(Result mskResult) {
        this.gson = new GsonBuilder().create();
        String mskCached = this.gson.toJson(mskResult);
        preferences.edit().putString(MSK_INFORMATION, mskCached).apply();
        this.mskResult = mskResult;
    }

    public List<PensionPayments> getPension() {
        return pensionResult;
    }

    public Result getMsk() {
        return mskResult;
    }

    public com.belmetra.mobile.api.json.pension.Result getIls() {
        return ilsResult;
    }

    /**
     * Each key gets its own editor and apply call, so three separate writes are queued.
     */
    public void clearCache() {
        mskResult = null;
        ilsResult = null;
        // After this, getPension returns null rather than an empty list until
        // setPensionInformation runs again.
        pensionResult = null;
        preferences.edit().putString(MSK_INFORMATION, "").apply();
        preferences.edit().putString(ILS_INFORMATION, "").apply();
        preferences.edit().putString(PENSION_INFORMATION, "").apply();
    }


    public void clearMsk() {
        mskResult = null;
        preferences.edit().putString(MSK_INFORMATION, "").apply();
    }

    public void clearIls() {
        ilsResult = null;
        preferences.edit().putString(ILS_INFORMATION, "").apply();
    }

    public void clearPension() {
        pensionResult = null;
        preferences.edit().putString(PENSION_INFORMATION, "").apply();
    }

    public boolean isMskExist() {
        return mskResult != null;
    }

    public boolean isIlsExist() {
        return ilsResult != null;
    }

    public boolean isPensionExist() {
        // Null and empty both count as no pension data.
        return pensionResult != null && pensionResult.size() > 0;
    }

    public boolean isPensionWidgetExist() {
        // Returns true at the first entry of type "1"; a null entry or null type met before that
        // ends the scan with false, so for types ["2", null, "1"] the result is false.
        if (pensionResult!= null && !pensionResult.isEmpty()) {
            for(int i=0; i < pensionResult.size(); i++) {
                if(pensionResult.get(i) != null && pensionResult.get(i).getType_vpl() != null) {
                    if(pensionResult.get(i).getType_vpl().equals("1")) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public int getPensionVplCount() {
        int count = 0;
        // Counts entries whose type is "1"; for types ["1", "2", "1"] the result is 2.
        for(int i=0; i< pensionResult.size(); i++) {
            if(pensionResult.get(i).getType_vpl().equals("1")) {
                count++;
            }
        }
        return count;
    }

    public String getPensionVplSize() {
        // Uses only the first entry of type "1": its strah total if non-empty, else its plain sum;
        // returns "0" when no entry has that type.
        for(int i=0; i< pensionResult.size(); i++) {
            if(pensionResult.get(i).getType_vpl().equals("1")) {
                if (!TextUtils.isEmpty(pensionResult.get(i).getStrahAllSum())) {
                    return pensionResult.get(i).getStrahAllSum();
                } else {
                    return pensionResult.get(i).getSum();
                }
            }
        }
        return "0";
    }

}
