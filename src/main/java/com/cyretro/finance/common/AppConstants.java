/*
 * Gathers the app's shared values as public static fields: key strings for stored settings and
 * extras, currency code orders, color palettes, amount limits, and nested groups of tier bounds
 * and rates, deduction codes, configuration keys and event codes. No instance is ever needed;
 * every member is static and the nested classes are static too. Most fields are not final, so any
 * code that assigns one changes it for every reader in the process. The two methods are the only
 * code that runs on call, and each builds a fresh list of preset amounts.
 */
package com.cyretro.finance.common;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {

    public static int maxRecordCount = 720;
    public static int maxPageSize = 100;
    /**
     * 400 * 1024 is evaluated in int as 409,600 and only then widened to long; the product is far
     * below the int limit, so nothing overflows.
     */
    public static long maxFileBytes = 400 * 1024;
    public static int dialogThemeResId = 2131951988;
    public static long timeoutMillis = 600000;
    public static double maxIncomeLimit = 46800000;
    public static double maxAmountLimit = 499000;
    public static String screenKey = "Screen";
    /**
     * Holds a different string from KEY_COUNT_NOTIFICATION further down, so the two are not
     * interchangeable.
     */
    public static String notiCountKey = "Count_noti";
    public static String showAdsCountKey = "Count_Show_ADS";
    /**
     * Not the same string as CATEGORY_TRANSFER_KEY at the end ("Category_Id_Tranfer" against
     * "CATEGORY_TRANSFER_KEY"); the exact spelling, misspelling included, is the key, so editing
     * it stops matching anything written under the old text.
     */
    public static String categoryTransferKey = "Category_Id_Tranfer";
    public static String notShowInviteGroupKey = "Not_Show_Invite_Group";
    public static String closeYearSummaryKey = "DateCloseSummaryOfYear";
    public static String showSettingTooltipKey = "Is_Show_Tooltip_Setting_List";
    public static String upgradeDialogDateKey = "DATE_SHOW_DialogUpgradePremiumSuccess";
    public static String messageIdKey = "MessageId";
    public static String activeAccountTimeKey = "KEY_TIME_CALL_ACTIVE_ACCOUNT_STATE";
    public static String convertDataAccountKey = "KEY_CONVERTTING_DATA_ACCOUNT_WEB";
    // the cached count of unread notifications
    public static String KEY_COUNT_NOTIFICATION = "KEY_COUNT_NOTIFICATION";
    // set to open the web account activation when the More tab shows again
    public static String KEY_OPEN_ACTIVE_WEB = "KEY_OPEN_ACTIVE_WEB";
    public static String imageCategoryKey = "ImageCategory";
    public static String accountKey = "account";
    public static String purchaseType = "PURCHASE";
    public static String expenseType = "CHI";
    public static String incomeType = "THU";
    public static String unknownImageName = "UnKnow.png";
    public static String transferImageName = "CHI_chuyen_khoan.png";
    public static int maxListItems = 20;
    public static int maxFieldCount = 6;
    /**
     * Begins with "&", the query-string separator, so it only fits after a URL that already
     * carries at least one parameter; CHANGE_PASSWORD_PARAM at the end is a different string.
     */
    public static CharSequence changePasswordParam = "&changePassword=True";
    public static CharSequence formResponsePath = "/formResponse";
    /**
     * Both arrays hold the same twelve codes and differ only in their first three places, VND,
     * VGO, USD here against USD, VND, VGO in the next, with the other nine in the same order.
     */
    public static String[] currencyCodesVndFirst = {"VND", "VGO", "USD", "CNY", "EUR", "GBP", "JPY", "CHF", "AUD", "SGD", "HKD", "THB"};
    public static String[] currencyCodesUsdFirst = {"USD", "VND", "VGO", "CNY", "EUR", "GBP", "JPY", "CHF", "AUD", "SGD", "HKD", "THB"};
    public static int fontSizeSp = 18;
    /**
     * Ten trillion (1e13); the 9,999,999,999,999 cited at MAX_AMOUNT_LENGTH is exactly one below
     * it.
     */
    public static double maxAmountValue = 10000000000000d;

    /**
     * Colors are "#RRGGBB" hex strings. These arrays are final, so the references cannot be
     * reassigned, but their elements can still be overwritten by any code.
     */
    public static final String[] colorPalette1 = {"#EF5362", "#00AFF0", "#FFBE39", "#90C357", "#EA6EBA", "#32C09D"};
    /**
     * Twelve colors; the trailing comma after the last one adds no element.
     */
    public static final String[] colorPalette2 = {"#2B98F0", "#F44336", "#FD9238", "#A451C4", "#E91E63", "#89DA46", "#3F51B5", "#009688", "#795548", "#607D8B", "#006064", "#FF6F00",};
    /**
     * colorPalette1 in reverse order.
     */
    public static final String[] colorPalette3 = {"#32C09D", "#EA6EBA", "#90C357", "#FFBE39", "#00AFF0", "#EF5362"};
    public static final String[] colorPalette4 = {"#32c09d", "#f7bc31", "#ef5362", "#b8b8b8"};
    public static final String[] colorPalette5 = {"#BD7EE1", "#FC8A45", "#4CAF50", "#E81D62", "#2095F2", "#CA00FC"};
    /**
     * Seven colors in lower case; five of them (ef5362, 90c357, ffbe39, 00aff0, ea6eba) also
     * appear in colorPalette1.
     */
    public static final String[] colorPalette6 = {"#ef5362", "#90c357", "#ffbe39", "#00aff0", "#fe6d4b", "#9b7be8", "#ea6eba"};

    ///Ma Request code
    public static String recurringRequestCode = "Key_Recurring_request_code";
    public static String planningRequestCode = "Key_Planning_request_code";
    public static String debitRequestCode = "Key_Debit_request_code";
    public static String goalSavingRequestCode = "Key_GoalSaving_request_code";
    /** the screen name the goal saving detail logs its visits under */
    public static String SCREEN_GOAL_ACCOUNT_DETAIL = "MH_chi_tiết_mục_tiêu_tiết_kiệm";
    /** the screen name the goal saving term list logs its visits under */
    public static String SCREEN_SELECT_TIME_GOAL_SAVING = "MH_chọn_thời_gian_mục_tiêu_tiết_kiệm";
    //Key  Local Notify
    public static String localNotifyTypeKey = "Key_Local_Notify_Type";
    // the same extra (the LocalNotifyType number) under the names its readers use
    public static String pushNotifyTypeKey = localNotifyTypeKey;
    /**
     * These aliases copy the string once, when the class initialises; assigning localNotifyTypeKey
     * later leaves them holding the old value.
     */
    public static String extraIntKey = localNotifyTypeKey;
    public static String KEY_NOTIFY_TYPE = localNotifyTypeKey;
    //Key  Remote Notify
    public static String pushNotifyRemoteKey = "Key_PushNotifyRemote";
    public static String pushNotifyBodyKey = "Key_PushNotifyRemoteBoDy";
    public static String accountRequestCode = "Key_Account_Request_Code";
    public static String accountPersonalizeKey = "Key_Account_Personalize";
    public static String budgetPersonalizeKey = "Key_Budget_Personalize";
    public static String expenseIncomePersonalizeKey = "Key_ExpenseIncome_Personalize";
    public static String hasQuickSupportKey = "IS_HAS_QUICK_SUPPORT";
    public static String quickSupportVersionKey = "QUICK_SUPPORT_VERSION";
    /**
     * Same text as the VGO entry in both currency arrays above.
     */
    public static String vgoCode = "VGO";

    /**
     * Exactly 2.5 times mediumAmountB: 4,400,000 × 2.5 = 11,000,000.
     */
    public static double highAmountA = 11000000;
    public static double mediumAmountB = 4400000;

    // Lending partner URLs
    public static String loanSignUpBaseUrl = "http://loans.example/?";
    /**
     * Holds one %s placeholder, filled by String.format with a single argument; a format call
     * given no argument throws MissingFormatArgumentException.
     */
    public static String creditLimitUrl = "http://loans.example/credit-limit-details?email=%s";

    // Danh sách ngân hàng.
    public static final String[] bankNames = {
            "Vietcombank", "BIDV", "Vietinbank", "Techcombank", "MB"
    };

    /**
     * Same five names in the same order as bankNames, so an index taken from one array reads the
     * matching entry in the other.
     */
    public static final String[] bankNamesAlt = {
            "Vietcombank", "BIDV", "Vietinbank", "Techcombank", "MB"
            // Tương ứng 1 - 1 với ở trên
    };


    /**
     * Builds a new list on each call, so a caller may add, remove or sort it without affecting
     * other callers. Entries keep insertion order: whole amounts 1 to 100 ascending, then 0.1 and
     * 0.5 at the end, so the list as returned is not sorted.
     */
    public static List<Double> getSmallAmounts() {
        List<Double> smallAmount = new ArrayList<>();
        smallAmount.add(1d);
        smallAmount.add(2d);
        smallAmount.add(5d);
        smallAmount.add(10d);
        smallAmount.add(20d);
        smallAmount.add(50d);
        smallAmount.add(100d);
        smallAmount.add(0.1d);
        smallAmount.add(0.5d);
        return smallAmount;
    }

    /**
     * Builds a new list on each call of nine amounts in ascending order, 1,000 to 500,000,
     * stepping 1, 2, 5 within each power of ten (1,000, 2,000, 5,000, 10,000 and so on).
     */
    public static List<Double> getLargeAmounts() {
        List<Double> largeAmount = new ArrayList<>();
        largeAmount.add(1000d);
        largeAmount.add(2000d);
        largeAmount.add(5000d);
        largeAmount.add(10000d);
        largeAmount.add(20000d);
        largeAmount.add(50000d);
        largeAmount.add(100000d);
        largeAmount.add(200000d);
        largeAmount.add(500000d);
        return largeAmount;
    }

    /**
     * Seven tiers: tiers one to six each have a Min equal to their Max, rising from 5,000,000 to
     * 80,000,000; rates rise by 0.05 from 0.05 to 0.35; tier seven has no Min and a Max of
     * Double.MAX_VALUE, so no finite amount exceeds it. baseAmount starts at 0.
     */
    public static class SmallTierTable {
        public static double tier1Min = 5000000;
        public static double tier1Rate = 0.05;
        public static double tier1Max = 5000000;
        public static double tier2Min = 10000000;
        public static double tier2Rate = 0.10;
        public static double tier2Max = 10000000;
        public static double tier3Min = 18000000;
        public static double tier3Rate = 0.15;
        public static double tier3Max = 18000000;
        public static double tier4Min = 32000000;
        public static double tier4Rate = 0.20;
        public static double tier4Max = 32000000;
        public static double tier5Min = 52000000;
        public static double tier5Rate = 0.25;
        public static double tier5Max = 52000000;
        public static double tier6Min = 80000000;
        public static double tier6Rate = 0.30;
        public static double tier6Max = 80000000;
        public static double tier7Rate = 0.35;
        public static double tier7Max = Double.MAX_VALUE;
        public static double baseAmount = 0;
    }

    /**
     * Same shape and rates as SmallTierTable, with each finite bound twelve times larger, for
     * example 5,000,000 × 12 = 60,000,000 and 80,000,000 × 12 = 960,000,000.
     */
    public static class LargeTierTable {
        public static double tier1Min = 60000000;
        public static double tier1Rate = 0.05;
        public static double tier1Max = 60000000;
        public static double tier2Min = 120000000;
        public static double tier2Rate = 0.10;
        public static double tier2Max = 120000000;
        public static double tier3Min = 216000000;
        public static double tier3Rate = 0.15;
        public static double tier3Max = 216000000;
        public static double tier4Min = 384000000;
        public static double tier4Rate = 0.20;
        public static double tier4Max = 384000000;
        public static double tier5Min = 624000000;
        public static double tier5Rate = 0.25;
        public static double tier5Max = 624000000;
        public static double tier6Min = 960000000;
        public static double tier6Rate = 0.30;
        public static double tier6Max = 960000000;
        public static double tier7Rate = 0.35;
        public static double tier7Max = Double.MAX_VALUE;
        public static double baseAmount = 0;

    }

    /**
     * The weekday and month are read through CommonEnum getValue() once, when this nested class
     * first initialises, and kept as plain ints.
     */
    public static class DefaultDateSettings {
        public static int defaultWeekday = CommonEnum.WeekDay.wednesDay.getValue();
        public static int defaultMonth = CommonEnum.MonthOfYear.july.getValue();
        public static int defaultDayOffset = 16;
    }

    public static class DeductionCodes {
        // Các mã và tỉ lệ khởi tạo.
        public static String necCode = "NEC";
        /**
         * The six rates add up to 100 (55 + 10 + 10 + 10 + 5 + 10); changing one without adjusting
         * another moves the total off 100.
         */
        public static double necRate = 55;
        public static String ffaCode = "FFA";
        public static double ffaRate = 10;
        public static String educCode = "EDUC";
        public static double educRate = 10;
        public static String playCode = "PLAY";
        public static double playRate = 10;
        public static String giveCode = "GIVE";
        public static double giveRate = 5;
        public static String ltsCode = "LTS";
        public static double ltsRate = 10;

        /**
         * The only code here with no rate beside it, so it is outside the six shares that make up
         * 100.
         */
        public static String otherCode = "OTHER";
    }

    public static class ConfigKeys {
        /**
         * Each value is a key name only; this class groups them and holds none of the values they
         * refer to.
         */
        public static String dbOptionKey = "DB_OPTION";
        /**
         * Four area keys numbered 1 to 4 that differ only in their last digit.
         */
        public static String insuranceArea1Key = "InsuranceSalaryArea1";
        public static String insuranceArea2Key = "InsuranceSalaryArea2";
        public static String insuranceArea3Key = "InsuranceSalaryArea3";
        public static String insuranceArea4Key = "InsuranceSalaryArea4";
        public static String bhxhPercentKey = "BHXHPercent";
        public static String bhytPercentKey = "BHYTPercent";
        public static String bhtnPercentKey = "BHTNPercent";
        public static String personalDeductionKey = "PersonalDeduction";
        public static String dependentDeductionKey = "DependentDeduction";
        public static String usingPurchaseKey = "UsingPurchaseViaMISAForAndroid";
        public static String bankNameKey = "MISABankName";
        public static String bankOwnerKey = "MISABankAccountOwner";
        public static String bankNumberKey = "MISABankAccountNumber";
        public static String bankBranchKey = "MISABankAccountBranch";
        public static String autoBalanceKey = "EnableAutoCalculateBalance";
        public static String parallaxHomeKey = "ParallaxHomeView";
        public static String summaryOfYearKey = "SummaryOfYear";
        public static String recapOfYearKey = "ReCapOfYear";
        /**
         * Same string as EventKey.TET_FESTIVAL below.
         */
        public static String tetFestivalKey = "TetFestival";
        public static String fbGroupKey = "FBGroupVN";
        public static String surveyKey = "Survey";
        public static String bannerKey = "Banner";
        public static String historyAdsCountKey = "NumberHistoryTransactionShowAds";
    }

    /** the codes of the seasonal events the server turns on (ResponseEventStatus.EventCode) */
    public static class EventKey {
        /**
         * Final, unlike ConfigKeys.tetFestivalKey with the same text, so it cannot be reassigned
         * at run time.
         */
        public static final String TET_FESTIVAL = "TetFestival";
    }

    /** the hour a new goal saving records at */
    public static int defaultRecordHour = 8;
    /** the most characters of a formatted amount typed in the widget: 9,999,999,999,999 and one more */
    public static int MAX_AMOUNT_LENGTH = 18;
    /** the settings key of the category last chosen for a transfer fee */
    public static String CATEGORY_TRANSFER_KEY = "CATEGORY_TRANSFER_KEY";
    /** the part of the sign-in address the account site returns to after a password change */
    public static String CHANGE_PASSWORD_PARAM = "ChangePassword";
}
