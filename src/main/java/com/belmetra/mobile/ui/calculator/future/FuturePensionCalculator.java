/*
 * Computes a projected pension from the constructor inputs and the parameters in FuturePensionArg.
 * calculateOs adds work length to credited non-work periods. calculateInsurerPension adds a fixed
 * amount to the points from calculateIPK multiplied by a per-point value. The points have a work
 * part chosen by workType and a part from children, invalidity and military years. No method here
 * writes a field after construction, so calls can come in any order.
 */
package com.belmetra.mobile.ui.calculator.future;

public class FuturePensionCalculator {
    // Параметры рассчёта будущих результатов
    private boolean gender;
    private String birthDate;
    private int pensionTarif;
    private int militaryYear;
    private int militaryMonth;
    private int militaryDay;
    private int childrenCount;
    private float childrenYearCount;
    private int invalidYear;
    private int invalidMonth;
    private int invalidDay;
    private int dontApplyYear;
    private int workType;
    private int careerLength;
    private float fee;
    private int SZPeriod;
    private float revenue;
    private int combinePeriod;
    private FuturePensionArg futurePensionArg;

    public FuturePensionCalculator(boolean gender, String birthDate, int pensionTarif, int militaryYear, int militaryMonth, int militaryDay, int childrenCount,
                                   float childrenYearCount, int invalidYear, int invalidMonth, int invalidDay, int dontApplyYear, int workType,
                                   int careerLength, float fee, int SZPeriod, float revenue, int combinePeriod, FuturePensionArg futurePensionArg) {
        this.gender = gender;
        this.birthDate = birthDate;
        this.pensionTarif = pensionTarif;
        this.militaryYear = militaryYear;
        this.militaryMonth = militaryMonth;
        this.militaryDay = militaryDay;
        this.childrenCount = childrenCount;
        this.childrenYearCount = childrenYearCount;
        this.invalidYear = invalidYear;
        this.invalidMonth = invalidMonth;
        this.invalidDay = invalidDay;
        this.dontApplyYear = dontApplyYear;
        this.workType = workType;
        this.careerLength = careerLength;
        this.fee = fee;
        this.SZPeriod = SZPeriod;
        this.revenue = revenue;
        this.combinePeriod = combinePeriod;
        this.futurePensionArg = futurePensionArg;
    }

    public float calculateOs(){
        return calculateWorkTime() + calculateAnotherWorkTime();
    }

    /**
     * workType 0 uses careerLength and 1 uses SZPeriod. Type 2 adds both and subtracts the overlap
     * in combinePeriod, so 10 + 6 − 4 = 12. Any other value gives 0.
     */
    public float calculateWorkTime(){
        if (workType == 0) {
            return careerLength;
        }else if (workType == 1){
            return SZPeriod;
        }else if (workType == 2){
            return (careerLength + SZPeriod) - combinePeriod;
        }
        return 0;
    }

    private float calculateAnotherWorkTime(){
        return calculateMilitaryKf() + calculateInvalidKf() + calculateChildren();
    }

    private float calculateMilitaryKf(){
        float buf;
        // Turns years, months and days into fractional years: 1 year, 6 months and 73 days give
        // (18 / 12 × 365 + 73) / 365 = 1.7.
        buf = ((((float)militaryYear * 12 + (float)militaryMonth) / 12 * 365) + (float)militaryDay) / 365;
        return buf;
    }

    private float calculateInvalidKf(){
        float buf;
        buf = ((((float)invalidYear * 12 + (float)invalidMonth) / 12 * 365) + (float)invalidDay) / 365;
        return buf;
    }

    private float calculateChildren(){
        // Caps the count at four children and the time at 1.5 years each, so 5 children at 2 years
        // give 4 × 1.5 = 6.
        float bufD = childrenCount > 4 ? 4 : childrenCount;
        float bufD0 = childrenYearCount > 1.5 ? (float) 1.5 : childrenYearCount;

        return bufD * bufD0;
    }

