/*
 * Estimates pension values from user inputs and the CalculatorItem tables. The long constructor
 * carries employment data (work type, career length, fee, self-employment period and revenue,
 * combined period) plus a second set of child, military and care inputs; the short one takes a
 * known coefficient sum and insurance experience and leaves employment data at zero.
 * calculateInsurerPension builds on calculateIPK, which picks an employment branch by workType and
 * adds non-work coefficients. calculateOs and calculateOStoday sum service lengths in years, and
 * the setters let the short form be changed before recalculating.
 */
package com.belmetra.mobile.ui.calculator;

import com.belmetra.mobile.api.json.calculator.CalculatorItem;

/**
 * Pension estimate from the tables in CalculatorItem. Year/month/day triples become fractional
 * years of 365 days. Everything except calculateOs and calculateOStoday reads calculatorItem,
 * which must be non-null.
 */
public class PensionCalculator {

	private boolean gender;
	private String birthDate;

	/**
	 * Coefficient sum already earned; added in both calculateIPK and calculateKPKtoday.
	 */
	private float currentIpk;

	//Подсчет стажа
	private int insuranceExperienceYear;
	private int insuranceExperienceMonth;
	private int insuranceExperienceDay;

	//Дополнительное время работы
	private int childrenCount;
	private float childrenYearCount;
	private int invalidYear;
	private int invalidMonth;
	private int invalidDay;
	private int militaryYear;
	private int militaryMonth;
	private int militaryDay;

	//Трудовая пенсия
	private int pensionTarif;
	private int dontApplyYear;
	private int workType;
	private int careerLength;
	private float fee;
	private int SZPeriod;
	private float revenue;
	private int combinePeriod;

	private CalculatorItem calculatorItem;

	/**
	 * Second set of inputs, added to their counterparts only in calculateChildren,
	 * calculateMilitaryKf1 and calculateInvalidKf1; calculateKD, calculateCRK and calculateVS
	 * ignore them.
	 */
	private int childrenCount1;
	private int childrenYearCount1;
	private int militaryYear1;
	private int militaryMonth1;
	private int invalidYear1;
	private int invalidMonth1;
	private int invalidDay1;

	/**
	 * Stores every argument as given with no range checks, so negative or oversized periods flow
	 * straight into the formulas.
	 */
	public PensionCalculator(boolean gender, String birthDate, int pensionTarif, int militaryYear, int militaryMonth, int militaryDay,
						   int childrenCount, float childrenYearCount, int invalidYear, int invalidMonth, int invalidDay, int dontApplyYear,
						   int workType, int careerLength, float fee, int SZPeriod, float revenue, int combinePeriod, CalculatorItem calculatorItem,
						   int childrenCount1, int childrenYearCount1, int militaryYear1, int militaryMonth1, int invalidYear1,
						   int invalidMonth1, int invalidDay1){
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
		this.calculatorItem = calculatorItem;
		this.childrenCount1 = childrenCount1;
		this.childrenYearCount1 = childrenYearCount1;
		this.militaryYear1 = militaryYear1;
		this.militaryMonth1 = militaryMonth1;
		this.invalidYear1 = invalidYear1;
		this.invalidMonth1 = invalidMonth1;
		this.invalidDay1 = invalidDay1;
	}


	//Констрктор, в случае если сумма пенсионных коэффициентов уже указана
	public PensionCalculator(boolean gender, String birthDate, float currentIpk, int insuranceExperienceYear, int insuranceExperienceMonth,
						   int insuranceExperienceDay, int childrenCount, int childrenYear, int invalidYear, int invalidMonth, int invalidDay,
						   int militaryYear, int militaryMonth, int militaryDay, CalculatorItem calculatorItem){
		// Work fields stay zero, so workType 0 sends calculateIPK to calculateIPKtrudKFEmployee
		// with careerLength 0, whose under-4 branch sums no years and yields 0; only currentIpk
		// and the non-work coefficients count.
		this.gender = gender;
		this.birthDate = birthDate;

		this.currentIpk = currentIpk;

		this.insuranceExperienceYear = insuranceExperienceYear;
		this.insuranceExperienceMonth = insuranceExperienceMonth;
		this.insuranceExperienceDay = insuranceExperienceDay;

		this.calculatorItem = calculatorItem;

		this.childrenCount = childrenCount;
		this.childrenYearCount = childrenYear;
		this.invalidYear = invalidYear;
		this.invalidMonth = invalidMonth;
		this.invalidDay = invalidDay;
		this.militaryYear = militaryYear;
		this.militaryMonth = militaryMonth;
		this.militaryDay = militaryDay;
	}

