/*
 * Holds the numeric parameters that FuturePensionCalculator reads: single values and lists looked
 * up by position, all set from strings. String setters go through a lenient parser that turns
 * unparsable text into zero. List setters replace a whole list only when they receive a non-empty
 * one, and indexed getters return the last element for any position past the end. Each list a
 * getter is asked for must be set before that call.
 */
package com.belmetra.mobile.ui.calculator.future;

import java.util.ArrayList;

public class FuturePensionArg {
    /**
     * Each scalar stays 0 until its setter runs.
     */
    private float MROT;
    private float ZPM;
    private float FIKS;
    private float CPK;
    /**
     * Lists start empty. An indexed getter on an empty list calls get(-1) and throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<Float> KNPG = new ArrayList<>();
    private ArrayList<Float> BPKop = new ArrayList<>();
    private ArrayList<Float> SPKop = new ArrayList<>();
    private ArrayList<Float> KD = new ArrayList<>();
    private float VSkoef;
    private float CRkoef;
    private float MSSV;
    private float GDmax;
    private float KPKmax;
    private ArrayList<Float> SVGDkoeff = new ArrayList<>();
    private ArrayList<Float> IPKtrud2015Max1 = new ArrayList<>();
    private ArrayList<Float> IPKtrud2015Max2 = new ArrayList<>();
    private ArrayList<Float> CSH = new ArrayList<>();

    public float getMROT() {
        return MROT;
    }

    /**
     * Unparsable text stores 0 and gives no sign that the input was bad.
     */
    public void setMROT(String MROT) {
        this.MROT = parseFloat(MROT);
    }

    public float getZPM() {
        return ZPM;
    }

    public void setZPM(String ZPM) {
        this.ZPM = parseFloat(ZPM);
    }

    public float getFIKS() {
        return FIKS;
    }

    public void setFIKS(String FIKS) {
        this.FIKS = parseFloat(FIKS);
    }

    public float getCPK() {
        return CPK;
    }

    public void setCPK(String CPK) {
        this.CPK = parseFloat(CPK);
    }

    public float getKNPG(int position) {
        // Positions at or beyond the size reuse the last entry: with values [1.0, 2.0], position 5
        // returns 2.0. A negative position throws.
        return position >= KNPG.size() ? KNPG.get(KNPG.size()-1) : KNPG.get(position);
    }

    /**
     * The calculator looks this up by dontApplyYear, so any year past the end of the list gets the
     * final value.
     */
    public float getBPKop(int position) {
        return position >= BPKop.size() ? BPKop.get(BPKop.size()-1) : BPKop.get(position);
    }

    public float getSPKop(int position) {
        return position >= SPKop.size() ? SPKop.get(SPKop.size()-1) : SPKop.get(position);
    }

    /**
     * The calculator reads positions 0 to 3, one entry per child up to four.
     */
    public float getKD(int position) {
        return position >= KD.size() ? KD.get(KD.size()-1) : KD.get(position);
    }

    /**
     * The calculator asks only for positions 0 and 1, picked by tariff.
     */
    public float getSVGDkoeff(int position) {
        return position >= SVGDkoeff.size() ? SVGDkoeff.get(SVGDkoeff.size()-1) : SVGDkoeff.get(position);
    }

    /**
     * The calculator uses this list for tariff 0 in its capped per-year sum; Max2 serves every
     * other tariff.
     */
    public float getIPKtrud2015Max1(int position) {
        return position >= IPKtrud2015Max1.size() ? IPKtrud2015Max1.get(IPKtrud2015Max1.size()-1) : IPKtrud2015Max1.get(position);
    }

    public float getIPKtrud2015Max2(int position) {
        return position >= IPKtrud2015Max2.size() ? IPKtrud2015Max2.get(IPKtrud2015Max2.size()-1) : IPKtrud2015Max2.get(position);
    }

    public float getVSkoef() {
        return VSkoef;
    }

    public void setVSkoef(String VSkoef) {
        this.VSkoef = parseFloat(VSkoef);
    }

