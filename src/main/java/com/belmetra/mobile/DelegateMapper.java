/*
 * Converts profile, pension payment, MSK and pension information models into ordered lists of
 * DelegateElement rows. Each row is a DelegateType plus a string map of title, text or period
 * values. Every public mapper appends rows in a fixed order, skips fields that are empty, and
 * takes its labels from string resources through the one shared context. The private factories at
 * the bottom build each row shape, so the mappers only decide which rows appear. Most mappers wrap
 * their work in a try block that swallows failures, so a failure part way through returns the rows
 * built up to that point instead of throwing.
 */
package com.belmetra.mobile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belmetra.mobile.api.DataFormatter;
import com.belmetra.mobile.api.json.msk.Rasp;
import com.belmetra.mobile.api.json.msk.Result;
import com.belmetra.mobile.api.json.user.PensionPayments;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;
import com.belmetra.mobile.ui.RussianLanguageFormatter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelegateMapper {

    /**
     * Used only to resolve string resources; it is fixed when the singleton is first built.
     */
    private final Context context;
    /**
     * Created lazily and never replaced once set, so every caller shares one mapper and one
     * context.
     */
    private static DelegateMapper INSTANCE;

    private DelegateMapper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Builds the mapper on the first call with the context from Application.getInstance() and
     * returns the same object afterwards. That call must already give a usable context, because
     * the constructor stores it as it is.
     */
    public static DelegateMapper getInstance() {
        if (INSTANCE == null)
            INSTANCE = new DelegateMapper(Application.getInstance());
        return INSTANCE;
    }

    /**
     * Returns null for a null profile. Otherwise the profile first goes through
     * DataFormatter.formatUserProfileData, and that result, not the argument, supplies the values.
     * One titled row is added for each non-empty field, in the order of the checks below, so a
     * profile with only a surname and an email gives two rows.
     */
    public List<DelegateElement> mapDataForProfile(UserProfile userProfile) {
        if (userProfile == null) {
            return null;
        }
        userProfile = DataFormatter.formatUserProfileData(userProfile);
        List<DelegateElement> elementList = new ArrayList<>();
        // Any failure in this block ends the mapping silently, and the rows added so far are
        // returned.
        try {
            if (!TextUtils.isEmpty(userProfile.getSurname())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_surname), userProfile.getSurname()));
            }
            if (!TextUtils.isEmpty(userProfile.getName())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_name), userProfile.getName()));
            }
            if (!TextUtils.isEmpty(userProfile.getPatronymic())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_patronymic), userProfile.getPatronymic()));
            }
            if (!TextUtils.isEmpty(userProfile.getSnils())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_snils), userProfile.getSnils()));
            }
            if (!TextUtils.isEmpty(userProfile.getBirthDate())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_birth_date), userProfile.getBirthDate()));
            }
            if (!TextUtils.isEmpty(userProfile.getEmail())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_email), userProfile.getEmail()));
            }
            if (!TextUtils.isEmpty(userProfile.getPhone())) {
                elementList.add(createElementWithTitle(context.getString(R.string.profile_phone), userProfile.getPhone()));
            }
        } catch (Exception e) {

        }
        return elementList;
    }

    /**
     * Builds the overview list: a header row stamped with DateUtils.getRefreshDataWithDot(), then
     * one titled row for each non-null payment, with getStrahAllSum() as its text.
     */
    public List<DelegateElement> mapMainPenScreen(List<PensionPayments> pensionModel) {
        if (pensionModel == null)
            return null;

        List<DelegateElement> elementList = new ArrayList<>();
        try {
            // The header needs a non-null first or second entry. The || stops after get(0) when
            // that entry is non-null, so a one-item list works then. An empty list, or a one-item
            // list holding null, throws here, and the catch returns the still-empty list.
            if ((pensionModel.get(0) != null) || (pensionModel.get(1) != null)) {
                elementList.add(createListTitleElement(context.getString(R.string.pen_main_screen_list_title, DateUtils.getRefreshDataWithDot())));
            }
            // Null entries are skipped and add no row, so there can be fewer rows than entries.
            for (int i = 0; i < pensionModel.size(); i++) {
                if (pensionModel.get(i) != null) {
                    // This is a substring match, so any type containing "1" (for example "1" or
                    // "21") gets the pension title. Every other non-null item gets the social
                    // title, as does an item with a null type.
                    if (pensionModel.get(i).getType_vpl() != null && pensionModel.get(i).getType_vpl().contains("1")) {
                        elementList.add(createElementWithTitle(context.getString(R.string.pen_main_screen_pension_payments), pensionModel.get(i).getStrahAllSum()));
                    } else
                        elementList.add(createElementWithTitle(context.getString(R.string.pen_main_screen_social_payments), pensionModel.get(i).getStrahAllSum()));
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged; the list built so far is still returned.
            Log.d("TAG2", "EXCEPTION" + e);
        }
        return elementList;
    }

    /**
     * Builds the detail list for one payment: a header naming the pension type, then start date
     * and sum rows with a period note, then amounts and dates with a closing note. Each row
     * appears only when its value is non-empty.
     */
    public List<DelegateElement> mapPenPensionPaymentsScreen(PensionPayments pensionModel) {
        if (pensionModel == null)
            return null;

        List<DelegateElement> elementList = new ArrayList<>();
        // Stays empty when getPenDopPrizn() is null, and the header row below is still added, with
        // empty text.
        String penType = "";
        try {
            if (pensionModel.getPenDopPrizn() != null) {
                // The checks run from 1 to 5 as substring tests, so the first digit in that order
                // wins. For example, "15" gives type 1, "42" gives type 2, and a value with none
                // of these digits falls back to type 1.
                if (pensionModel.getPenDopPrizn().contains("1"))
                    penType = context.getString(R.string.pen_pension_payments_pension_type_1);
                else if (pensionModel.getPenDopPrizn().contains("2"))
                    penType = context.getString(R.string.pen_pension_payments_pension_type_2);
                else if (pensionModel.getPenDopPrizn().contains("3"))
                    penType = context.getString(R.string.pen_pension_payments_pension_type_3);
                else if (pensionModel.getPenDopPrizn().contains("4"))
                    penType = context.getString(R.string.pen_pension_payments_pension_type_4);
                else if (pensionModel.getPenDopPrizn().contains("5"))
                    penType = context.getString(R.string.pen_pension_payments_pension_type_5);
                else
                    penType = context.getString(R.string.pen_pension_payments_pension_type_1);
            }

            elementList.add(createListTitleElement(penType));

            if (!TextUtils.isEmpty(pensionModel.getSroks())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_begin_date), pensionModel.getSroks()));
            }
            if (!TextUtils.isEmpty(pensionModel.getSum())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_sum), pensionModel.getSum()));
            }
            // The period note comes after the start date and sum rows and appears if either of
            // them was shown.
            if (!TextUtils.isEmpty(pensionModel.getSum()) || !TextUtils.isEmpty(pensionModel.getSroks())) {
                elementList.add(createInformationWithPeriod(context.getString(R.string.pen_pension_payments_small_inf), context.getString(R.string.pen_pension_payments_inf_details)));
            }

            if (!TextUtils.isEmpty(pensionModel.getStrahAllSum())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_pension_size), pensionModel.getStrahAllSum()));
            }
            if (!TextUtils.isEmpty(pensionModel.getFix())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_pension_fixs_pay), pensionModel.getFix()));
            }
            if (!TextUtils.isEmpty(pensionModel.getSrokpo())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_start), pensionModel.getSrokpo()));
            }
            if (!TextUtils.isEmpty(pensionModel.getDpw())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_end), pensionModel.getDpw()));
            }
            if (!TextUtils.isEmpty(pensionModel.getDate_voz())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_resume), pensionModel.getDate_voz()));
            }
            // The closing note appears if any of the three date rows above was shown.
            if (!TextUtils.isEmpty(pensionModel.getDate_voz()) || !TextUtils.isEmpty(pensionModel.getDpw()) || !TextUtils.isEmpty(pensionModel.getSrokpo())) {
                elementList.add(createInformationElement(context.getString(R.string.pen_pension_payments_inf)));
            }
        } catch (Exception e) {

        }
        return elementList;
    }

    /**
     * Returns null for a null model. Otherwise it builds the social payment list: the header only
     * when a start date or sum exists, then those rows, the getOsn() text as an information row,
     * the getNsu rows and the three date rows, each only when non-empty.
     */
    public List<DelegateElement> mapPenPensionSocialScreen(PensionPayments pensionModel) {
        if (pensionModel == null)
            return null;
        List<DelegateElement> elementList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(pensionModel.getSroks()) || !TextUtils.isEmpty(pensionModel.getSum())) {
                elementList.add(createListTitleElement(context.getString(R.string.pen_pension_social_list_title)));
            }
            if (!TextUtils.isEmpty(pensionModel.getSroks())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_begin_date), pensionModel.getSroks()));
            }
            if (!TextUtils.isEmpty(pensionModel.getSum())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_sum), pensionModel.getSum()));
            }
            if (!TextUtils.isEmpty(pensionModel.getOsn())) {
                // The label and the value are joined with a newline into one information row, not
                // placed in a titled row.
                elementList.add(createInformationElement(context.getString(R.string.pen_pension_social_information) + "\n" + pensionModel.getOsn()));
            }
            if (!TextUtils.isEmpty(pensionModel.getNsu())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_social_nsy), pensionModel.getNsu()));
            }
            if (!TextUtils.isEmpty(pensionModel.getNsu1())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_social_drug), pensionModel.getNsu1()));
            }
            if (!TextUtils.isEmpty(pensionModel.getNsu2())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_social_medicine), pensionModel.getNsu2()));
            }
            if (!TextUtils.isEmpty(pensionModel.getNsu3())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_social_transport), pensionModel.getNsu3()));
            }
            if (!TextUtils.isEmpty(pensionModel.getSrokpo())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_start), pensionModel.getSrokpo()));
            }
            if (!TextUtils.isEmpty(pensionModel.getDpw())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_end), pensionModel.getDpw()));
            }
            if (!TextUtils.isEmpty(pensionModel.getDate_voz())) {
                elementList.add(createElementWithTitle(context.getString(R.string.pen_pension_payments_resume), pensionModel.getDate_voz()));
            }
        } catch (Exception e) {

        }
        return elementList;
    }

    /**
     * Builds the list for an MSK record that has stopped, and reads only the first svediia entry.
     * An empty svediia list throws on get(0), which returns an empty list. When stopMsk is null,
     * no rows are added at all.
     */
    public List<DelegateElement> mapEmptyMskScreen(Result mskModel) {
        if (mskModel == null)
            return null;
        List<DelegateElement> elementList = new ArrayList<>();
        try {
            if (mskModel.svediia.get(0).stopMsk != null) {
                // The header, status and end date rows are added before osn is read. A null osn
                // therefore throws after them, and those three rows are what is returned.
                elementList.add(createListTitleElement(context.getString(R.string.msk_list_title, DateUtils.getRefreshDataWithDot())));
                elementList.add(createElementWithTitle(context.getString(R.string.msk_status), context.getString(R.string.msk_status_text)));
                elementList.add(createElementWithTitle(context.getString(R.string.msk_date_end), mskModel.svediia.get(0).stopMsk.dataPrekrash));
                String osn = mskModel.svediia.get(0).stopMsk.osnovaniaPrekrash;
                String reason = "";
                // These are substring tests, checked in order: "12" gives reason 1, "23" gives
                // reason 2, and anything without a 1 or a 2, including an empty string, gives
                // reason 3.
                if (osn.contains("1")) {
                    reason = context.getString(R.string.msk_reason_1);
                } else if (osn.contains("2")) {
                    reason = context.getString(R.string.msk_reason_2);
                } else
                    reason = context.getString(R.string.msk_reason_3);
                elementList.add(createElementWithTitle(context.getString(R.string.msk_osn), reason));
            }
        } catch (Exception e) {
        }
        return elementList;
    }

    /**
     * With no null check on mskModel, a null model throws inside the try and an empty list is
     * returned. When the first svediia entry has dannieMsk, the list holds the header, the ostatok
     * row and its period note, the sertivicatMSK dates and the rasp rows. Otherwise
     * mapEmptyMskScreen supplies the whole list.
     */
    public List<DelegateElement> mapMainMskScreen(Result mskModel) {

        List<DelegateElement> elementList = new ArrayList<>();
        try {
            if (mskModel.svediia.get(0).dannieMsk != null) {
                elementList.add(createListTitleElement(context.getString(R.string.msk_list_title, DateUtils.getRefreshDataWithDot())));

                if (!TextUtils.isEmpty(mskModel.svediia.get(0).dannieMsk.ostatok)) {
                    elementList.add(createElementWithTitle(context.getString(R.string.msk_sum), mskModel.svediia.get(0).dannieMsk.ostatok));
                }

                if (!TextUtils.isEmpty(mskModel.svediia.get(0).dannieMsk.ostatok)) {
                    elementList.add(createInformationWithPeriod(context.getString(R.string.msk_inf), context.getString(R.string.msk_inf_details)));
                }

                // A null sertivicatMSK throws here, so only the header and ostatok rows are
                // returned.
                if (!TextUtils.isEmpty(mskModel.svediia.get(0).dannieMsk.sertivicatMSK.dataZaavlenia)) {
                    elementList.add(createElementWithTitle(context.getString(R.string.msk_date_feed), mskModel.svediia.get(0).dannieMsk.sertivicatMSK.dataZaavlenia));
                }
                if (!TextUtils.isEmpty(mskModel.svediia.get(0).dannieMsk.sertivicatMSK.dataRessenia)) {
                    elementList.add(createElementWithTitle(context.getString(R.string.msk_date_accept), mskModel.svediia.get(0).dannieMsk.sertivicatMSK.dataRessenia));
                }
                if (!TextUtils.isEmpty(mskModel.svediia.get(0).dannieMsk.sertivicatMSK.dataSertificata)) {
                    elementList.add(createElementWithTitle(context.getString(R.string.msk_date_delivery), mskModel.svediia.get(0).dannieMsk.sertivicatMSK.dataSertificata));
                }

                // The header over the rasp rows is added only for a non-null, non-empty list. The
                // same checks guard the loop below, so the header and its rows appear together.
                if (mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami != null) {
                    if ((mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp) != null) {
                        if ((mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.size() > 0)) {
                            elementList.add(createListTitleElement(context.getString(R.string.msk_order_means)));
                        }
                    }
                }
                if ((mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami) != null) {
                    if (mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp != null) {
                        if (mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.size() > 0) {
                            for (int i = 0; i < mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.size(); i++) {
                                Rasp rasp = mskModel.svediia.get(0).dannieMsk.sertivicatMSK.raspSredstvami.rasp.get(i);
                                String title = "";
                                // This is an exact equals check, unlike the substring checks
                                // elsewhere. An unknown or null code gets direction 1.
                                if ("1".equals(rasp.napravlenie))
                                    title = context.getString(R.string.msk_direction_1);
                                else if ("2".equals(rasp.napravlenie))
                                    title = context.getString(R.string.msk_direction_2);
                                else if ("3".equals(rasp.napravlenie))
                                    title = context.getString(R.string.msk_direction_3);
                                else if ("4".equals(rasp.napravlenie))
                                    title = context.getString(R.string.msk_direction_4);
                                else if ("5".equals(rasp.napravlenie))
                                    title = context.getString(R.string.msk_direction_5);
                                else
                                    title = context.getString(R.string.msk_direction_1);

                                // Each row's text is that rasp entry's own dataZaavlenia, not the
                                // one from sertivicatMSK.
                                elementList.add(createElementWithTitle(title, rasp.dataZaavlenia));
                            }
                        }
                    }
                }
            } else {
                // The result of mapEmptyMskScreen replaces the new list, so its empty cases pass
                // straight through to the caller.
                elementList = mapEmptyMskScreen(mskModel);
            }
        } catch (Exception e) {

        }

        return elementList;
    }

    /**
     * Takes the pension info Result, which is a different type from the MSK Result. There is no
     * try block, so a failure in the formatter or a resource lookup reaches the caller. A null
     * model gives an empty list, not null.
     */
    public List<DelegateElement> mapMainPensionInfoScreen(com.belmetra.mobile.api.json.pension.Result pensionInfoModel) {
        List<DelegateElement> elementList = new ArrayList<>();

        if (pensionInfoModel != null) {
            if (pensionInfoModel.servLen != null) {
                // RussianLanguageFormatter combines the years, months and days into one text.
                elementList.add(createElementWithTitle(context.getString(R.string.ils_main_work_time),
                        RussianLanguageFormatter.getInstance().getFormattedDate(pensionInfoModel.servLen.years, pensionInfoModel.servLen.months, pensionInfoModel.servLen.days)));
            }
            if (pensionInfoModel.pensFactor != null) {
                elementList.add(createElementWithTitle(context.getString(R.string.ils_main_ipk), pensionInfoModel.pensFactor));
            }
            // The information row follows the service length and pension factor rows whenever
            // either of them was added.
            if (pensionInfoModel.servLen != null || pensionInfoModel.pensFactor != null) {
                elementList.add(createInformationElement(context.getString(R.string.ils_information)));
            }

            // The four rows below are fixed texts, chosen only by which parts are non-null; the
            // values inside those parts are not put into the rows.
            if (pensionInfoModel.block2 != null) {
                if (pensionInfoModel.block2.before2002 != null) {
                    elementList.add(createElement(context.getString(R.string.ils_position_1)));
                }
            }

            if (pensionInfoModel.block2 != null) {
                if (pensionInfoModel.block2.after2002 != null) {
                    elementList.add(createElement(context.getString(R.string.ils_position_2)));
                }
            }

            if (pensionInfoModel.block1 != null) {
                elementList.add(createElement(context.getString(R.string.ils_position_3)));
            }

            if (pensionInfoModel.insurerInfo != null) {
                elementList.add(createElement(context.getString(R.string.ils_position_4)));
            }
        }
        return elementList;
    }

    /**
     * Each factory builds a new DelegateElement with its own HashMap, so rows never share data.
     * The key strings, such as TEXT_KEY and TITLE_KEY, decide where each value sits in the map. A
     * null text is stored as it is.
     */
    private DelegateElement createElement(String text) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.ELEMENT);
        Map<String, String> data = new HashMap<>();
        data.put("TEXT_KEY", text);
        element.setData(data);
        return element;
    }

    /**
     * This is the most used row shape. A null text, such as a missing dataPrekrash, still produces
     * a row.
     */
    private DelegateElement createElementWithTitle(String title, String text) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.ELEMENT_WITH_TITLE);
        Map<String, String> data = new HashMap<>();
        data.put("TITLE_KEY", title);
        data.put("TEXT_KEY", text);
        element.setData(data);
        return element;
    }

    private DelegateElement createListTitleElement(String titleText) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.LIST_TITLE);
        Map<String, String> data = new HashMap<>();
        data.put("TITLE_KEY", titleText);
        element.setData(data);
        return element;
    }

    /**
     * Stores a note and a period text under TEXT_KEY and PERIOD_KEY.
     */
    private DelegateElement createInformationWithPeriod(String infoText, String periodText) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.LIST_INF_WITH_PERIOD);
        Map<String, String> data = new HashMap<>();
        data.put("TEXT_KEY", infoText);
        data.put("PERIOD_KEY", periodText);
        element.setData(data);
        return element;
    }

    private DelegateElement createInformationElement(String infoText) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.LIST_INF);
        Map<String, String> data = new HashMap<>();
        data.put("TEXT_KEY", infoText);
        element.setData(data);
        return element;
    }

    /**
     * The two-column title and row shapes use FIRST_ and SECOND_ key pairs instead of TITLE_KEY
     * and TEXT_KEY.
     */
    private DelegateElement createTableTitle2Element(String firstTitle, String secondTitle) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.LIST_TABLE_TITLE_2);
        Map<String, String> data = new HashMap<>();
        data.put("FIRST_TITLE_KEY", firstTitle);
        data.put("SECOND_TITLE_KEY", secondTitle);
        element.setData(data);
        return element;
    }

    private DelegateElement createTableElement2Element(String firstText, String secondText) {
        DelegateElement element = new DelegateElement();
        element.setDelegateType(DelegateType.LIST_TABLE_ELEMENT_2);
        Map<String, String> data = new HashMap<>();
        data.put("FIRST_TEXT_KEY", firstText);
        data.put("SECOND_TEXT_KEY", secondText);
        element.setData(data);
        return element;
    }
}
