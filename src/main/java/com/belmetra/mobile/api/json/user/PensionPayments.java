/*
 * Holds one payment record parsed from JSON: twenty-three string fields, each bound by
 * SerializedName to its key, with matching getters and a toString that prints them one per line.
 * Values stay as raw strings, so any parsing of numbers or dates falls to callers. Implementing
 * Serializable lets the record be stored or passed with standard Java serialization, and every
 * field is a String, which is serializable too.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing fields changes it for already serialized data.
 */
public class PensionPayments implements Serializable {

    @SerializedName("dpw")
    private String dpw;
    @SerializedName("vid_vpl")
    private String vid_vpl;
    @SerializedName("date_voz")
    private String date_voz;
    @SerializedName("type_vpl")
    private String type_vpl;
    /**
     * SerializedName fixes the JSON key, so Java fields such as penDopPrizn can be renamed freely,
     * while the annotation value must match the server key exactly.
     */
    @SerializedName("pen_dop_prizn")
    private String penDopPrizn;
    @SerializedName("fix")
    private String fix;
    @SerializedName("strah_all_sum")
    private String strahAllSum;
    @SerializedName("nsu")
    private String nsu;
    @SerializedName("nsu1")
    private String nsu1;
    @SerializedName("nsu2")
    private String nsu2;
    @SerializedName("nsu3")
    private String nsu3;
    @SerializedName("osn")
    private String osn;
    @SerializedName("srokpo")
    private String srokpo;
    @SerializedName("sroks")
    private String sroks;
    @SerializedName("sum")
    private String sum;
    @SerializedName("datnp")
    private String datnp;
    @SerializedName("typeDpw")
    private String typeDpw;
    @SerializedName("order")
    private String order;
    /**
     * hasPov is kept as a string rather than a boolean, so callers compare its text.
     */
    @SerializedName("hasPov")
    private String hasPov;
    @SerializedName("fix_part")
    private String fixPart;
    @SerializedName("strah_all_sum_rab")
    private String strahAllSumRab;
    @SerializedName("fix_rab")
    private String fixRab;
    @SerializedName("sum_rab")
    private String sumRab;


    /**
     * Getters return the stored strings unchanged, and fields absent from the JSON come back null.
     */
    public String getDpw() {
        return dpw;
    }

    public String getVid_vpl() {
        return vid_vpl;
    }

    public String getDate_voz() {
        return date_voz;
    }

    public String getType_vpl() {
        return type_vpl;
    }

    public String getPenDopPrizn() {
        return penDopPrizn;
    }

    public String getFix() {
        return fix;
    }

    public String getStrahAllSum() {
        return strahAllSum;
    }

    public String getNsu() {
        return nsu;
    }

    public String getNsu1() {
        return nsu1;
    }

    public String getNsu2() {
        return nsu2;
    }

    public String getNsu3() {
        return nsu3;
    }

    public String getOsn() {
        return osn;
    }

    public String getSrokpo() {
        return srokpo;
    }

    public String getSroks() {
        return sroks;
    }

    public String getSum() {
        return sum;
    }

    public String getDatnp() {
        return datnp;
    }

    public String getTypeDpw() {
        return typeDpw;
    }

    public String getOrder() {
        return order;
    }

    public String getHasPov() {
        return hasPov;
    }

    public String getFixPart() {
        return fixPart;
    }

    public String getStrahAllSumRab() {
        return strahAllSumRab;
    }

    public String getSumRab() {
        return sumRab;
    }

    public String getFixRab() {
        return fixRab;
    }

    @Override
    public String toString() {
        // Each pair becomes one "key = value" line using the JSON key names, not the Java names;
        // missing values print as null and the last line has no trailing newline. The order
        // differs from field order; for example, typeDpw follows dpw.
        return "dpw = " + dpw + "\n" +
                "typeDpw = " + typeDpw + "\n" +
                "date_voz = " + date_voz + "\n" +
                "vid_vpl = " + vid_vpl + "\n" +
                "type_vpl = " + type_vpl + "\n" +
                "pen_dop_prizn = " + penDopPrizn + "\n" +
                "fix = " + fix + "\n" +
                "strah_all_sum = " + strahAllSum + "\n" +
                "nsu = " + nsu + "\n" +
                "nsu1 = " + nsu1 + "\n" +
                "nsu2 = " + nsu2 + "\n" +
                "nsu3 = " + nsu3 + "\n" +
                "osn = " + osn + "\n" +
                "srokpo = " + srokpo + "\n" +
                "sroks = " + sroks + "\n" +
                "sum = " + sum + "\n" +
                "datnp = " + datnp + "\n" +
                "order = " + order + "\n" +
                "hasPov = " + hasPov + "\n" +
                "fix_part = " + fixPart + "\n" +
                "strah_all_sum_rab = " + strahAllSumRab + "\n" +
                "fix_rab = " + fixRab + "\n" +
                "sum_rab = " + sumRab
                ;
    }
}