	public void setCurrentIpk(float currentIpk){
		this.currentIpk = currentIpk;
	}

	public void setInsuranceExperienceYear(int insuranceExperienceYear){
		this.insuranceExperienceYear = insuranceExperienceYear;
	}

	public void setInsuranceExperienceMonth(int insuranceExperienceMonth){
		this.insuranceExperienceMonth = insuranceExperienceMonth;
	}

	public void setInsuranceExperienceDay(int insuranceExperienceDay){
		this.insuranceExperienceDay = insuranceExperienceDay;
	}

	public float calculateOs(){
		return (calculateWorkTime() + calculateAnotherWorkTime() + calculateSeniority());
	}

	public float calculateWorkTime(){
		float workTime;
		// Case 2 counts the overlap once: careerLength 10, SZPeriod 5, combinePeriod 3 gives 12.
		// Any other workType gives 0.
		switch (workType){
			case 0:
				//Трудовая деятельность
				workTime = careerLength;
				break;
			case 1:
				//Предпринимательская деятельность
				workTime = SZPeriod;
				break;
			case 2:
				//Совмещение
				workTime = careerLength + SZPeriod - combinePeriod;
				break;
			default:
				workTime = 0;
				break;
		}
		return workTime;
	}

	private float calculateAnotherWorkTime(){
		return calculateMilitaryKf1() + calculateInvalidKf1() + calculateChildren();
	}

	private float calculateMilitaryKf1(){
		// Converts year/month/day to years of 365 days: 2 years, 6 months, 73 days gives 30/12*365
		// = 912.5, plus 73 = 985.5, over 365 = 2.7. The second pair has no day part, so 1 year 6
		// months adds 1.5.
		return ((militaryYear * 12f + militaryMonth) / 12f * 365f + militaryDay) / 365f + ((militaryYear1 * 12f + militaryMonth1) / 12f);
	}

	private float calculateInvalidKf1(){
		return (((invalidYear * 12f + invalidMonth) / 12f * 365f + invalidDay) / 365f) + (((invalidYear1 * 12f + invalidMonth1) / 12f * 365f + invalidDay1) / 365f);
	}

	// Не более 4 детей и не более 1,5 лет ухода
	private float calculateChildren(){
		// Both caps apply to the combined sets: counts 3 and 2 become 4, years 1.0 and 1 become
		// 1.5, giving 6.0.
		return ((float)(childrenCount + childrenCount1 > 4 ? 4 : childrenCount + childrenCount1)) * (childrenYearCount + childrenYearCount1 > 1.5 ? 1.5f : childrenYearCount + childrenYearCount1);
	}

	private float calculateSeniority(){
		return (((insuranceExperienceYear * 12f + insuranceExperienceMonth) / 12f * 365f + insuranceExperienceDay) / 365f);
	}

	private float calculateSeniorityForPension(){
		return (((insuranceExperienceYear * 12f + insuranceExperienceMonth) / 12f * 365f + insuranceExperienceDay) / 365f);
	}

	public float calculateInsurerPension(){
		// dontApplyYear selects both the BPKop factor here and the SKop factor inside
		// calculateIPK.
		return calculatorItem.commonItem.FIKS * calculatorItem.commonItem.getBPKop(dontApplyYear)
				+ calculateIPK() * calculatorItem.commonItem.CPK;
	}

	//Считаем количество пенсионных коэффициентов
	public float calculateIPK(){
		float ipkTrud;

		// A workType outside 0–2 adds no employment coefficients.
		switch(workType) {
			case 0 : ipkTrud = calculateIPKtrudKFEmployee();
					 break;
			case 1 : ipkTrud = calculateIPKTrudKFSelfEmployee();
					 break;
			case 2 : ipkTrud = calculateIPKTrudCombine();
					 break;
			default: ipkTrud = 0;
		}

		return (ipkTrud + calculateNK() + currentIpk) * calculatorItem.commonItem.getSKop(dontApplyYear);
	}

	// Считаем ИПК для Работающих по трудовому договору или служебному контракту
	private float calculateIPKTrudEmployee(){
		// The fee is capped at ZPM first, so a fee of 1.5×ZPM gives ratio 1; the ratio is
		// multiplied by the tariff's KNPG and by ten per career year.
		return (fee > calculatorItem.commonItem.ZPM ? calculatorItem.commonItem.ZPM : fee) / calculatorItem.commonItem.ZPM * calculatorItem.commonItem.getKNPG(pensionTarif) * (careerLength * 10);
	}