    public float calculateInsurerPension(){
        // dontApplyYear picks the BPKop entry here and the SPKop entry in calculateIPK.
        return futurePensionArg.getFIKS() * futurePensionArg.getBPKop(dontApplyYear) + calculateIPK() * futurePensionArg.getCPK();
    }

    public float calculateIPK(){
        float buf;

        float IPKTrud = 0;

        if (workType == 0) {
            IPKTrud = calculateIPKtrudKFEmployee();

        } else if (workType == 1){

            IPKTrud = calculateIPKTrudKFSelfEmployee();

        } else if (workType == 2){

            IPKTrud = calculateIPKTrudCombine();

        }
        // If workType is not recognised, the work part stays 0 and only the non-work part is
        // scaled.
        buf = (calculateNK() + IPKTrud) * futurePensionArg.getSPKop(dontApplyYear);

        return buf;
    }

    private float calculateIPKTrudEmployee(){

        // Earnings are capped at ZPM, so the ratio never exceeds 1. A zero ZPM makes the float
        // division give NaN or Infinity instead of throwing.
        float bufZP = fee > futurePensionArg.getZPM() ? futurePensionArg.getZPM() : fee;
        return (bufZP / futurePensionArg.getZPM()) * futurePensionArg.getKNPG(pensionTarif) * ((float)careerLength * 10);
    }

    private float calculateIPKTrudSelfEmployee(){
        return calculateSVGD() / futurePensionArg.getMSSV() * (float)SZPeriod * 10;
    }

    private float calculateSVGD(){
        float SVGDKoeff;
        float bufD;

        // Tariff 0 takes coefficient entry 0; every other tariff takes entry 1.
        if (pensionTarif == 0){
            SVGDKoeff = futurePensionArg.getSVGDkoeff(0);
        } else {
            SVGDKoeff = futurePensionArg.getSVGDkoeff(1);
        }

        // Below GDmax only the fixed part counts; at GDmax or above, 1% of the excess is added.
        // With MROT 100, coefficient 1 and revenue equal to GDmax, the result is 100 × 0.26 × 12 /
        // 26 = 12.
        if (revenue < futurePensionArg.getGDmax()){
            bufD = (futurePensionArg.getMROT() * 0.26f * 12 * SVGDKoeff) / 26;
        } else {
            bufD = ((futurePensionArg.getMROT() * 0.26f * 12 * SVGDKoeff) + ((revenue - futurePensionArg.getGDmax()) * 0.01f)) / 26;
        }

        return bufD;
    }

    private float calculateIPKTrudCombine(){

        if (combinePeriod > 0){
            // With an overlap, each source gives up its share for the combined years, which is its
            // points × combinePeriod / its own period. calculateIPKis then adds back at most 10
            // points per combined year.
            return (calculateIPKTrudKFSelfEmployee() - calculateIPKsz()) + (calculateIPKtrudKFEmployee() - calculateIPKemp()) + calculateIPKis();
        } else {
            return calculateIPKTrudKFSelfEmployee() + calculateIPKtrudKFEmployee();
        }
    }

    private float calculateIPKtrudKFEmployee(){

        int S = careerLength;
        float IPKtrud2021;
        float IPKtrud2015;

        // Under five years, all points come from the capped per-year sum. From five years on, the
        // share (S − 4) / S of calculateIPKTrudEmployee is added, so 8 years adds half. The
        // per-year figure here uses fee without the ZPM cap.
        if (S < 5){
            IPKtrud2021 = 0;
            IPKtrud2015 = (fee / futurePensionArg.getZPM()) * 10;
        } else {
            IPKtrud2021 = calculateIPKTrudEmployee() * (((float) S - 4) / (float) S);
            IPKtrud2015 = (fee / futurePensionArg.getZPM()) * 10;
        }

        return calculateIPKTrud2015AccordingToKF(S, IPKtrud2015) + IPKtrud2021;

    }

