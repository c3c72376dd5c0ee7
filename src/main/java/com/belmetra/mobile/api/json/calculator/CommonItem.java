/*
 * Holds common calculator parameters read by Gson: single values are public floats, while
 * per-period tables are private lists reached only through getters. Each getter takes a period
 * index and clamps it the same way: a missing or empty table gives 0, an index past the end gives
 * the last entry, and any other index gives its own entry; a negative index makes ArrayList.get
 * throw IndexOutOfBoundsException.
 */
package com.belmetra.mobile.api.json.calculator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonItem implements Serializable {

    /**
     * A float missing from the JSON keeps its default of 0.
     */
    @SerializedName("FIKS") public float FIKS;
    /**
     * Gson fills these private lists through reflection even though they have no setters.
     */
    @SerializedName("SVGDkoeff") private ArrayList<Float> SVGDkoeff;
    @SerializedName("VSkoef") public float VSkoef;
    @SerializedName("CSH") public float CSH;
    @SerializedName("CPK") public float CPK;
    @SerializedName("SPKop") private ArrayList<Float> SPKop;
    @SerializedName("FIKSIP") public float FIKSIP;
    @SerializedName("MSSV") public float MSSV;
    @SerializedName("BPKop") private ArrayList<Float> BPKop;
    @SerializedName("MROT") public float MROT;
    @SerializedName("KPKmax") public float KPKmax;
    @SerializedName("IPKtrud2015max") private ArrayList<ArrayList<Float>> IPKtrud2015max;
    @SerializedName("ZPM") public float ZPM;
    @SerializedName("CRkoef") public float CRkoef;
    @SerializedName("KD") private ArrayList<Float> KD;
    @SerializedName("KNPG") private ArrayList<Float> KNPG;
    @SerializedName("GDmax") public float GDmax;

    /**
     * Example: with KNPG [1.0, 1.2, 1.5], period 1 returns 1.2 and period 5 returns 1.5, the last
     * value.
     */
    public float getKNPG(int pensionPeriod) {
        if (KNPG == null || KNPG.size() == 0)
            return 0;
        if (pensionPeriod >= KNPG.size())
            return KNPG.get(KNPG.size() - 1);
        return KNPG.get(pensionPeriod);
    }

    public float getBPKop(int pensionPeriod) {
        if (BPKop == null || BPKop.size() == 0)
            return 0;
        if (pensionPeriod >= BPKop.size())
            return BPKop.get(BPKop.size() - 1);
        return BPKop.get(pensionPeriod);
    }

    /**
     * Reads the SPKop table.
     */
    public float getSKop(int pensionPeriod) {
        if (SPKop == null || SPKop.size() == 0)
            return 0;
        if (pensionPeriod >= SPKop.size())
            return SPKop.get(SPKop.size() - 1);
        return SPKop.get(pensionPeriod);
    }

    public float getKD(int pensionPeriod) {
        if (KD == null || KD.size() == 0)
            return 0;
        if (pensionPeriod >= KD.size())
            return KD.get(KD.size() - 1);
        return KD.get(pensionPeriod);
    }

    /**
     * Gender 0 and 1 select the first and second inner tables, each clamped like the other
     * getters; any other gender returns 0. Gender 1 needs at least two inner tables, or get(1)
     * throws IndexOutOfBoundsException.
     */
    public float getIPKtrud(int gender, int pensionPeriod) {
        if (IPKtrud2015max == null || IPKtrud2015max.size() == 0)
            return 0;
        else if (gender == 0) {
            if (IPKtrud2015max.get(0) == null || IPKtrud2015max.get(0).size() == 0)
                return 0;
            else {
                if (pensionPeriod >= IPKtrud2015max.get(0).size())
                    return IPKtrud2015max.get(0).get(IPKtrud2015max.get(0).size() - 1);
                return IPKtrud2015max.get(0).get(pensionPeriod);
            }
        } else if (gender == 1) {
            if (IPKtrud2015max.get(1) == null || IPKtrud2015max.get(1).size() == 0)
                return 0;
            else {
                if (pensionPeriod >= IPKtrud2015max.get(1).size())
                    return IPKtrud2015max.get(1).get(IPKtrud2015max.get(1).size() - 1);
                return IPKtrud2015max.get(1).get(pensionPeriod);
            }
        }
        return 0;
    }

    /**
     * Reads the SVGDkoeff table with the same clamping as the other single-table getters.
     */
    public float getSVGDkoef(int pensionPeriod) {
        if (SVGDkoeff == null || SVGDkoeff.size() == 0)
            return 0;
        if (pensionPeriod >= SVGDkoeff.size())
            return SVGDkoeff.get(SVGDkoeff.size() - 1);
        return SVGDkoeff.get(pensionPeriod);
    }
}