	// Считаем ИПК для Осуществляющие предпринимательскую деятельность
	private float calculateIPKTrudSelfEmployee(){
		return calculateSVGD() / calculatorItem.commonItem.MSSV * SZPeriod * 10;
	}

	private float calculateSVGD(){
		float svgdKoef;
		if (pensionTarif == 0){
			svgdKoef = calculatorItem.commonItem.getSVGDkoef(0);
		}else{
			svgdKoef = calculatorItem.commonItem.getSVGDkoef(1);
		}
		// Below GDmax only the fixed part counts; at or above it one percent of the excess is
		// added, so revenue 100000 over GDmax adds 1000 before the division by 26. Tariff 0 reads
		// coefficient 0, any other tariff coefficient 1.
		return (revenue < calculatorItem.commonItem.GDmax ? svgdKoef * (calculatorItem.commonItem.FIKSIP * 0.26f * 12) : svgdKoef * (calculatorItem.commonItem.FIKSIP * 0.26f * 12) + (revenue - calculatorItem.commonItem.GDmax) * 0.01f) / 26f;
	}

	// Считаем ИПК для Совмещение
	private float calculateIPKTrudCombine(){
		float selfEmp;
		float emp;

		// With overlap, each activity gives up its share for the combined period and
		// calculateIPKis adds back an averaged, capped amount; without overlap the two totals
		// simply add.
		if (combinePeriod > 0){
			emp = calculateIPKTrudEmployee() - calculateIPKemp();

			selfEmp = calculateIPKTrudSelfEmployee() - calculateIPKsz();

			return selfEmp + emp + calculateIPKis();
		}else {
			selfEmp = calculateIPKTrudSelfEmployee();

			emp = calculateIPKTrudEmployee();

			return selfEmp + emp;
		}
	}

	private float calculateIPKtrudKFEmployee(){
		float workIpk1;
		// Under four years only the per-year capped early sum counts. From four on, the KNPG
		// formula is scaled to the years after the first three and the early sum is added:
		// careerLength 10 takes 7/10 of calculateIPKTrudEmployee plus three capped years. The
		// branch also keeps the divisor at four or more.
		if (careerLength < 4){
			workIpk1 = calculateIPKTrud2015AccordingToKF(careerLength, (fee/calculatorItem.commonItem.ZPM)*10);
		}else{
			workIpk1 = calculateIPKTrudEmployee() * ((careerLength - 3f) / careerLength);
			workIpk1 += calculateIPKTrud2015AccordingToKF(careerLength, (fee/calculatorItem.commonItem.ZPM)*10);
		}
		return workIpk1;
	}

	private float calculateIPKtrudKFEmployeeForCombine(){
		return (fee > calculatorItem.commonItem.ZPM ? calculatorItem.commonItem.ZPM : fee) / calculatorItem.commonItem.ZPM * calculatorItem.commonItem.getKNPG(pensionTarif) * (careerLength * 10);
	}

	/**
	 * Same split as calculateIPKtrudKFEmployee, keyed on SZPeriod, with the SVGD/MSSV ratio in
	 * place of the fee ratio.
	 */
	private float calculateIPKTrudKFSelfEmployee(){
		float selfEmpIpk;
		if (SZPeriod < 4){
			selfEmpIpk = calculateIPKTrud2015AccordingToKF(SZPeriod, (calculateSVGD()/calculatorItem.commonItem.MSSV) * 10);
		}else{
			selfEmpIpk = calculateIPKTrudSelfEmployee() * ((SZPeriod - 3f) / SZPeriod);
			selfEmpIpk += calculateIPKTrud2015AccordingToKF(SZPeriod, (calculateSVGD()/calculatorItem.commonItem.MSSV) * 10);
		}
		return selfEmpIpk;
	}

	// Сумма ИПК за первые три года периода, каждый год ограничен своим пределом
	private float calculateIPKTrud2015AccordingToKF(int s, float fee2015){
		float sum = 0;
		// Tariff 0 reads table row 0, every other tariff row 1. s of 2 sums years 0 and 1, s of 3
		// or more sums all three, s of 0 or less gives 0; fee2015 has no ZPM cap, so the table
		// limit is its only cap.
		switch (pensionTarif){
			case 0:
				if(s>0){
					sum+=Math.min(calculatorItem.commonItem.getIPKtrud(0,0),fee2015);
				}
				if(s>1){
					sum+=Math.min(calculatorItem.commonItem.getIPKtrud(0,1),fee2015);
				}
				if(s>2){
					sum+=Math.min(calculatorItem.commonItem.getIPKtrud(0,2),fee2015);
				}
				return sum;
			default:
				if(s>0){
					sum+=Math.min(calculatorItem.commonItem.getIPKtrud(1,0),fee2015);
				}
				if(s>1){
					sum+=Math.min(calculatorItem.commonItem.getIPKtrud(1,1),fee2015);
				}
				if(s>2){
					sum+=Math.min(calculatorItem.commonItem.getIPKtrud(1,2),fee2015);
				}
				return sum;
		}
	}