    private float calculateIPKTrudKFSelfEmployee(){
        int S = SZPeriod;
        float IPKtrud2021;
        float IPKtrud2015;

        if (S < 5){
            IPKtrud2021 = 0;
            IPKtrud2015 = (calculateSVGD() / futurePensionArg.getMSSV()) * 10;
        } else {
            IPKtrud2021 = calculateIPKTrudSelfEmployee() * (((float) S - 4) / (float) S);
            IPKtrud2015 = (calculateSVGD() / futurePensionArg.getMSSV()) * 10;
        }

        return calculateIPKTrud2015AccordingToKF(S, IPKtrud2015) + IPKtrud2021;

    }

    /**
     * Adds min(cap, value) once per year for the first min(S, 4) years, taking caps from Max1 for
     * tariff 0 and from Max2 otherwise. For S = 2, caps [3, 5] and value 4, the sum is 3 + 4 = 7.
     */
    private float calculateIPKTrud2015AccordingToKF(int S, float IPKTrud2015){
        float result = 0;
        if (pensionTarif == 0) {
            if (S > 0) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max1(0), IPKTrud2015);
            }

            if (S > 1) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max1(1), IPKTrud2015);
            }

            if (S > 2) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max1(2), IPKTrud2015);
            }

            if (S > 3) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max1(3), IPKTrud2015);
            }
        } else {
            if (S > 0) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max2(0), IPKTrud2015);
            }

            if (S > 1) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max2(1), IPKTrud2015);
            }

            if (S > 2) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max2(2), IPKTrud2015);
            }

            if (S > 3) {
                result += Math.min(futurePensionArg.getIPKtrud2015Max2(3), IPKTrud2015);
            }
        }
        return result;
    }

    private float calculateIPKsz(){
        // The numerator is a float, so a zero SZPeriod gives Infinity or NaN instead of
        // ArithmeticException. This method is reached only when combinePeriod is positive.
        return (calculateIPKTrudKFSelfEmployee() * combinePeriod) / SZPeriod;
    }

    private float calculateIPKemp(){
        return (calculateIPKtrudKFEmployee() * combinePeriod) / careerLength;
    }

    private float calculateIPKo(){
        // Average points per combined year. The positive-combinePeriod check in
        // calculateIPKTrudCombine keeps this divisor non-zero.
        return (calculateIPKsz() + calculateIPKemp()) / combinePeriod;
    }

    private float calculateIPKis(){
        float bufIPKo = calculateIPKo();
        bufIPKo = bufIPKo > 10 ? 10 : bufIPKo;
        return combinePeriod * bufIPKo;
    }

    private float calculateNK(){
        return calculateKD() + calculateCRK() + calculateVS();
    }

    private float calculateKD(){
        float kf;
        float childrenKf;

        kf =  childrenYearCount > 1.5f ? 1.5f : childrenYearCount;


        // Sums the first min(childrenCount, 4) KD entries. A negative count falls into the default
        // branch and takes all four.
        switch (childrenCount) {
            case 0:
                childrenKf = 0;
                break;
            case 1:
                childrenKf = futurePensionArg.getKD(0);
                break;
            case 2:
                childrenKf = futurePensionArg.getKD(0) + futurePensionArg.getKD(1);
                break;
            case 3:
                childrenKf = futurePensionArg.getKD(0) + futurePensionArg.getKD(1) + futurePensionArg.getKD(2);
                break;
            default:
                childrenKf = futurePensionArg.getKD(0) + futurePensionArg.getKD(1) + futurePensionArg.getKD(2) + futurePensionArg.getKD(3);
                break;

        }

        return childrenKf * kf;
    }

    private float calculateCRK(){
        // Only whole years count, so invalidMonth and invalidDay change calculateOs but not the
        // points; calculateVS works the same way for military years.
        return (float)invalidYear * futurePensionArg.getCRkoef();
    }

    private float calculateVS(){
        return (float)militaryYear * futurePensionArg.getVSkoef();
    }

}