    public float getCRkoef() {
        return CRkoef;
    }

    public void setCRkoef(String CRkoef) {
        this.CRkoef = parseFloat(CRkoef);
    }

    public float getMSSV() {
        return MSSV;
    }

    public void setMSSV(String MSSV) {
        this.MSSV = parseFloat(MSSV);
    }

    public float getGDmax() {
        return GDmax;
    }

    public void setGDmax(String GDmax) {
        this.GDmax = parseFloat(GDmax);
    }

    public float getKPKmax() {
        return KPKmax;
    }

    public void setKPKmax(String KPKmax) {
        this.KPKmax = parseFloat(KPKmax);
    }

    public float getCSH(int position) {
        return position >= CSH.size() ? CSH.get(CSH.size()-1) : CSH.get(position);
    }

    /**
     * A null or empty argument keeps the current values. Otherwise the old list is cleared and
     * each string is parsed in order, so an entry like "abc" becomes 0.0.
     */
    public void setKNPG(ArrayList<String> KNPG) {
        if (KNPG != null && KNPG.size() > 0) {
            this.KNPG.clear();
            for (int i = 0; i < KNPG.size(); i++) {
                this.KNPG.add(parseFloat(KNPG.get(i)));
            }
        }
    }

    public void setBPKop(ArrayList<String> BPKop) {
        if (BPKop != null && BPKop.size() > 0) {
            this.BPKop.clear();
            for (int i = 0; i < BPKop.size(); i++) {
                this.BPKop.add(parseFloat(BPKop.get(i)));
            }
        }
    }

    public void setSPKop(ArrayList<String> SPKop) {
        if (SPKop != null && SPKop.size() > 0) {
            this.SPKop.clear();
            for (int i = 0; i < SPKop.size(); i++) {
                this.SPKop.add(parseFloat(SPKop.get(i)));
            }
        }
    }

    public void setIPKtrud2015Max1(ArrayList<String> IPKtrud2015Max1) {
        if (IPKtrud2015Max1 != null && IPKtrud2015Max1.size() > 0) {
            this.IPKtrud2015Max1.clear();
            for (int i = 0; i < IPKtrud2015Max1.size(); i++) {
                this.IPKtrud2015Max1.add(parseFloat(IPKtrud2015Max1.get(i)));
            }
        }
    }

    public void setIPKtrud2015Max2(ArrayList<String> IPKtrud2015Max2) {
        if (IPKtrud2015Max2 != null && IPKtrud2015Max2.size() > 0) {
            this.IPKtrud2015Max2.clear();
            for (int i = 0; i < IPKtrud2015Max2.size(); i++) {
                this.IPKtrud2015Max2.add(parseFloat(IPKtrud2015Max2.get(i)));
            }
        }
    }

    public void setKD(ArrayList<String> KD) {
        if (KD != null && KD.size() > 0) {
            this.KD.clear();
            for (int i = 0; i < KD.size(); i++) {
                this.KD.add(parseFloat(KD.get(i)));
            }
        }
    }

    public void setSVGDkoeff(ArrayList<String> SVGDkoeff) {
        if (SVGDkoeff != null && SVGDkoeff.size() > 0) {
            this.SVGDkoeff.clear();
            for (int i = 0; i < SVGDkoeff.size(); i++) {
                this.SVGDkoeff.add(parseFloat(SVGDkoeff.get(i)));
            }
        }
    }

    public void setCSH(ArrayList<String> CSH) {
        if (CSH != null && CSH.size() > 0) {
            this.CSH.clear();
            for (int i = 0; i < CSH.size(); i++) {
                this.CSH.add(parseFloat(CSH.get(i)));
            }
        }
    }

    /**
     * Only NumberFormatException is caught, so non-numeric text gives 0.0, while a null value
     * throws NullPointerException from Float.parseFloat.
     */
    private float parseFloat(String value){
        float f = 0.0f;
        try {
            f = Float.parseFloat(value);
        } catch (NumberFormatException ignored) {}

        return f;
    }

}