	// Считаем ИПКсз - доля ИПК предпринимательской деятельности за период совмещения
	private float calculateIPKsz(){
		// Prorates self-employment coefficients to the combined share: combinePeriod 2 of SZPeriod
		// 5 keeps 2/5.
		return calculateIPKTrudSelfEmployee() * combinePeriod / SZPeriod;
	}

	// Считаем ИПКэмп - доля ИПК трудовой деятельности за период совмещения
	private float calculateIPKemp(){
		// Same formula as calculateIPKTrudEmployee, prorated by combinePeriod over careerLength.
		return calculateIPKtrudKFEmployeeForCombine() * combinePeriod / careerLength;
	}

	// Считаем средний ИПК в год за период совмещения
	private float calculateIPKo(){
		return (calculateIPKsz() + calculateIPKemp()) / combinePeriod;
	}

	// Считаем ИПК для гражданина – совместителя, не более 10 в год
	private float calculateIPKis(){
		float ipko = calculateIPKo();
		// Averages per year, caps, and scales back: 36 over 3 years is 12 a year, capped to 10,
		// giving 30.
		return (ipko > 10 ? 10 : ipko) * combinePeriod;
	}

	// Считаем сумму п.к. за уход за детьми, уход за нетрудоспособными и военную службу
	private float calculateNK(){
		return calculateKD() + calculateCRK() + calculateVS();
	}

	//Считаем ПК за периоды ухода за детьми (не более 1,5 лет)
	private float calculateKD(){
		float yearCount = childrenYearCount;
		if (yearCount > 1.5f){
			yearCount = 1.5f;
		}
		float koef;
		// Each child up to the fourth adds its own KD entry; any count other than 0–3, negatives
		// included, falls to default and sums all four. Two children with 2 years gives 1.5 × (KD0
		// + KD1).
		switch (childrenCount){
			case 0:
				koef = 0;
				break;
			case 1:
				koef = calculatorItem.commonItem.getKD(0);
				break;
			case 2:
				koef = calculatorItem.commonItem.getKD(0) + calculatorItem.commonItem.getKD(1);
				break;
			case 3:
				koef = calculatorItem.commonItem.getKD(0) + calculatorItem.commonItem.getKD(1) + calculatorItem.commonItem.getKD(2);
				break;
			default:
				koef = calculatorItem.commonItem.getKD(0) + calculatorItem.commonItem.getKD(1) + calculatorItem.commonItem.getKD(2) + calculatorItem.commonItem.getKD(3);
				break;
		}
		return yearCount * koef;
	}

	//Считаем ПК за каждый год периодов ухода за нетрудоспособными
	private float calculateCRK(){
		// Only whole years count; months and days are dropped, unlike calculateCareToday, which
		// uses fractional years.
		return (float)invalidYear * calculatorItem.commonItem.CRkoef;
	}

	//Считаем ПК за каждый год периодов военной службы
	private float calculateVS(){
		// Whole years only; calculateVStoday uses the fractional period.
		return (float)militaryYear * calculatorItem.commonItem.VSkoef;
	}

	public float calculateKPKtoday(){
		// Uses fractional military and care periods and leaves out the second input set.
		return currentIpk + calculateVStoday() + calculateCareToday() + calculateChildrenToday();
	}

	private float calculateMilitaryKf(){
		return ((militaryYear * 12f + militaryMonth) / 12f * 365f + militaryDay) / 365f;
	}

	private float calculateInvalidKf(){
		return ((invalidYear * 12f + invalidMonth) / 12f * 365f + invalidDay) / 365f;
	}

	private float calculateVStoday(){
		return calculateMilitaryKf() * calculatorItem.commonItem.VSkoef;
	}

	private float calculateCareToday(){
		return calculateInvalidKf() * calculatorItem.commonItem.CRkoef;
	}

	private float calculateChildrenToday(){
		return calculateKD();
	}

	public float calculateOStoday(){
		// Includes the second child inputs through calculateChildren but not the second military
		// and care inputs, and adds no work period, unlike calculateOs.
		return calculateMilitaryKf() + calculateInvalidKf() + calculateChildren() + calculateSeniorityForPension();
	}
}
