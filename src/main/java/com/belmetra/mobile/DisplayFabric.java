/*
 * Turns API response objects into flat, ordered lists of DelegateElement rows, one list per
 * screen: user profile, pension payments, the MSK certificate, ILS periods and insurers, appeal
 * history, appointment choices, cancellable records and office lists. Each public create...Screen
 * method reads its input, mostly returns an empty list on null or empty data, and otherwise
 * appends rows in a fixed order through the private factory methods at the bottom. Each factory
 * sets a DelegateType and fills a string map under fixed keys such as TITLE_KEY and TEXT_KEY. Some
 * rows also keep the source object via setInformation. Every string resource is resolved through
 * the one context held by the shared instance.
 */
package com.belmetra.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.belmetra.mobile.api.DataFormatter;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;
import com.belmetra.mobile.api.json.appeals.country.CountryListElement;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.getdocuments.DocumentsList;
import com.belmetra.mobile.api.json.getdocuments.DocumentsListItem;
import com.belmetra.mobile.api.json.getplace.PlaceItem;
import com.belmetra.mobile.api.json.getplace.PlaceList;
import com.belmetra.mobile.api.json.getsubject.SubjectItem;
import com.belmetra.mobile.api.json.getsubject.SubjectList;
import com.belmetra.mobile.api.json.getterritory.TerritoryItem;
import com.belmetra.mobile.api.json.getterritory.TerritoryListItem;
import com.belmetra.mobile.api.json.history.HistoryFileItem;
import com.belmetra.mobile.api.json.map.PfrOffice;
import com.belmetra.mobile.api.json.msk.Rasp;
import com.belmetra.mobile.api.json.msk.Result;
import com.belmetra.mobile.api.json.pension.After2002;
import com.belmetra.mobile.api.json.pension.Before2002;
import com.belmetra.mobile.api.json.pension.Block1;
import com.belmetra.mobile.api.json.pension.DetailPeriod;
import com.belmetra.mobile.api.json.pension.EntPeriod;
import com.belmetra.mobile.api.json.pension.InsurerInfo;
import com.belmetra.mobile.api.json.pension.Period;
import com.belmetra.mobile.api.json.pension.Period_;
import com.belmetra.mobile.api.json.pension.Period__;
import com.belmetra.mobile.api.json.pension.SofnInfo;
import com.belmetra.mobile.api.json.user.PensionPayments;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;
import com.belmetra.mobile.ui.RussianLanguageFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayFabric {
    /**
     * Application context captured once by getInstance; every R.string lookup in the screen
     * builders and factories goes through it, so labels come out in the app's current locale.
     */
    private final Context context;
    /**
     * Stays null until the first getInstance call. The shown code never assigns it again after
     * that, so every caller shares the one instance and its context.
     */
    private static DisplayFabric INSTANCE = null;
    /**
     * Read only by createCancelRecordScreen, where it is matched case-insensitively against a
     * record's target time to decide whether the time part is printed at all.
     */
    private static final String NO_DATA = "Нет данных";

    private DisplayFabric(Context context) {
        this.context = context;
    }

    /**
     * On the first call this builds the instance with the context returned by
     * Application.getInstance(); later calls skip the check's body and return the stored object
     * unchanged.
     */
    public static DisplayFabric getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DisplayFabric(Application.getInstance());
        }
        return INSTANCE;
    }

    /**
     * Экран профиля пользователя
     *
     * @param userProfile User
     * @return List<DelegateElement>
     */
    public List<DelegateElement> createUserProfileScreen(UserProfile userProfile) {
        // A null profile yields an empty list. Otherwise rows follow a fixed order (surname, name,
        // patronymic, SNILS, birth date, email, phone), and each row appears only when its field
        // is non-empty.
        List<DelegateElement> list = new ArrayList<>();

        if (userProfile == null) {
            return list;
        }

        // All later checks read the object returned by DataFormatter.formatUserProfileData, not
        // the argument itself, so the displayed values are whatever that formatter produced.
        UserProfile user = DataFormatter.formatUserProfileData(userProfile);

        // TextUtils.isEmpty is true for both null and "", so a missing field drops its whole row
        // rather than showing a title with a blank value.
        if (!TextUtils.isEmpty(user.getSurname())) {
            list.add(createElementWithTitle(R.string.profile_surname, user.getSurname()));
        }
        if (!TextUtils.isEmpty(user.getName())) {
            list.add(createElementWithTitle(R.string.profile_name, user.getName()));
        }
        if (!TextUtils.isEmpty(user.getPatronymic())) {
            list.add(createElementWithTitle(R.string.profile_patronymic, user.getPatronymic()));
        }
        if (!TextUtils.isEmpty(user.getSnils())) {
            list.add(createElementWithTitle(R.string.profile_snils, user.getSnils()));
        }
        if (!TextUtils.isEmpty(user.getBirthDate())) {
            list.add(createElementWithTitle(R.string.profile_birth_date, user.getBirthDate()));
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            list.add(createElementWithTitle(R.string.profile_email, user.getEmail()));
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
            list.add(createElementWithTitle(R.string.profile_phone, user.getPhone()));
        }
        return list;
    }

    // Экран пенсий и выплат

    public List<DelegateElement> createMainPensionScreen(List<PensionPayments> payments) {

        // One row per payment that has some amount. An empty or null list, or a list where no
        // payment has an amount, all give an empty result.
        ArrayList<DelegateElement> list = new ArrayList<>();

        if (payments == null || payments.size() == 0) {
            return list;
        }
        for (int i = 0; i < payments.size(); i++) {
            // Null entries are skipped one by one instead of ending the loop, so the remaining
            // payments still get rows.
            if (payments.get(i) != null) {
                // Picks the amount that decides whether the payment is listed: strahAllSum first,
                // then sum. Example: strahAllSum empty and sum "12000" gives "12000"; both empty
                // leaves null and no row is added.
                String paymentsSum = null;
                if (!TextUtils.isEmpty(payments.get(i).getStrahAllSum())) {
                    paymentsSum = payments.get(i).getStrahAllSum();
                } else if (!TextUtils.isEmpty(payments.get(i).getSum())) {
                    paymentsSum = payments.get(i).getSum();
                }
                if (paymentsSum != null) {
                    // Whatever type_vpl holds, the row built here is titled by vid_vpl and carries
                    // the whole PensionPayments object as its information, so the selected item
                    // can be handed to one of the detail screens below.
                    if (payments.get(i).getType_vpl() != null && payments.get(i).getType_vpl().contains("1")) {
                        list.add(createElement(payments.get(i).getVid_vpl(), payments.get(i)));
                    } else {
                        list.add(createElement(payments.get(i).getVid_vpl(), payments.get(i)));
                    }
                }
            }
        }
        return list;
    }

    // Пенсии с учетом страхового стажа
    public List<DelegateElement> createPensionInsuranceScreen(PensionPayments payments) {
        // Builds the detail screen for one payment: a header, then start date, basis and period
        // rows, the total, a breakdown, an optional fixed-part note and a second breakdown for the
        // Rab amounts.
        List<DelegateElement> list = new ArrayList<>();

        if (payments == null) {
            return list;
        }

        // The payment's own vid_vpl text is the list header, so with no vid_vpl the screen starts
        // directly with the date rows.
        if (!TextUtils.isEmpty(payments.getVid_vpl())) {
            list.add(createListTitleElement(payments.getVid_vpl()));
        }
        if (!TextUtils.isEmpty(payments.getDatnp())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_start, payments.getDatnp()));
        }
        if (!TextUtils.isEmpty(payments.getOsn())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_osn, payments.getOsn()));
        }
        if (!TextUtils.isEmpty(payments.getSroks())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_begin_period, payments.getSroks()));
        }
        if (!TextUtils.isEmpty(payments.getSrokpo())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_end_period, payments.getSrokpo()));
        }
        // hasPov equal to "1" only switches the label; the amount still prefers strahAllSum over
        // sum. Example: hasPov "1", strahAllSum empty, sum "9000" gives the has_pov label with
        // "9000".
        if ("1".equals(payments.getHasPov())) {
            if (!TextUtils.isEmpty(payments.getStrahAllSum())) {
                list.add(createElementWithTitle(R.string.pen_pension_has_pov_sum, payments.getStrahAllSum()));
            } else if (!TextUtils.isEmpty(payments.getSum())) {
                list.add(createElementWithTitle(R.string.pen_pension_has_pov_sum, payments.getSum()));
            }
        } else {
            if (!TextUtils.isEmpty(payments.getStrahAllSum())) {
                list.add(createElementWithTitle(R.string.pen_pension_no_has_pov_sum, payments.getStrahAllSum()));
            } else if (!TextUtils.isEmpty(payments.getSum())) {
                list.add(createElementWithTitle(R.string.pen_pension_no_has_pov_sum, payments.getSum()));
            }
        }
        // The "includes" header appears only when both sum and fix exist. A sum alone still
        // produces its size row below, but with no header above it.
        if (!TextUtils.isEmpty(payments.getSum()) && !TextUtils.isEmpty(payments.getFix())) {
            list.add(createListTitleElement(R.string.pen_pension_include));
        }
        if (!TextUtils.isEmpty(payments.getSum())) {
            list.add(createElementWithTitle(R.string.pen_pension_size, payments.getSum()));
        }
        if (!TextUtils.isEmpty(payments.getFix())) {
            // The fixed payment label also depends on hasPov, with the same "1" test used for the
            // total above.
            if ("1".equals(payments.getHasPov())) {
                list.add(createElementWithTitle(R.string.pen_pension_payments_pension_fixs_pay_with_pov, payments.getFix()));
            } else {
                list.add(createElementWithTitle(R.string.pen_pension_payments_pension_fixs_pay, payments.getFix()));
            }
        }

        // fixPart is substituted into the pen_pension_fix_part_text format string and shown as an
        // information row rather than a titled value.
        if (!TextUtils.isEmpty(payments.getFixPart())) {
            String text = context.getString(R.string.pen_pension_fix_part_text, payments.getFixPart());
            list.add(createInformationElement(text));
        }

        // Shows one total for the Rab amounts, with strahAllSumRab preferred over sumRab, in the
        // same way as the main total.
        if (!TextUtils.isEmpty(payments.getStrahAllSumRab()) || (!TextUtils.isEmpty(payments.getSumRab()))) {
            if (!TextUtils.isEmpty(payments.getStrahAllSumRab())) {
                list.add(createElementWithTitle(R.string.pen_pension_fix_part_time, payments.getStrahAllSumRab()));
            } else if (!TextUtils.isEmpty(payments.getSumRab())) {
                list.add(createElementWithTitle(R.string.pen_pension_fix_part_time, payments.getSumRab()));
            }
        }

        // The second breakdown, with its header, size row and fixed row, is added only when both
        // sumRab and fixRab are present; one of them alone produces nothing here.
        if (!TextUtils.isEmpty(payments.getSumRab()) && !TextUtils.isEmpty(payments.getFixRab())) {
            list.add(createListTitleElement(R.string.pen_pension_include));
            if (!TextUtils.isEmpty(payments.getSumRab())) {
                list.add(createElementWithTitle(R.string.pen_pension_size, payments.getSumRab()));
            }
            if (!TextUtils.isEmpty(payments.getFixRab())) {
                if ("1".equals(payments.getHasPov())) {
                    list.add(createElementWithTitle(R.string.pen_pension_fix_payments_size_with_pov, payments.getFixRab()));
                } else {
                    list.add(createElementWithTitle(R.string.pen_pension_fix_payments_size, payments.getFixRab()));
                }
            }
        }
        return list;
    }

    // Пенсии без учета страхового стажа
    public List<DelegateElement> createPensionNotInsuranceScreen(PensionPayments payments) {
        // Same header and date rows as the insurance screen. After them come one amount row whose
        // label depends on the order code, an optional labelled DPW row and an optional
        // information note.
        List<DelegateElement> list = new ArrayList<>();

        if (payments == null) {
            return list;
        }

        if (!TextUtils.isEmpty(payments.getVid_vpl())) {
            list.add(createListTitleElement(payments.getVid_vpl()));
        }
        if (!TextUtils.isEmpty(payments.getDatnp())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_start, payments.getDatnp()));
        }
        if (!TextUtils.isEmpty(payments.getOsn())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_osn, payments.getOsn()));
        }
        if (!TextUtils.isEmpty(payments.getSroks())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_begin_period, payments.getSroks()));
        }
        if (!TextUtils.isEmpty(payments.getSrokpo())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_end_period, payments.getSrokpo()));
        }
        // The amount is shown only when both sum and order are non-empty. Order "18" picks the
        // order_18_low label and any other code picks the generic size label. A sum with no order
        // gives no amount row.
        if (!TextUtils.isEmpty(payments.getSum()) && !TextUtils.isEmpty(payments.getOrder())) {
            if (payments.getOrder().equals("18")) {
                list.add(createElementWithTitle(R.string.pen_pension_order_18_low, payments.getSum()));
            } else {
                list.add(createElementWithTitle(R.string.pen_pension_pen_size, payments.getSum()));
            }
        }
        if (!TextUtils.isEmpty(payments.getTypeDpw()) && !TextUtils.isEmpty(payments.getDpw())){
            // Maps typeDpw codes "1" to "4" to their labels. Any other code gives an empty title,
            // but the row is still added with the dpw value, because the outer check only requires
            // both strings to be non-empty.
            String title = payments.getTypeDpw().equals("1") ? context.getString(R.string.type_dpw_1) : payments.getTypeDpw().equals("2") ? context.getString(R.string.type_dpw_2) : payments.getTypeDpw().equals("3") ? context.getString(R.string.type_dpw_3) : payments.getTypeDpw().equals("4") ? context.getString(R.string.type_dpw_4) : "";
            DelegateElement element = createElementWithTitle(title, payments.getDpw());
            list.add(element);
        }

        // Only the exact values "1" or "2" for penDopPrizn add the fixed information note; any
        // other non-empty value adds nothing.
        if (!TextUtils.isEmpty(payments.getPenDopPrizn()) && (payments.getPenDopPrizn().equals("1") || payments.getPenDopPrizn().equals("2"))) {
            list.add(createInformationElement(R.string.pen_pension_not_insurance_information));
        }
        return list;
    }

    // Социальные выплаты
    public List<DelegateElement> createSocialPaymentsScreen(PensionPayments payments) {
        // Same opening rows as the other payment screens, then the size, an optional DPW row, an
        // NSU amount and an NSU breakdown group.
        List<DelegateElement> list = new ArrayList<>();

        if (payments == null) {
            return list;
        }

        if (!TextUtils.isEmpty(payments.getVid_vpl())) {
            list.add(createListTitleElement(payments.getVid_vpl()));
        }
        if (!TextUtils.isEmpty(payments.getDatnp())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_start, payments.getDatnp()));
        }
        if (!TextUtils.isEmpty(payments.getOsn())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_osn, payments.getOsn()));
        }
        if (!TextUtils.isEmpty(payments.getSroks())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_begin_period, payments.getSroks()));
        }
        if (!TextUtils.isEmpty(payments.getSrokpo())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_end_period, payments.getSrokpo()));
        }
        // Unlike the insurance screen, only sum is consulted here; strahAllSum is not used for
        // social payments.
        if (!TextUtils.isEmpty(payments.getSum())) {
            list.add(createElementWithTitle(R.string.pen_pension_payments_size, payments.getSum()));
        }
        if (!TextUtils.isEmpty(payments.getTypeDpw()) && !TextUtils.isEmpty(payments.getDpw())){
            String title = payments.getTypeDpw().equals("1") ? context.getString(R.string.type_dpw_1) : payments.getTypeDpw().equals("2") ? context.getString(R.string.type_dpw_2) : payments.getTypeDpw().equals("3") ? context.getString(R.string.type_dpw_3) : payments.getTypeDpw().equals("4") ? context.getString(R.string.type_dpw_4) : "";
            DelegateElement element = createElementWithTitle(title, payments.getDpw());
            list.add(element);
        }

        // A LIST_EMPTY_TITLE row holding "\n" is placed first to act as a spacer, separating the
        // NSU amount from the rows above.
        if (!TextUtils.isEmpty(payments.getNsu())) {
            list.add(createEmptyListTitleElement("\n"));
            list.add(createElementWithTitle(R.string.pen_pension_nsu_payments, payments.getNsu()));
        }

        // The group header appears if any of nsu1, nsu2 or nsu3 is set, and each sub-row is then
        // added on its own, so the header can stand above one, two or three rows.
        if (!TextUtils.isEmpty(payments.getNsu1()) || !TextUtils.isEmpty(payments.getNsu2()) || !TextUtils.isEmpty(payments.getNsu3())) {
            list.add(createListTitleElement(R.string.pen_pension_nsu_title));
            if (!TextUtils.isEmpty(payments.getNsu1())) {
                list.add(createElementWithTitle(R.string.pen_pension_nsu_1, payments.getNsu1()));
            }
            if (!TextUtils.isEmpty(payments.getNsu2())) {
                list.add(createElementWithTitle(R.string.pen_pension_nsu_2, payments.getNsu2()));
            }
            if (!TextUtils.isEmpty(payments.getNsu3())) {
                list.add(createElementWithTitle(R.string.pen_pension_nsu_3, payments.getNsu3()));
            }
        }
        return list;
    }

    // Главный экран мат. капитала

    public List<DelegateElement> createMainMskScreen(Result result) {
        // Only the first entry of svediia is read; any further entries are ignored. A null result
        // or an empty svediia returns an empty list before any other check runs.
        List<DelegateElement> list = new ArrayList<>();

        if (result == null || result.svediia == null || result.svediia.size() == 0) {
            return list;
        }

        // When the first entry or its dannieMsk is null, the whole branch is skipped and the stop
        // information from createEmptyMskScreen is returned instead.
        if (result != null && result.svediia != null && result.svediia.get(0) != null && result.svediia.get(0).dannieMsk != null) {
            // Добавить дату получения данных
            if (!TextUtils.isEmpty(result.dataPredostavlenia)) {

                try {

                    // The timestamp is cut at the first "+" and the rest is parsed with this
                    // pattern, so any offset after the "+" plays no part in the date. The literal
                    // 'T' must sit between the date and the time.
                    SimpleDateFormat formatt = new SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss");

                    Date date = formatt.parse(result.dataPredostavlenia.substring(0, result.dataPredostavlenia.indexOf("+")));

                    Calendar c = Calendar.getInstance();

                    c.setTime(date);

                    int mYear = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added. A parsed month index of 2
                    // becomes 3, which is then padded to "03".
                    int mMonth = c.get(Calendar.MONTH) + 1;
                    int mDate = c.get(Calendar.DAY_OF_MONTH);

                    String monthText = "";
                    // Pads month and day below 10 with one leading zero. Day 7 and month 3 become
                    // "07.03." followed by the unpadded year, so the header always reads
                    // dd.MM.yyyy.
                    if (mMonth >= 1 && mMonth <= 9) {
                        monthText += "0";
                    }
                    monthText += String.valueOf(mMonth);

                    String formattedDate = "";
                    if (mDate >= 1 && mDate <= 9)
                        formattedDate += "0";
                    formattedDate += String.valueOf(mDate) + "." + monthText + "." + String.valueOf(mYear);

                    // The formatted date is substituted into the msk_list_title format string, so
                    // the header shows when the data was provided.
                    list.add(createListTitleElement(context.getString(R.string.msk_list_title, formattedDate)));
                } catch (ParseException e) {
                    // After the stack trace the header is still added with the fallback date, so
                    // an unparsable timestamp changes only the date shown, never whether the
                    // header appears.
                    e.printStackTrace();
                    // The unqualified DateUtils here is the class in this package. It is not
                    // com.belmetra.mobile.ui.utils.DateUtils, which this file always names in full.
                    list.add(createListTitleElement(context.getString(R.string.msk_list_title, DateUtils.getRefreshDataWithDot())));
                }

            } else {
                // A missing or empty timestamp uses the same fallback date as a parse failure.
                list.add(createListTitleElement(context.getString(R.string.msk_list_title, DateUtils.getRefreshDataWithDot())));
            }

            // Остаток средств
            if (!TextUtils.isEmpty(result.svediia.get(0).dannieMsk.ostatok)) {
                // The remaining balance is passed through convertToRubString from the ui.utils
                // DateUtils before it is displayed.
                list.add(createElementWithTitle(R.string.msk_sum, com.belmetra.mobile.ui.utils.DateUtils.convertToRubString(result.svediia.get(0).dannieMsk.ostatok)));
            }
            //Дополнительная информация
            if (!TextUtils.isEmpty(result.svediia.get(0).dannieMsk.ostatok)) {
                // Uses the same condition as the balance row, so the information note with its
                // msk_inf_details period text appears exactly when the balance does.
                list.add(createInformationWithPeriod(R.string.msk_inf, context.getString(R.string.msk_inf_details)));
            }
            //Дата подачи заявления
                checkAndSet(list, R.string.msk_date_feed, result.svediia.get(0).dannieMsk.sertivicatMSK.dataZaavlenia);
            //Дата принятии решения
                checkAndSet(list, R.string.msk_date_accept, result.svediia.get(0).dannieMsk.sertivicatMSK.dataRessenia);

            //Дата выдачи сертификата
            checkAndSet(list, R.string.msk_date_delivery, result.svediia.get(0).dannieMsk.sertivicatMSK.dataSertificata);

            // The "order of means" header is added only when at least one Rasp entry exists; with
            // no entries the screen ends after the certificate dates.
            if (result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami != null && result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp != null && result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.size() > 0) {
                list.add(createListTitleElement(context.getString(R.string.msk_order_means)));
            }

            if (result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami != null && result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp != null && result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.size() > 0) {
                // Each Rasp becomes a titled row whose text is its converted application date. The
                // Rasp is attached as information, the same type that createMskPaymentsScreen
                // takes.
                for (int i = 0; i < result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.size(); i++) {
                    Rasp rasp = result.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.get(i);
                    // Direction codes "1" to "5" map to their labels. Any other value, including
                    // null (equals on the literal tolerates it), falls back to the direction_1
                    // label.
                    String napr = "1".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_1) : "2".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_2) : "3".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_3) : "4".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_4) : "5".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_5) : context.getString(R.string.msk_direction_1);
                    list.add(createElementWithTitle(napr, com.belmetra.mobile.ui.utils.DateUtils.convert(rasp.dataZaavlenia), rasp));
                }
            }
            // This return keeps the normal path from reaching the stop screen below.
            return list;
        }
        // Reached only when svediia has entries but the first one lacks dannieMsk, since the empty
        // cases already returned above.
        return createEmptyMskScreen(result);
    }

    // Добавляет строку с датой, если она задана
    private void checkAndSet(List<DelegateElement> list, int titleRes, String date) {
        // A null or empty date adds no row, so the MSK screen shows only the certificate dates
        // that are actually set.
        if (!TextUtils.isEmpty(date)) {
            list.add(createElementWithTitle(titleRes, com.belmetra.mobile.ui.utils.DateUtils.convert(date)));
        }
    }

    //Сведения о прекращении
    public List<DelegateElement> createEmptyMskScreen(Result result) {
        // Expects a result whose svediia has a first entry, because the checks here begin at
        // get(0). When that entry has no stopMsk, the list stays empty.
        List<DelegateElement> list = new ArrayList<>();

        if (result.svediia.get(0).stopMsk != null) {
            // The header here always uses the fallback refresh date; the provided timestamp used
            // on the main path is not read.
            list.add(createListTitleElement(context.getString(R.string.msk_list_title, DateUtils.getRefreshDataWithDot())));
            list.add(createElementWithTitle(R.string.msk_status, context.getString(R.string.msk_status_text)));
            // The stop date is passed through raw, unlike the other MSK dates, which go through
            // DateUtils.convert.
            list.add(createElementWithTitle(R.string.msk_date_end, result.svediia.get(0).stopMsk.dataPrekrash));
            String osn = result.svediia.get(0).stopMsk.osnovaniaPrekrash;
            // Tests for "1" before "2", so a value holding both digits, such as "12", maps to
            // reason_1. A value holding neither maps to reason_3.
            String osnovaniaPrekrash = osn.contains("1") ? context.getString(R.string.msk_reason_1) : osn.contains("2") ? context.getString(R.string.msk_reason_2) : context.getString(R.string.msk_reason_3);
            list.add(createElementWithTitle(context.getString(R.string.msk_osn), osnovaniaPrekrash));
        }

        return list;
    }

    //Информация о платежах
    public List<DelegateElement> createMskPaymentsScreen(Rasp rasp) {
        // Builds the detail screen for one Rasp: a direction header, the application and decision
        // dates, and a payment table closed by an information note.
        List<DelegateElement> list = new ArrayList<>();

        if (rasp == null) {
            return list;
        }

        // The direction header appears only if at least one of the two dates is set. It uses the
        // same code-to-label mapping, and the same direction_1 fallback, as the main MSK list.
        if (!TextUtils.isEmpty(rasp.dataZaavlenia) || !TextUtils.isEmpty(rasp.dataRessenia)) {
            String napr = "1".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_1) : "2".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_2) : "3".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_3) : "4".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_4) : "5".equals(rasp.napravlenie) ? context.getString(R.string.msk_direction_5) : context.getString(R.string.msk_direction_1);
            list.add(createListTitleElement(napr));
        }

        if (!TextUtils.isEmpty(rasp.dataZaavlenia)) {
            list.add(createElementWithTitle(R.string.msk_payments_feed, com.belmetra.mobile.ui.utils.DateUtils.convert(rasp.dataZaavlenia)));
        }

        if (!TextUtils.isEmpty(rasp.dataRessenia)) {
            list.add(createElementWithTitle(R.string.msk_payments_accept, com.belmetra.mobile.ui.utils.DateUtils.convert(rasp.dataRessenia)));
        }

        // Table layout: a section title, one header row with date and sum column titles, one
        // two-column row per payment (converted date, rouble-formatted sum), then a footer note.
        // No table is built when platechi or its list is missing or empty.
        if (rasp.platechi != null && rasp.platechi.platech != null && rasp.platechi.platech.size() > 0) {
            list.add(createListTitleElement(R.string.msk_payments_list_title));
            list.add(createTableTitle2Element(R.string.msk_payments_data, R.string.msk_payments_sum));
            for (int i = 0; i < rasp.platechi.platech.size(); i++) {
                list.add(createTableElement2Element(com.belmetra.mobile.ui.utils.DateUtils.convert(rasp.platechi.platech.get(i).data), com.belmetra.mobile.ui.utils.DateUtils.convertToRubString(rasp.platechi.platech.get(i).sum)));
            }
            list.add(createInformationElement(R.string.msk_payments_information));
        }

        return list;
    }

    /**
     * ИЛС
     */
    public List<DelegateElement> createMainIlsScreen(com.belmetra.mobile.api.json.pension.Result result) {
        // The top rows show total service length and pension factor, followed by an information
        // note if either exists. Then come up to four navigation rows, each carrying the
        // sub-object for one of the detail screens below.
        List<DelegateElement> list = new ArrayList<>();
        if (result == null) {
            return list;
        }
        if (result.servLen != null) {
            // Only servLen itself is null-checked; its years, months and days go straight to
            // RussianLanguageFormatter, unlike the before-2002 screen, which also requires each
            // part to be non-empty.
            list.add(createElementWithTitle(context.getString(R.string.ils_main_work_time), RussianLanguageFormatter.getInstance().getFormattedDate(result.servLen.years, result.servLen.months, result.servLen.days)));
        }
        if (result.pensFactor != null) {
            list.add(createElementWithTitle(R.string.ils_main_ipk, result.pensFactor));
        }
        if (result.servLen != null || result.pensFactor != null) {
            list.add(createInformationElement(R.string.ils_information));
        }
        // The attached Before2002, After2002, Block1 and InsurerInfo objects match the parameter
        // types of createIlsBefore2002Screen, createIlsAfter2002Screen, createIlsAfter2015Screen
        // and createInsurerScreen.
        if (result.block2 != null && result.block2.before2002 != null) {
            list.add(createElement(R.string.ils_position_1, result.block2.before2002));
        }
        if (result.block2 != null && result.block2.after2002 != null) {
            list.add(createElement(R.string.ils_position_2, result.block2.after2002));
        }
        if (result.block1 != null) {
            list.add(createElement(R.string.ils_position_3, result.block1));
        }
        if (result.insurerInfo != null) {
            list.add(createElement(R.string.ils_position_4, result.insurerInfo));
        }

        return list;
    }

    // ИЛС периоды до 2002
    public List<DelegateElement> createIlsBefore2002Screen(Before2002 before2002) {
        // Shows average salary and service length, then one row per employer period titled by
        // entNam with the period attached, followed by a closing note.
        List<DelegateElement> list = new ArrayList<>();
        if (before2002 == null) {
            return list;
        }
        if (!TextUtils.isEmpty(before2002.avgSalary)) {
            list.add(createElementWithTitle(R.string.ils_before_2002_payments, before2002.avgSalary));
        }
        // All three parts of the service length must be non-empty; if any one is missing, the row
        // is left out instead of printing a partial duration.
        if (before2002.servLen != null && !TextUtils.isEmpty(before2002.servLen.days) && !TextUtils.isEmpty(before2002.servLen.months) && !TextUtils.isEmpty(before2002.servLen.years)) {
            list.add(createElementWithTitle(context.getString(R.string.ils_before_2002_work_time), RussianLanguageFormatter.getInstance().getFormattedDate(before2002.servLen.years, before2002.servLen.months, before2002.servLen.days)));
        }

        // The section header and the closing note appear only together with at least one period
        // row.
        if (before2002.periods != null && before2002.periods.size() > 0) {
            list.add(createListTitleElement(R.string.ils_before_2002_rob));
            for (int i = 0; i < before2002.periods.size(); i++) {
                list.add(createElement(before2002.periods.get(i).entNam, before2002.periods.get(i)));
            }
            list.add(createInformationElement(R.string.ils_before_2002_info));
        }
        return list;
    }

    // ИЛС периоды после 2002
    public List<DelegateElement> createIlsAfter2002Screen(After2002 after2002) {
        // Shows the pension factor and rpk capital, then employer rows in the same pattern as the
        // before-2002 screen, each carrying its period object.
        List<DelegateElement> list = new ArrayList<>();

        if (after2002 == null) {
            return list;
        }

        if (!TextUtils.isEmpty(after2002.pensFactor)) {
            list.add(createElementWithTitle(R.string.ils_after_2002_ipk, after2002.pensFactor));
        }
        if (!TextUtils.isEmpty(after2002.rpk)) {
            list.add(createElementWithTitle(R.string.ils_after_2002_capital, after2002.rpk));
        }
        if (after2002.periods != null && after2002.periods.size() > 0) {
            list.add(createListTitleElement(R.string.ils_after_2002_rob));
            for (int i = 0; i < after2002.periods.size(); i++) {
                list.add(createElement(after2002.periods.get(i).entNam, after2002.periods.get(i)));
            }
            list.add(createInformationElement(R.string.ils_after_2002_info));
        }
        return list;
    }

    // ИЛС периоды после 2002 подробно
    public List<DelegateElement> createEmployeeAfter2002Screen(Period__ period) {
        List<DelegateElement> list = new ArrayList<>();

        if (period == null) {
            return list;
        }

        // Everything depends on entPeriods. Without at least one entry, the screen is empty even
        // if yearPeriods has values.
        if (period.entPeriods != null && period.entPeriods.size() > 0) {

            list.add(createTableTitle3Element(R.string.employee_after_2002_table_first, R.string.employee_after_2002_table_second, R.string.employee_after_2002_table_third));
            for (int i = 0; i < period.entPeriods.size(); i++) {
                EntPeriod entPeriod = period.entPeriods.get(i);
                // Each row holds year, accPayment and incPayment in that column order, matching
                // the three column titles above.
                list.add(createTableElement3Element(entPeriod.year, entPeriod.accPayment, entPeriod.incPayment));

            }
            list.add(createInformationElement(R.string.employee_after_2002_table_inf));

            if (period.yearPeriods != null && period.yearPeriods.size() > 0) {
                // Every year is followed by one space, so the text keeps a trailing space. Years
                // 2019 and 2020 give "2019 2020 ".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < period.yearPeriods.size(); i++) {
                    builder.append(period.yearPeriods.get(i));
                    builder.append(" ");
                }
                list.add(createInformationWithPeriodReverse(R.string.employee_after_2002_table_period, builder.toString()));
            }
        }
        return list;
    }

    /***
     * Информация о работодателе
     */
    public List<DelegateElement> createEmployeeScreen(Period_ period) {
        // Shows the employer name, the service length when all three parts are set, a spacer and
        // an optional salary table by year.
        List<DelegateElement> list = new ArrayList<>();
        if (period == null) {
            return list;
        }
        if (!TextUtils.isEmpty(period.entNam)) {
            // The name row carries no information object, so it has nothing to pass on when
            // selected.
            list.add(createElement(period.entNam, null));
        }

        if (!TextUtils.isEmpty(period.years) && !TextUtils.isEmpty(period.months) && !TextUtils.isEmpty(period.days)) {
            list.add(createElementWithTitle(context.getString(R.string.employee_work_time), RussianLanguageFormatter.getInstance().getFormattedDate(period.years, period.months, period.days)));
        }
        // The spacer is added unconditionally, so a non-null period always yields at least one
        // row.
        list.add(createEmptyListTitleElement("\n"));
        if (period.slrPeriods != null && period.slrPeriods.size() > 0) {
            list.add(createTableTitle2Element(R.string.employee_table_first, R.string.employee_table_second));
            for (int i = 0; i < period.slrPeriods.size(); i++) {
                // Two columns per row, year and salary, under the employee_table column titles,
                // followed by one information note after the last row.
                list.add(createTableElement2Element(period.slrPeriods.get(i).year, period.slrPeriods.get(i).salary));
            }
            list.add(createInformationElement(R.string.employee_info));
        }
        return list;
    }

    /**
     * ИЛС периоды 2015
     */
    public List<DelegateElement> createIlsAfter2015Screen(Block1 block1) {
        // A null block or an empty periods list gives an empty screen; the title, column headers
        // and note appear only with at least one row.
        List<DelegateElement> list = new ArrayList<>();
        if (block1 == null) {
            return list;
        }
        if (block1.periods != null && block1.periods.size() > 0) {
            list.add(createListTitleElement(R.string.ils_after_2015_title_second));
            list.add(createTableTitle2Element(R.string.ils_after_2015_table_first, R.string.ils_after_2015_table_second));
            for (int i = 0; i < block1.periods.size(); i++) {
                // Each year and pension-factor row keeps its own period object as information,
                // unlike the plain two-column rows on the other screens.
                list.add(createTableElement2Element(block1.periods.get(i).year, block1.periods.get(i).pensFactor, block1.periods.get(i)));
            }
            list.add(createInformationElement(R.string.ils_after_2015_info));
        }
        return list;
    }

    // Список с информацией о компании
    public List<DelegateElement> createPeriodInformationScreen(Period period) {
        // Lists the detail periods of one Period as rows titled by entNam, each carrying its
        // DetailPeriod for createEmployeeAfter2015Screen, under one section header.
        List<DelegateElement> list = new ArrayList<>();

        if (period == null) {
            return list;
        }

        if (period.detailPeriods != null && period.detailPeriods.size() > 0) {
            list.add(createListTitleElement(R.string.employee_after_2015_rob));
            for (int i = 0; i < period.detailPeriods.size(); i++) {
                list.add(createElement(period.detailPeriods.get(i).entNam, period.detailPeriods.get(i)));
            }
        }

        return list;
    }

    // Конкретная информация о компании
    public List<DelegateElement> createEmployeeAfter2015Screen(DetailPeriod period) {
        // Shows employer name, service length, payment sum and accepted payment, then an
        // information note and an optional list of years when either amount is set.
        List<DelegateElement> list = new ArrayList<>();

        if (period == null) {
            return list;
        }

        if (!TextUtils.isEmpty(period.entNam)) {
            list.add(createElementWithTitle(R.string.employee_after_2015_rob, period.entNam));
        }
        if (!TextUtils.isEmpty(period.years) && !TextUtils.isEmpty(period.months) && !TextUtils.isEmpty(period.days)) {
            list.add(createElementWithTitle(context.getString(R.string.employee_after_2015_work_time), RussianLanguageFormatter.getInstance().getFormattedDate(period.years, period.months, period.days)));
        }
        if (!TextUtils.isEmpty(period.paymentsSum)) {

            list.add(createElementWithTitle(R.string.employee_after_2015_sum, period.paymentsSum));
        }
        if (!TextUtils.isEmpty(period.accPayment)) {
            list.add(createElementWithTitle(R.string.employee_after_2015_aprove, period.accPayment));
        }
        // The note and the year list depend on at least one amount being present; years alone,
        // with neither amount, add nothing.
        if (!TextUtils.isEmpty(period.paymentsSum) || !TextUtils.isEmpty(period.accPayment)) {
            list.add(createInformationElement(R.string.employee_after_2015_inf));

            if (period.yearPeriods != null && period.yearPeriods.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < period.yearPeriods.size(); i++) {
                    builder.append(period.yearPeriods.get(i));
                    builder.append(" ");
                }
                list.add(createInformationWithPeriodReverse(R.string.employee_after_2015_inf_period, builder.toString()));
            }
        }
        return list;
    }

    // Информация о взносах
    public List<DelegateElement> createInsurerScreen(InsurerInfo insurerInfo, String city) {
        // Decides the layout from the insurer code. "NONE" stops after the city section, "NPF"
        // uses its own block and returns early, and any other code falls through to the layout
        // further down.
        List<DelegateElement> list = new ArrayList<>();

        if (insurerInfo == null) {
            return list;
        }
        // The city section is added before any insurer check, so it appears even when the insurer
        // is "NONE".
        if (!TextUtils.isEmpty(city)) {
            list.add(createListTitleElement(R.string.insurer_info_3));
            list.add(createElement(city, null));
        }
        if (!TextUtils.isEmpty(insurerInfo.insurer) && "NONE".equals(insurerInfo.insurer)) {
            return list;
        } else {
            // The NPF layout shows the fund name, the agency amounts, the guarantee amounts, the
            // SOFN table and a closing footer that repeats the fund name.
            if (!TextUtils.isEmpty(insurerInfo.insurer) && "NPF".equals(insurerInfo.insurer)) {
                list.add(createListTitleElement(R.string.insurer_info_4));
                if (!TextUtils.isEmpty(insurerInfo.insName)) {
                    list.add(createElement(insurerInfo.insName, null));
                }
                // The agency header and its footer note appear if any of the three amounts is set,
                // and each amount row is added on its own.
                if (!TextUtils.isEmpty(insurerInfo.opsVal) || !TextUtils.isEmpty(insurerInfo.mskVal) || !TextUtils.isEmpty(insurerInfo.dsvVal)) {
                    list.add(createListTitleElement(R.string.insurer_agency_list_title));
                    if (!TextUtils.isEmpty(insurerInfo.opsVal)) {
                        list.add(createElementWithTitle(R.string.insurer_agency_1, insurerInfo.opsVal));
                    }
                    if (!TextUtils.isEmpty(insurerInfo.mskVal)) {
                        list.add(createElementWithTitle(R.string.insurer_agency_2, insurerInfo.mskVal));
                    }
                    if (!TextUtils.isEmpty(insurerInfo.dsvVal)) {
                        list.add(createElementWithTitle(R.string.insurer_agency_3, insurerInfo.dsvVal));
                    }
                    list.add(createInformationElement(R.string.insurer_agency_list_footer));
                }
                // The guarantee header is added if either restore or comp is set. comp is listed
                // before restore, whatever order the checks appear in.
                if (!TextUtils.isEmpty(insurerInfo.restore) || !TextUtils.isEmpty(insurerInfo.comp)) {
                    list.add(createListTitleElement(R.string.insurer_garanted_title));
                    if (!TextUtils.isEmpty(insurerInfo.comp)) {
                        list.add(createElementWithTitle(R.string.insurer_garanted_1, insurerInfo.comp));
                    }
                    if (!TextUtils.isEmpty(insurerInfo.restore)) {
                        list.add(createElementWithTitle(R.string.insurer_garanted_2, insurerInfo.restore));
                    }
                }
                if (insurerInfo.sofnInfo != null && insurerInfo.sofnInfo.size() > 0) {
                    list.add(createListTitleElement(R.string.insurer_info_member));
                    // Four column titles. Each SOFN row below fills them with year, dsvPaymentPrn,
                    // sofnPayment and dsvPaymentEnt in that order.
                    list.add(createTableTitle4Element(R.string.insurer_info_table_first, R.string.insurer_info_table_second,
                            R.string.insurer_info_table_third, R.string.insurer_info_table_four));
                    for (int i = 0; i < insurerInfo.sofnInfo.size(); i++) {
                        SofnInfo sofnInfo = insurerInfo.sofnInfo.get(i);
                        list.add(createTableElement4Element(sofnInfo.year, sofnInfo.dsvPaymentPrn, sofnInfo.sofnPayment, sofnInfo.dsvPaymentEnt));
                    }
                    list.add(createInformationElement(R.string.insurer_info_2));
                }
                // The closing footer substitutes insName into insurer_last_footer, so it is
                // skipped when the name is empty.
                if (!TextUtils.isEmpty(insurerInfo.insName)) {
                    list.add(createListTitleElement(context.getString(R.string.insurer_last_footer, insurerInfo.insName)));
                }
                return list;
            }
        }
        // Any remaining insurer code adds the insurer header. "CMP" gets the fixed pension-fund
        // label and any other code shows insName, which may itself be empty.
        if (!TextUtils.isEmpty(insurerInfo.insurer)) {
            list.add(createListTitleElement(R.string.insurer_info_4));
            if (insurerInfo.insurer.equals("CMP")) {
                list.add(createElement(R.string.insurer_pension_found, null));
            } else {
                list.add(createElement(insurerInfo.insName, null));
            }
        }

        // For "CMP" the fund name moves down under the investment title, since the header above
        // showed only the fixed label.
        if (!TextUtils.isEmpty(insurerInfo.insName) && "CMP".equals(insurerInfo.insurer)) {
            list.add(createListTitleElement(R.string.insurer_investment_title));
            list.add(createElement(insurerInfo.insName, null));
        }

        // The valInv section is independent of the insurer code and appears whenever valInv is
        // non-empty.
        if (!TextUtils.isEmpty(insurerInfo.valInv)) {
            list.add(createListTitleElement(R.string.insurer_pension_with_percent));
            list.add(createElementWithTitle(R.string.insurer_pension_sum, insurerInfo.valInv));
        }

        // The "of which" header appears if any of the three invested amounts is set; the rows
        // after it are each added only when their own value exists.
        if (!TextUtils.isEmpty(insurerInfo.dsvValInv) || !TextUtils.isEmpty(insurerInfo.mskValInv) || !TextUtils.isEmpty(insurerInfo.opsValInv)) {

            list.add(createListTitleElement(R.string.insurer_info_from_it));

        }

        if (!TextUtils.isEmpty(insurerInfo.opsValInv)) {
            list.add(createElementWithTitle(R.string.insurer_info_contributions, insurerInfo.opsValInv));
        }
        if (!TextUtils.isEmpty(insurerInfo.mskValInv)) {
            list.add(createElementWithTitle(R.string.insurer_info_msk, insurerInfo.mskValInv));
        }
        if (!TextUtils.isEmpty(insurerInfo.dsvValInv)) {
            list.add(createElementWithTitle(R.string.insurer_info_extra_contributions, insurerInfo.dsvValInv));
        }

        // From here on the agency, guarantee and SOFN blocks follow the NPF layout, with one
        // difference: there is no closing footer with the fund name.
        if (!TextUtils.isEmpty(insurerInfo.opsVal) || !TextUtils.isEmpty(insurerInfo.mskVal) || !TextUtils.isEmpty(insurerInfo.dsvVal)) {
            list.add(createListTitleElement(R.string.insurer_agency_list_title));
            if (!TextUtils.isEmpty(insurerInfo.opsVal)) {
                list.add(createElementWithTitle(R.string.insurer_agency_1, insurerInfo.opsVal));
            }
            if (!TextUtils.isEmpty(insurerInfo.mskVal)) {
                list.add(createElementWithTitle(R.string.insurer_agency_2, insurerInfo.mskVal));
            }
            if (!TextUtils.isEmpty(insurerInfo.dsvVal)) {
                list.add(createElementWithTitle(R.string.insurer_agency_3, insurerInfo.dsvVal));
            }
            list.add(createInformationElement(R.string.insurer_agency_list_footer));
        }

        if (!TextUtils.isEmpty(insurerInfo.restore) || !TextUtils.isEmpty(insurerInfo.comp)) {
            list.add(createListTitleElement(R.string.insurer_garanted_title));
            if (!TextUtils.isEmpty(insurerInfo.comp)) {
                list.add(createElementWithTitle(R.string.insurer_garanted_1, insurerInfo.comp));
            }
            if (!TextUtils.isEmpty(insurerInfo.restore)) {
                list.add(createElementWithTitle(R.string.insurer_garanted_2, insurerInfo.restore));
            }
        }
        if (insurerInfo.sofnInfo != null && insurerInfo.sofnInfo.size() > 0) {
            list.add(createListTitleElement(R.string.insurer_info_member));
            list.add(createTableTitle4Element(R.string.insurer_info_table_first, R.string.insurer_info_table_second,
                    R.string.insurer_info_table_third, R.string.insurer_info_table_four));
            for (int i = 0; i < insurerInfo.sofnInfo.size(); i++) {
                SofnInfo sofnInfo = insurerInfo.sofnInfo.get(i);
                list.add(createTableElement4Element(sofnInfo.year, sofnInfo.dsvPaymentPrn, sofnInfo.sofnPayment, sofnInfo.dsvPaymentEnt));
            }
            list.add(createInformationElement(R.string.insurer_info_2));
        }
        return list;
    }


    /**
     * История обращений
     */

    public List<DelegateElement> createHistoryScreen(List<com.belmetra.mobile.api.json.history.Result> results) {
        // One LIST_HISTORY_ELEMENT per result, holding the result object itself and no text map.
        List<DelegateElement> list = new ArrayList<>();
        if (results == null || results.size() == 0) {
            return list;
        }
        for (int i = 0; i < results.size(); i++) {
            list.add(createHistoryElement(results.get(i)));
        }
        return list;
    }

    /**
     * Детали обращений
     */

    public List<DelegateElement> createHistoryDetailsScreen(List<com.belmetra.mobile.api.json.history.details.Result> results, String title, String number, List<HistoryFileItem> files) {
        // Builds an optional title and number, then the status history, then an optional files
        // section.
        List<DelegateElement> list = new ArrayList<>();

        // With no status history the whole screen is empty, even if there are files. The title,
        // the number and the files are all skipped.
        if (results == null || results.size() == 0) {
            return list;
        }


        if (!TextUtils.isEmpty(title)) {
            list.add(createListTitleElement(title));
        }

        if (!TextUtils.isEmpty(number)) {
            list.add(createElementWithTitle(R.string.history_details_number, number));
        }

        if (results.size() > 0) {
            list.add(createListTitleElement(R.string.history_details_change_history));
            for (int i = 0; i < results.size(); i++) {
                com.belmetra.mobile.api.json.history.details.Result result = results.get(i);
                // Each status change row has the date converted by convertV, statusText as title
                // and comment as text; the arguments are passed in date, title, text order.
                list.add(createElementWithTitleAndDate(com.belmetra.mobile.ui.utils.DateUtils.convertV(result.created), result.statusText, result.comment));
            }
        }
        // Each file gets its own LIST_HISTORY_FILE_ELEMENT row after a single files header; a null
        // or empty file list leaves the section out.
        if (files != null && !files.isEmpty()) {
            list.add(createListTitleElement(R.string.history_details_file_title));
            for (int i = 0; i < files.size(); i++) {
                list.add(createHistoryFileElement(files.get(i)));
            }
        }
        return list;
    }

    /**
     * Экран регионов
     */

    public List<DelegateElement> createGetTerritoryScreen(TerritoryItem item) {
        // One row per territory, titled by getTitle and carrying the TerritoryListItem as
        // information.
        List<DelegateElement> list = new ArrayList<>();

        if (item == null || item.getTerritoryList() == null || item.getTerritoryList().size() == 0) {
            return list;
        }

        List<TerritoryListItem> territoryList = item.getTerritoryList();

        for (int i = 0; i < territoryList.size(); i++) {
            list.add(createElement(territoryList.get(i).getTitle(), territoryList.get(i)));
        }

        return list;
    }

    /**
     * Экран получения места обращения
     */
    public List<DelegateElement> createGetPlaceScreen(PlaceList placeList) {
        // Keeps only places whose useMfc is exactly "false". A null, "true" or any other value
        // hides the place, so a non-empty input can still give an empty list.
        List<DelegateElement> list = new ArrayList<>();

        if (placeList == null || placeList.getPlaceList() == null || placeList.getPlaceList().size() == 0) {
            return list;
        }

        List<PlaceItem> places = placeList.getPlaceList();

        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).getUseMfc() != null && "false".equals(places.get(i).getUseMfc())) {
                list.add(createElement(places.get(i).getTitle(), places.get(i)));
            }
        }
        return list;
    }

    /**
     * Same filter as the place screen: only subjects with useMfc exactly "false" are listed, each
     * carrying its SubjectItem.
     */
    public List<DelegateElement> createGetSubjectScreen(SubjectList subjectList) {
        List<DelegateElement> list = new ArrayList<>();

        if (subjectList == null || subjectList.getSubjectList() == null || subjectList.getSubjectList().size() == 0) {
            return list;
        }

        List<SubjectItem> subjects = subjectList.getSubjectList();

        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).getUseMfc() != null && "false".equals(subjects.get(i).getUseMfc())) {
                list.add(createElement(subjects.get(i).getTitle(), subjects.get(i)));
            }
        }
        return list;
    }

    /**
     * Запрос документов
     */
    public List<DelegateElement> createGetDocumentsScreen(DocumentsList documentsList) {
        // Each document becomes a checkbox row. workDays and minDate are substituted into the
        // element_with_checkbox format strings by createElementWithCheckBox.
        List<DelegateElement> list = new ArrayList<>();

        if (documentsList == null || documentsList.getDocumentsList().size() == 0) {
            return list;
        }

        List<DocumentsListItem> documents = documentsList.getDocumentsList();
        for (int i = 0; i < documents.size(); i++) {
            DocumentsListItem item = documents.get(i);
            list.add(createElementWithCheckBox(item.getTitle(), item.getWorkDays(), item.getMinDate(), item));
        }
        return list;
    }

    /**
     * Обращения в ОПФР
     */
    public List<DelegateElement> createOpfrListScreen(List<AppealsListElement> appeals) {
        // One row per appeal, titled by getTitle and carrying the element; a null or empty list
        // gives nothing.
        List<DelegateElement> list = new ArrayList<>();

        if (appeals == null || appeals.size() == 0) {
            return list;
        }

        for (AppealsListElement element : appeals) {
            list.add(createElement(element.getTitle(), element));
        }
        return list;
    }

    public List<DelegateElement> createUpfrListScreen(List<AppealsListElement> appeals) {

        // Never returns an empty list. The "send to branch" row sits between two spacers, and
        // appeals, if any, follow it, so null appeals still give three rows.
        List<DelegateElement> list = new ArrayList<>();
        list.add(createEmptyListTitleElement("\n"));
        list.add(createElement(R.string.send_to_filial, null));
        list.add(createEmptyListTitleElement("\n"));
        if (appeals != null && appeals.size() > 0) {
            for (AppealsListElement element : appeals) {
                list.add(createElement(element.getTitle(), element));
            }
        }
        return list;
    }

    /**
     * Экран региона обращения
     */
    public List<DelegateElement> createCountryListScreen(List<CountryListElement> countries) {
        List<DelegateElement> list = new ArrayList<>();

        if (countries == null || countries.size() == 0) {
            return list;
        }

        for (CountryListElement element : countries) {
            list.add(createElement(element.getTitle(), element));
        }
        return list;
    }

    /**
     * Экран выбора типа пользователя
     */
    public List<DelegateElement> createUserTypeScreen() {
        // Three fixed rows with no information object; callers can only tell them apart by their
        // position in the list.
        List<DelegateElement> list = new ArrayList<>();

        list.add(createElement(R.string.user_type_1, null));
        list.add(createElement(R.string.user_type_2, null));
        list.add(createElement(R.string.user_type_3, null));

        return list;
    }

    /**
     * Список записей
     */
    public List<DelegateElement> createCancelRecordScreen(List<SnilsInfoElement> records) {
        // One cancel row per record, built from the date and time text, the docRequest flag, the
        // ticket number and the record itself.
        List<DelegateElement> list = new ArrayList<>();

        if (records == null || records.size() == 0) {
            return list;
        }

        for (int i = 0; i < records.size(); i++) {
            SnilsInfoElement element = records.get(i);
            // When the target time equals NO_DATA (compared ignoring case), only the date is
            // shown. Otherwise the date and time are joined with one space.
            String dateTime = element.getTargetTime().equalsIgnoreCase(NO_DATA) ? element.getTargetDate() : (element.getTargetDate() + " " + element.getTargetTime());
            // Example: target date "d" with time "NO DATA" in any case gives just "d"; with time
            // "10:30" it gives "d 10:30".
            list.add(createCancelElement(dateTime, element.getDocRequest(), element.getTicketNumber(), element));
        }
        return list;
    }

    /**
     * Список ОПФР
     */
    public List<DelegateElement> createMapListScreen(List<PfrOffice> elementList) {
        // One map-list row per office, with distance, address and title, and the PfrOffice
        // attached as information.
        List<DelegateElement> list = new ArrayList<>();

        if (elementList == null || elementList.size() == 0) {
            return list;
        }

        for (int i = 0; i < elementList.size(); i++) {
            PfrOffice office = elementList.get(i);
            list.add(createMapListElement(office.getDistance(), office.getAddress(), office.getTitle(), office));
        }
        return list;
    }

    /**
     * Методы по созданию элементов для различных полей экранов
     */

    private DelegateElement createElement(int key, Object information) {
        // Resolves the resource id to text right away, so the map only ever holds strings; the
        // information object may be null.
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.ELEMENT);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", context.getString(key));
        delegateElement.setData(map);
        delegateElement.setInformation(information);
        return delegateElement;
    }

    /**
     * Same as the resource-id variant, but the title is used as given, which can be null if the
     * caller passes a null field.
     */
    private DelegateElement createElement(String title, Object information) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.ELEMENT);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", title);
        delegateElement.setData(map);
        delegateElement.setInformation(information);
        return delegateElement;
    }

    /**
     * An ELEMENT_WITH_TITLE row has both TITLE_KEY and TEXT_KEY and no information object, unless
     * the three-argument overload below adds one.
     */
    private DelegateElement createElementWithTitle(String title, String text) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.ELEMENT_WITH_TITLE);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", title);
        map.put("TEXT_KEY", text);
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createElementWithTitle(int key, String text) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.ELEMENT_WITH_TITLE);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", context.getString(key));
        map.put("TEXT_KEY", text);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Builds the plain titled row first and then attaches the object, so the map layout stays
     * identical to the two-argument version.
     */
    private DelegateElement createElementWithTitle(String title, String text, Object information) {
        DelegateElement delegateElement = createElementWithTitle(title, text);
        delegateElement.setInformation(information);
        return delegateElement;
    }

    /**
     * LIST_TITLE rows use TITLE_KEY only; there is no TEXT_KEY entry in their map.
     */
    private DelegateElement createListTitleElement(int key) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TITLE);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", context.getString(key));
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createListTitleElement(String titleText) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TITLE);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", titleText);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Used across the screens with "\n" as a spacer row; the type differs from LIST_TITLE, so the
     * view can draw it differently.
     */
    private DelegateElement createEmptyListTitleElement(String titleText) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_EMPTY_TITLE);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", titleText);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Information rows with a period use TEXT_KEY for the resolved message and PERIOD_KEY for the
     * extra text, here passed as a plain string.
     */
    private DelegateElement createInformationWithPeriod(int text, String period) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", context.getString(text));
        map.put("PERIOD_KEY", period);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Same layout as above, but both the message and the period text are read from resources.
     */
    private DelegateElement createInformationWithPeriod(int text, int period) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", context.getString(text));
        map.put("PERIOD_KEY", context.getString(period));
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Same layout again, with the message as a plain string and the period from a resource.
     */
    private DelegateElement createInformationWithPeriod(String text, int period) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", text);
        map.put("PERIOD_KEY", context.getString(period));
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * The reverse variants store the same two keys as the plain ones; only the delegate type
     * LIST_INF_WITH_PERIOD_REVERSE differs.
     */
    private DelegateElement createInformationWithPeriodReverse(int text, String period) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD_REVERSE);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", context.getString(text));
        map.put("PERIOD_KEY", period);
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createInformationWithPeriodReverse(String text, int period) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD_REVERSE);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", text);
        map.put("PERIOD_KEY", context.getString(period));
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createInformationWithPeriodReverse(String text,  String period) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD_REVERSE);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", text);
        map.put("PERIOD_KEY", period);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Plain information rows hold only TEXT_KEY and use the LIST_INF type.
     */
    private DelegateElement createInformationElement(int text) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", context.getString(text));
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createInformationElement(String text) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_INF);
        Map<String, String> map = new HashMap<>();
        map.put("TEXT_KEY", text);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Table headers store their column titles under FIRST_TITLE_KEY, SECOND_TITLE_KEY and so on;
     * these exact key names are what a reader of the map must ask for.
     */
    private DelegateElement createTableTitle2Element(int key1, int key2) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_TITLE_2);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TITLE_KEY", context.getString(key1));
        map.put("SECOND_TITLE_KEY", context.getString(key2));
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createTableTitle3Element(int key1, int key2, int key3) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_TITLE_3);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TITLE_KEY", context.getString(key1));
        map.put("SECOND_TITLE_KEY", context.getString(key2));
        map.put("THIRD_TITLE_KEY", context.getString(key3));
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * The fourth key is spelled FOUR_TITLE_KEY, not FOURTH, and the matching row factory uses
     * FOUR_TEXT_KEY in the same way.
     */
    private DelegateElement createTableTitle4Element(int key1, int key2, int key3, int key4) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_TITLE_4);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TITLE_KEY", context.getString(key1));
        map.put("SECOND_TITLE_KEY", context.getString(key2));
        map.put("THIRD_TITLE_KEY", context.getString(key3));
        map.put("FOUR_TITLE_KEY", context.getString(key4));
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Table rows use the FIRST_TEXT_KEY family, separate from the title keys, so a header row and
     * a data row never share map keys.
     */
    private DelegateElement createTableElement2Element(String firstText, String secondText) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_ELEMENT_2);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TEXT_KEY", firstText);
        map.put("SECOND_TEXT_KEY", secondText);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * Identical to the two-argument row, except that it also keeps an information object for the
     * ILS 2015 rows.
     */
    private DelegateElement createTableElement2Element(String firstText, String secondText, Object information) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_ELEMENT_2);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TEXT_KEY", firstText);
        map.put("SECOND_TEXT_KEY", secondText);
        delegateElement.setData(map);
        delegateElement.setInformation(information);
        return delegateElement;
    }

    /**
     * Three-column row filled in the order the caller passes; on the employee screen that is year,
     * accPayment, incPayment.
     */
    private DelegateElement createTableElement3Element(String firstText, String secondText, String thirdText) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_ELEMENT_3);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TEXT_KEY", firstText);
        map.put("SECOND_TEXT_KEY", secondText);
        map.put("THIRD_TEXT_KEY", thirdText);
        delegateElement.setData(map);
        return delegateElement;
    }

    private DelegateElement createTableElement4Element(String firstText, String secondText, String thirdText, String fourText) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_TABLE_ELEMENT_4);
        Map<String, String> map = new HashMap<>();
        map.put("FIRST_TEXT_KEY", firstText);
        map.put("SECOND_TEXT_KEY", secondText);
        map.put("THIRD_TEXT_KEY", thirdText);
        map.put("FOUR_TEXT_KEY", fourText);
        delegateElement.setData(map);
        return delegateElement;
    }

    /**
     * No data map is set; the whole history result travels as the information object.
     */
    private DelegateElement createHistoryElement(com.belmetra.mobile.api.json.history.Result result) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_HISTORY_ELEMENT);
        delegateElement.setInformation(result);
        return delegateElement;
    }

    /**
     * Likewise holds only the file item as information, with no text map.
     */
    private DelegateElement createHistoryFileElement(HistoryFileItem file) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.LIST_HISTORY_FILE_ELEMENT);
        delegateElement.setInformation(file);
        return delegateElement;
    }

    /**
     * The argument order is date, title, text, while the map stores them under DATE_KEY, TITLE_KEY
     * and TEXT_KEY.
     */
    private DelegateElement createElementWithTitleAndDate(String date, String title, String text) {
        DelegateElement dEl = new DelegateElement();
        dEl.setDelegateType(DelegateType.ELEMENT_WITH_TITLE_AND_DATA);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", title);
        map.put("TEXT_KEY", text);
        map.put("DATE_KEY", date);
        dEl.setData(map);
        return dEl;
    }

    /**
     * TEXT_KEY and DATE_KEY hold format strings with time and date substituted, not the raw
     * values; the document item itself is kept as information.
     */
    private DelegateElement createElementWithCheckBox(String title, String time, String date, Object information) {
        DelegateElement dEl = new DelegateElement();
        dEl.setDelegateType(DelegateType.ELEMENT_WITH_CHECK_BOX);
        Map<String, String> map = new HashMap<>();
        map.put("TITLE_KEY", title);
        map.put("TEXT_KEY", context.getString(R.string.element_with_checkbox_time, time));
        map.put("DATE_KEY", context.getString(R.string.element_with_checkbox_date, date));
        dEl.setData(map);
        dEl.setInformation(information);
        return dEl;
    }

    /**
     * This map uses lowercase keys (number_key, title_key, date_key), unlike the uppercase keys in
     * the other factories.
     */
    private DelegateElement createCancelElement(String date, String docRequest, String number, Object information) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.CANCEL_ELEMENT);
        Map<String, String> map = new HashMap<>();
        map.put("number_key", number);
        // Only the exact string "false" selects cancel_list_item_1; any other value, including
        // "FALSE" or "true", selects cancel_list_item_2.
        if (docRequest.equals("false")) {
            map.put("title_key", context.getString(R.string.cancel_list_item_1));
        } else {
            map.put("title_key", context.getString(R.string.cancel_list_item_2));
        }
        map.put("date_key", date);
        delegateElement.setData(map);
        delegateElement.setInformation(information);
        return delegateElement;
    }

    /**
     * Reuses the cancel element's lowercase keys with other meanings: distance goes under
     * date_key, the title under number_key and the address under title_key.
     */
    private DelegateElement createMapListElement(String distance, String address, String title, Object information) {
        DelegateElement delegateElement = new DelegateElement();
        delegateElement.setDelegateType(DelegateType.MAP_LIST_ELEMENT);
        Map<String, String> map = new HashMap<>();
        map.put("date_key", distance);
        map.put("number_key", title);
        map.put("title_key", address);
        delegateElement.setData(map);
        delegateElement.setInformation(information);
        return delegateElement;
    }
}
