/*
 * Holds the app's fixed codes as nested enums, each pairing a constant with the int or string that
 * is stored, sent or compared elsewhere, plus a few plain int constants. Lookups run one way, from
 * a raw code to a constant, through static switch methods or a linear scan of values(). Most
 * switch lookups fall back to a chosen default on an unknown code, while the menu lookups named
 * getType return null. Several lookups also write a static field, such as resTitle or resTitleID,
 * as a second result, so a caller must read it right after the call and before another lookup on
 * the same enum overwrites it. A few enums expose setValue, which changes the code a constant
 * holds for the whole process.
 */
package com.cyretro.finance.common;

import android.content.Context;

import java.util.Calendar;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class CommonEnum {
    public static final String sFromTrenreport = "TREND_REPORT";
    /**
     * These five codes equal the values of the DebtLoanType constants further down (66, 57, 58,
     * 59, 60). Code that compares a raw int against either set relies on them matching, so a
     * change on one side has to be made on the other as well.
     */
    public static final int LaiTietKiem_Value = 66;
    public static final int DiVay_Value = 57;
    public static final int ThuNo_Value = 58;
    public static final int ChoVay_Value = 59;
    public static final int TraNo_Value = 60;

    /**
     * Result codes for the two-factor flow, as the enum name has it. The numbers are not a
     * sequence (0, 102, 104 to 107, 111, 122, 401), and no lookup from int exists, so callers
     * compare a received code against getValue() themselves.
     */
    public static enum TwoFactorResultCode {
        SUCCSESS(0),
        OTP_FAIL(111),
        username_or_pass_invalid(102),
        TWOFACTOR(122),
        TOKEN_FAIL(401),
        Email_INACTIVE(104),
        EMAIL_REGISTER(105),
        PHONE_INACTIVE(106),
        PHONE_REGISTER(107);

        public int value;

        TwoFactorResultCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Success is 1 and Failed is 0 here, while ResultStatus uses 0 for Success. The two enums
     * share constant names but not codes, so an int from one must not be read through the other.
     */
    public static enum RegisterResult {
        Success(1),
        Failed(0),
        Register(2);

        public int value;

        RegisterResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant's string equals its own name, so getValue() returns the same text as name()
     * for both NONE and SHOW.
     */
    public static enum ShowHideFlag {
        NONE("NONE"),
        SHOW("SHOW");

        public String value;

        ShowHideFlag(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * NOBALANCES uses -1 as its code and the other two start at 1, so 0 matches no constant of
     * this enum.
     */
    public static enum BalanceCompensation {
        NOBALANCES(-1),
        FUNDS(1),
        COMPENSATOR(2);


        public int value;

        BalanceCompensation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * NONE carries -1 rather than 0, leaving 0 unused; SAME and DIFFERENT are 1 and 2.
     */
    public static enum ComparisonResult {
        SAME(1),
        DIFFERENT(2),
        NONE(-1);


        public int value;

        ComparisonResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Success is 0, so a zero code reads as success here, unlike RegisterResult and
     * LoginResultCode, where success is 1.
     */
    public static enum ResultStatus {
        Success(0),
        False(1),
        Empty(2);

        public int value;

        ResultStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Failed is -1 and Success is 0; the codes 1 to 11 each name one distinct reason. There is no
     * lookup from int, so a caller maps a received number by comparing with getValue().
     */
    public static enum RegistrationResultCode {
        Failed(-1),
        Success(0),
        InvalidUserName(1),
        InvalidPassword(2),
        InvalidQuestion(3),
        InvalidAnswer(4),
        InvalidEmail(5),
        DuplicateUserName(6),
        DuplicateEmail(7),
        UserRejected(8),
        InvalidProviderUserKey(9),
        DuplicateProviderUserKey(10),
        ProviderError(11);

        public int value;

        RegistrationResultCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only Success and Register are positive; every other constant carries a negative code from -1
     * down to -11, so a test of value > 0 picks out exactly those two.
     */
    public static enum LoginResultCode {
        Success(1),
        Register(2),
        UserPassIncorrect(-1),
        UrlIncorrect(-2),
        LessConnection(-3),
        TimeOut(-4),
        Error(-5),
        NotExist(-6),
        Failed(-7),
        SocialFailed(-8),
        NormalFailed(-9),
        AccountLinked(-10),
        ProviderError(-11);

        public int value;

        LoginResultCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum EditMode {
        NONE(0),
        ADD(1),
        EDIT(2),
        DELETED(3);

        public int value;

        EditMode(int value) {
            this.value = value;
        }

        /**
         * Turns a stored 0 to 3 into the constant with that code. Any other number, negatives
         * included, gives NONE, the same result as 0, so an unknown code cannot be told apart from
         * an explicit NONE after the lookup.
         */
        public static EditMode getEditModeEntity(int value) {
            switch (value) {
                case 0:
                    return EditMode.NONE;
                case 1:
                    return EditMode.ADD;
                case 2:
                    return EditMode.EDIT;
                case 3:
                    return EditMode.DELETED;
                default:
                    return EditMode.NONE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes skip 2: Add 0, Edit 1, Clone 3, Delete 4, HistotyAccount 5. Delete here is 4, while
     * EditMode uses 3 and EntryEditAction uses 2 for their delete constants.
     */
    public static enum AddEditMode {
        Add(0),
        Edit(1),
        Clone(3),
        Delete(4),
        HistotyAccount(5);

        public int value;

        AddEditMode(int value) {
            this.value = value;
        }

        /**
         * Code 2 has no constant and, like any other unlisted number, returns Add. A round trip
         * getEditMode(x.getValue()) still returns x for the five declared constants.
         */
        public static AddEditMode getEditMode(int value) {
            switch (value) {
                case 0:
                    return AddEditMode.Add;
                case 1:
                    return AddEditMode.Edit;
                case 3:
                    return AddEditMode.Clone;
                case 4:
                    return AddEditMode.Delete;
                case 5:
                    return AddEditMode.HistotyAccount;

                default:
                    return AddEditMode.Add;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes are 0, 1 and 4 with a gap at 2 and 3; getImage sends those and any other unlisted code
     * to ImageAttach, the code-0 constant.
     */
    public static enum ImageSource {
        ImageAttach(0),
        Avatar(1),
        Account(4);

        public int value;

        ImageSource(int value) {
            this.value = value;
        }

        public static ImageSource getImage(int value) {
            switch (value) {
                case 0:
                    return ImageSource.ImageAttach;
                case 1:
                    return ImageSource.Avatar;
                case 4:
                    return ImageSource.Account;
                default:
                    return ImageSource.ImageAttach;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum FollowState {
        FOLLOWING(0),
        FINISHED(1),
        EXPIRED(2),
        COMPLETED(3),
        NORMAL(4);

        public int value;

        FollowState(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 4 return the constant with that code; unknown codes fall back to FOLLOWING
         * (0) rather than NORMAL.
         */
        public static FollowState getState(int value) {
            switch (value) {
                case 0:
                    return FollowState.FOLLOWING;
                case 1:
                    return FollowState.FINISHED;
                case 2:
                    return FollowState.EXPIRED;
                case 3:
                    return FollowState.COMPLETED;
                case 4:
                    return FollowState.NORMAL;
                default:
                    return FollowState.FOLLOWING;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant carries its code and a second, string key supplied to the constructor; the
     * lookup below also reports a per-type integer through the shared static resTitle.
     */
    public static enum MenuTransactionType {
        EXPENSE(0, "Chi"),
        INCOME(1, "Thu"),
        TRANSFER(2, "Chuyển_khoản"),
        BALANCE(3, "Điều_chỉnh_số_dư"),
        BORROW(4, "Cho_vay"),
        DEBITS(5, "Đi_vay");


        public int value;
        public String keyLogFireBase;
        // Title resource of the type last looked up through getTransactionTypeEnum
        public static int resTitle;

        MenuTransactionType(int value, String keyLog) {
            this.value = value;
            this.keyLogFireBase = keyLog;
        }

        /**
         * Returns the constant for a code and, as a side result, stores a per-type integer in the
         * static resTitle. Out-of-range codes return EXPENSE and store the same integer as case 0,
         * so the returned constant and resTitle agree. Example: 3 returns BALANCE and leaves
         * resTitle holding BALANCE's integer until the next call to this method.
         */
        public static MenuTransactionType getTransactionTypeEnum(int vlaue) {
            switch (vlaue) {
                case 0:
                    resTitle = 2131886312;
                    return MenuTransactionType.EXPENSE;

                case 1:
                    resTitle = 2131886396;
                    return MenuTransactionType.INCOME;

                case 2:
                    resTitle = 2131886804;
                    return MenuTransactionType.TRANSFER;

                case 3:
                    resTitle = 2131886102;
                    return MenuTransactionType.BALANCE;

                case 4:
                    resTitle = 2131887320;
                    return MenuTransactionType.BORROW;

                case 5:
                    resTitle = 2131887076;
                    return MenuTransactionType.DEBITS;
                default:
                    resTitle = 2131886312;
                    return MenuTransactionType.EXPENSE;
            }
        }

        /**
         * This is the code passed to getTransactionTypeEnum, not the string key held beside it.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Periods coded 0 to 5 with daily as 0; BudgetRepeatType codes the same periods one higher
     * because it reserves 0 for NoRepeat.
     */
    public static enum FrequencyType {
        Bydayly(0),
        Byweekly(1),
        Bymonthly(2),
        Byquarterly(3),
        Byyearly(4),
        Byweekday(5);

        public int value;
        /**
         * One static slot shared by every caller; only the latest getFrequenTypeEnum call's
         * integer is kept.
         */
        public static int resTitleID;


        FrequencyType(int value) {
            this.value = value;
        }

        /**
         * Same pattern as MenuTransactionType: returns the constant and writes a per-period
         * integer into resTitleID. Unknown codes return Bydayly with the case-0 integer. Two
         * lookups in a row leave only the second one's integer in the field, so read it directly
         * after the call.
         */
        public static FrequencyType getFrequenTypeEnum(int value) {
            switch (value) {
                case 0:
                    resTitleID = 2131888523;
                    return FrequencyType.Bydayly;

                case 1:
                    resTitleID = 2131888535;
                    return FrequencyType.Byweekly;

                case 2:
                    resTitleID = 2131888524;
                    return FrequencyType.Bymonthly;

                case 3:
                    resTitleID = 2131888527;
                    return FrequencyType.Byquarterly;

                case 4:
                    resTitleID = 2131888536;
                    return FrequencyType.Byyearly;

                case 5:
                    resTitleID = 2131888533;
                    return FrequencyType.Byweekday;

                default:
                    resTitleID = 2131888523;
                    return FrequencyType.Bydayly;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant bundles its code with two more integers, kept in drawableImage and title, so a
     * menu can be built from values() alone.
     */
    public static enum SavingActionMenu {
        SAVING_MORE(0, 2131233161, 2131888675),
        WITHDRAW(1, 2131233218, 2131888643),
        FINALIZE(2, 2131233160, 2131886660),
        EDIT(3, 2131233048, 2131888679),
        DELETE(4, 2131232388, 2131886258),
        WATCH(5, 2131233216, 2131888685);

        public int value;
        public int drawableImage;
        public int title;

        SavingActionMenu(int _value, int _image, int _title) {
            this.value = _value;
            this.drawableImage = _image;
            this.title = _title;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose value matches;
         * with no match it returns null, so a caller must check the result before use. Codes 0 to
         * 5 each match exactly one constant.
         */
        public static SavingActionMenu getType(int value) {
            for (SavingActionMenu item : SavingActionMenu.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        /**
         * Reads the code from the given constant; passing null throws NullPointerException.
         */
        public static int getValue(SavingActionMenu type) {
            return type.value;
        }
    }

    /**
     * The stored strings such as DDMMYYYY are identifiers, not date patterns; getFormat turns each
     * into a pattern.
     */
    public static enum DateFormatType {
        DDMMYYYY("DDMMYYYY"),
        MMDDYYYY("MMDDYYYY"),
        YYYYMMDD("YYYYMMDD");

        public String value;

        DateFormatType(String value) {
            this.value = value;
        }

        /**
         * Produces a pattern with lowercase dd and yyyy and uppercase MM, the letters
         * java.text.SimpleDateFormat reads as day of month, year and month. DDMMYYYY has no case
         * of its own and takes the default dd/MM/yyyy.
         */
        public String getFormat() {
            switch (this) {
                case MMDDYYYY:
                    return "MM/dd/yyyy";
                case YYYYMMDD:
                    return "yyyy/MM/dd";
                default:
                    return "dd/MM/yyyy";
            }

        }

        /**
         * Returns the same pattern text getFormat gives for this constant: it starts from
         * dd/MM/yyyy and overrides it only for MMDDYYYY and YYYYMMDD.
         */
        public String getValueSample() {
            Calendar c = Calendar.getInstance();
            c.set(2018, 9, 30);

            String format = "dd/MM/yyyy";

            switch (this) {
                case MMDDYYYY:
                    format = "MM/dd/yyyy";
                    break;
                case YYYYMMDD:
                    format = "yyyy/MM/dd";
                    break;
            }
            return format;
        }

        /**
         * Maps a pattern back to a type and returns that type's pattern. An exact match gives the
         * input back, so MM/dd/yyyy yields MM/dd/yyyy, while any other text, such as dd-MM-yyyy,
         * yields dd/MM/yyyy. A null argument throws NullPointerException, because a switch on a
         * String calls hashCode on it.
         */
        public static String getValueSample(String format) {
            DateFormatType type = DDMMYYYY;
            switch (format) {
                case "yyyy/MM/dd":
                    type = YYYYMMDD;
                    break;
                case "MM/dd/yyyy":
                    type = MMDDYYYY;
                    break;
            }
            return type.getValueSample();
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Plain constants with no code field, so only name() or ordinal() can stand for them outside
     * the process; reordering the list changes ordinal().
     */
    public static enum VisibilityState {
        ON,
        OFF,
        NONE,
        GONE
    }

    /**
     * Codes start at 1 here, while MenuTransactionType has EXPENSE at 0 and INCOME at 1, so the
     * two code sets are not interchangeable.
     */
    public static enum TransactionType {
        EXPENSE(1),
        INCOME(2),
        SPONSOR(3);

        public int value;
        public static int resTitle;

        TransactionType(int value) {
            this.value = value;
        }

        /**
         * Cases 1 and 2 store in resTitle the same integers MenuTransactionType stores for its
         * EXPENSE and INCOME, so both lookups yield the same title integer for those two kinds;
         * SPONSOR writes one of its own.
         */
        public static TransactionType getItemType(int value) {
            switch (value) {
                case 1:
                    resTitle = 2131886312;
                    return TransactionType.EXPENSE;

                case 2:
                    resTitle = 2131886396;
                    return TransactionType.INCOME;

                case 3:
                    resTitle = 2131887778;
                    return TransactionType.SPONSOR;

                default:
                    return TransactionType.EXPENSE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values are the java.util.Calendar day constants, where SUNDAY is 1 and SATURDAY is 7, so a
     * result of Calendar.get(Calendar.DAY_OF_WEEK) can be passed straight to getWeekTypeEnum.
     */
    public static enum CalendarWeekDay {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY);

        public int value;
        public static int resTitleID;


        CalendarWeekDay(int value) {
            this.value = value;
        }

        /**
         * Switches on the Calendar constants and writes the day's integer into resTitleID.
         * Anything outside 1 to 7 returns SUNDAY with SUNDAY's integer. Example:
         * Calendar.WEDNESDAY, which is 4, returns WEDNESDAY.
         */
        public static CalendarWeekDay getWeekTypeEnum(int value) {
            switch (value) {
                case Calendar.SUNDAY:
                    resTitleID = 2131889522;
                    return CalendarWeekDay.SUNDAY;
                case Calendar.MONDAY:
                    resTitleID = 2131889520;
                    return CalendarWeekDay.MONDAY;
                case Calendar.TUESDAY:
                    resTitleID = 2131889524;
                    return CalendarWeekDay.TUESDAY;
                case Calendar.WEDNESDAY:
                    resTitleID = 2131889525;
                    return CalendarWeekDay.WEDNESDAY;
                case Calendar.THURSDAY:
                    resTitleID = 2131889523;
                    return CalendarWeekDay.THURSDAY;
                case Calendar.FRIDAY:
                    resTitleID = 2131889519;
                    return CalendarWeekDay.FRIDAY;
                case Calendar.SATURDAY:
                    resTitleID = 2131889521;
                    return CalendarWeekDay.SATURDAY;

                default:
                    resTitleID = 2131889522;
                    return CalendarWeekDay.SUNDAY;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The same seven days numbered one lower than CalendarWeekDay: SUNDAY is 0 here and 1 there,
     * so converting between them needs a shift by one.
     */
    public static enum ZeroBasedWeekDay {
        SUNDAY(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6);

        public int value;
        public static int resTitleID;


        ZeroBasedWeekDay(int value) {
            this.value = value;
        }

        /**
         * Stores in resTitleID the same integer CalendarWeekDay.getWeekTypeEnum stores for the
         * same day, so code v here and v + 1 there give matching titles. Example: 3 here and
         * Calendar.WEDNESDAY (4) there both give WEDNESDAY with one shared integer. Unknown codes
         * return SUNDAY.
         */
        public static ZeroBasedWeekDay getDayOfWeek(int value) {
            switch (value) {
                case 0:
                    resTitleID = 2131889522;
                    return ZeroBasedWeekDay.SUNDAY;
                case 1:
                    resTitleID = 2131889520;
                    return ZeroBasedWeekDay.MONDAY;
                case 2:
                    resTitleID = 2131889524;
                    return ZeroBasedWeekDay.TUESDAY;
                case 3:
                    resTitleID = 2131889525;
                    return ZeroBasedWeekDay.WEDNESDAY;
                case 4:
                    resTitleID = 2131889523;
                    return ZeroBasedWeekDay.THURSDAY;
                case 5:
                    resTitleID = 2131889519;
                    return ZeroBasedWeekDay.FRIDAY;
                case 6:
                    resTitleID = 2131889521;
                    return ZeroBasedWeekDay.SATURDAY;
                default:
                    resTitleID = 2131889522;
                    return ZeroBasedWeekDay.SUNDAY;

            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum LoanType {
        Loan(0),
        Debt(1),
        Other(2);

        public int value;

        LoanType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 and 1 map to Loan and Debt; every other code, negatives included, returns Other
         * (2).
         */
        public static LoanType getItemType(int value) {
            switch (value) {
                case 0:
                    return LoanType.Loan;
                case 1:
                    return LoanType.Debt;
                default:
                    return LoanType.Other;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum IconCategoryType {
        Expense(0),
        Income(1),
        Purcharse(2);

        public int value;

        IconCategoryType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 and 1 map to Expense and Income; everything else, not only 2, becomes Purcharse.
         */
        public static IconCategoryType getIconType(int value) {
            switch (value) {
                case 0:
                    return IconCategoryType.Expense;
                case 1:
                    return IconCategoryType.Income;
                default:
                    return IconCategoryType.Purcharse;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum BalanceType {
        TYPE_ACTUAL_BALANCE(0),
        TYPE_OPENING_BALANCE(1),
        TYPE_FIXED_ANNUITY(2);

        private int value;

        BalanceType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 and 1 map directly; any other code returns TYPE_FIXED_ANNUITY, so bad input
         * lands on the code-2 constant.
         */
        public static BalanceType getItemType(int value) {
            switch (value) {
                case 0:
                    return TYPE_ACTUAL_BALANCE;
                case 1:
                    return TYPE_OPENING_BALANCE;
                default:
                    return TYPE_FIXED_ANNUITY;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Here 0 means NoRepeat and daily is 1, whereas FrequencyType has daily at 0; the shared
     * periods differ by one between the two enums.
     */
    public static enum BudgetRepeatType {
        NoRepeat(0),
        ByDaily(1),
        ByWeekly(2),
        ByMonthly(3),
        ByQuaterly(4),
        ByYearly(5);

        public int value;

        BudgetRepeatType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 5 return the constant with that code; unknown codes return NoRepeat.
         */
        public static BudgetRepeatType getBudgetTypeEnum(int value) {
            switch (value) {
                case 0:
                    return BudgetRepeatType.NoRepeat;
                case 1:
                    return BudgetRepeatType.ByDaily;
                case 2:
                    return BudgetRepeatType.ByWeekly;
                case 3:
                    return BudgetRepeatType.ByMonthly;
                case 4:
                    return BudgetRepeatType.ByQuaterly;
                case 5:
                    return BudgetRepeatType.ByYearly;
                default:
                    return BudgetRepeatType.NoRepeat;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 1 to 4 are month terms and 5 to 7 week terms, with Other at 8; no lookup from int
     * exists here.
     */
    public static enum TermDuration {
        None(0),
        OneMonth(1),
        ThreeMonth(2),
        SixMonth(3),
        TwelveMonth(4),
        //Tuần
        OneWeek(5),
        TwoWeek(6),
        ThreeWeek(7),

        // khác
        Other(8);

        public int value;

        TermDuration(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 2 with no lookup from int; callers compare the stored number against getValue().
     */
    public static enum LoanRenewalType {
        RenewPrincipalInterest(0),
        RenewPrincipal(1),
        Finalize(2);

        public int value;

        LoanRenewalType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * EndPeriod is 0, so a zero or missing stored code matches the first constant.
     */
    public static enum InterestPaymentPeriod {
        EndPeriod(0),
        StartPeriod(1),
        Monthly(2),
        Quaterly(3);

        public int value;

        InterestPaymentPeriod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 3 in declaration order; no lookup from int.
     */
    public static enum InvitationStatus {
        Waiting(0),
        Accepted(1),
        Reject(2),
        AddNew(3);

        public int value;

        InvitationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 3 in declaration order; ExcludeReport is a fourth status beside the three sharing
     * states.
     */
    public static enum SharingStatus {
        Active(0),
        InActive(1),
        Shared(2),

        ExcludeReport(3);

        public int value;

        SharingStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum CurrencyGroupMode {
        All(0),
        ByCurrency(1);

        public int value;

        CurrencyGroupMode(int value) {
            this.value = value;
        }

        /**
         * Returns ByCurrency only for 1; 0 and every other code give All.
         */
        public static CurrencyGroupMode getEditMode(int value) {
            switch (value) {
                case 0:
                    return CurrencyGroupMode.All;
                case 1:
                    return CurrencyGroupMode.ByCurrency;
                default:
                    return CurrencyGroupMode.All;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 7 in declaration order; setValue below can change them at run time.
     */
    public static enum ReportKind {
        IncomeExpenseReport(0),
        TrendReport(1),
        DebtSistuationReport(2),
        CurrentFincanceReport(3),
        EventReport(4),
        PayeeReport(5),
        AnalysisReport(6),
        AnalysisIncome(7);

        public int value;

        ReportKind(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Changes the code on the single shared constant, so every later getValue() on it anywhere
         * in the process returns the new number; enum constants exist once per class loader.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    public static enum ViewType {
        VIEW_TYPE_CHOOSE_ACCOUNT(0),
        VIEW_TYPE_REPORT_CURRENT(1),
        VIEW_TYPE_INCLUDE_TRANSFER(2),
        VIEW_TYPE_SEPARATOR(3),
        VIEW_TYPE_REPORT_GROUP(4),
        VIEW_TYPE_REPORT_GROUP_HEADER(5),
        VIEW_TYPE_INCLUDE_DEBT_LOAN(6),
        VIEW_TYPE_CHOOSE_DATE_REPORT(7),
        VIEW_TYPE_REPORT_OPTION(8),
        VIEW_TYPE_NO_DATA(9),
        VIEW_TYPE_CHART(10),
        VIEW_TYPE_OPTION(11),
        VIEW_TYPE_CHART_MONTH_YEAR(12);

        private int value;

        private ViewType(int value) {
            this.value = value;
        }

        /**
         * Each case 0 to 12 returns the constant with that same code; anything else gives
         * VIEW_TYPE_NO_DATA (9), so a lookup on an unknown number still yields a usable constant.
         */
        public static ViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return ViewType.VIEW_TYPE_CHOOSE_ACCOUNT;
                case 1:
                    return ViewType.VIEW_TYPE_REPORT_CURRENT;
                case 2:
                    return ViewType.VIEW_TYPE_INCLUDE_TRANSFER;
                case 3:
                    return ViewType.VIEW_TYPE_SEPARATOR;
                case 4:
                    return ViewType.VIEW_TYPE_REPORT_GROUP;
                case 5:
                    return ViewType.VIEW_TYPE_REPORT_GROUP_HEADER;
                case 6:
                    return ViewType.VIEW_TYPE_INCLUDE_DEBT_LOAN;
                case 7:
                    return ViewType.VIEW_TYPE_CHOOSE_DATE_REPORT;
                case 8:
                    return ViewType.VIEW_TYPE_REPORT_OPTION;
                case 9:
                    return ViewType.VIEW_TYPE_NO_DATA;
                case 10:
                    return ViewType.VIEW_TYPE_CHART;
                case 11:
                    return ViewType.VIEW_TYPE_OPTION;
                case 12:
                    return VIEW_TYPE_CHART_MONTH_YEAR;
                default:
                    return ViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ReportViewType {

        VIEW_TYPE_CHOOSE_DATE_REPORT(0),
        VIEW_TYPE_CHOOSE_ACCUMULATION(1),
        VIEW_TYPE_TOTAL_INCOME(2),
        VIEW_TYPE_TOTAL_EXPENSE(3),
        VIEW_TYPE_GROUP_TRANSACTION(4),
        VIEW_TYPE_TRANSACTION(5),
        VIEW_TYPE_BALANCE(6),
        VIEW_TYPE_SEPARATOR(7),
        VIEW_TYPE_NO_DATA(8);

        private int value;

        private ReportViewType(int value) {
            this.value = value;
        }

        /**
         * Code 8 has no case but reaches VIEW_TYPE_NO_DATA, the constant whose code is 8, through
         * the default, so getItemType(x.getValue()) returns x for each constant.
         */
        public static ReportViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return ReportViewType.VIEW_TYPE_CHOOSE_DATE_REPORT;
                case 1:
                    return ReportViewType.VIEW_TYPE_CHOOSE_ACCUMULATION;
                case 2:
                    return ReportViewType.VIEW_TYPE_TOTAL_INCOME;
                case 3:
                    return ReportViewType.VIEW_TYPE_TOTAL_EXPENSE;
                case 4:
                    return ReportViewType.VIEW_TYPE_GROUP_TRANSACTION;
                case 5:
                    return ReportViewType.VIEW_TYPE_TRANSACTION;
                case 6:
                    return ReportViewType.VIEW_TYPE_BALANCE;
                case 7:
                    return ReportViewType.VIEW_TYPE_SEPARATOR;
                default:
                    return ReportViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ReportViewType2 {
        VIEW_TYPE_CHOOSE_DATE(0),
        VIEW_TYPE_CHART(1),
        VIEW_TYPE_DETAIL_HEADER(2),
        VIEW_TYPE_DETAIL(3);

        private int value;

        private ReportViewType2(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 3 map directly; unknown codes return VIEW_TYPE_CHOOSE_DATE, the code-0
         * constant.
         */
        public static ReportViewType2 getItemType(int value) {
            switch (value) {
                case 0:
                    return ReportViewType2.VIEW_TYPE_CHOOSE_DATE;
                case 1:
                    return ReportViewType2.VIEW_TYPE_CHART;
                case 2:
                    return ReportViewType2.VIEW_TYPE_DETAIL_HEADER;
                case 3:
                    return ReportViewType2.VIEW_TYPE_DETAIL;
                default:
                    return ReportViewType2.VIEW_TYPE_CHOOSE_DATE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ChartViewType {

        VIEW_TYPE_TOTAL(0),
        VIEW_TYPE_PIE_CHART(1),
        VIEW_TYPE_LINE_CHART(2),
        VIEW_TYPE_SEPARATOR(3),
        VIEW_TYPE_NO_DATA(4),
        VIEW_TYPE_ITEM_MORE(5);

        private int value;

        private ChartViewType(int value) {
            this.value = value;
        }

        /**
         * Code 4 has no case of its own; the default returns VIEW_TYPE_NO_DATA, whose code is 4,
         * so the round trip still holds and unknown codes also read as no data.
         */
        public static ChartViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return ChartViewType.VIEW_TYPE_TOTAL;
                case 1:
                    return ChartViewType.VIEW_TYPE_PIE_CHART;
                case 2:
                    return ChartViewType.VIEW_TYPE_LINE_CHART;
                case 3:
                    return ChartViewType.VIEW_TYPE_SEPARATOR;
                case 5:
                    return ChartViewType.VIEW_TYPE_ITEM_MORE;
                default:
                    return ChartViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum AccountListViewType {
        VIEW_TYPE_HEADER(0),
        VIEW_TYPE_ACCOUNT(1),
        VIEW_TYPE_ACCOUNT_CHILD(2),
        VIEW_TYPE_NO_DATA(3);

        private int value;

        private AccountListViewType(int value) {
            this.value = value;
        }

        /**
         * Code 3 comes back through the default as VIEW_TYPE_NO_DATA, the constant whose code is
         * 3.
         */
        public static AccountListViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return AccountListViewType.VIEW_TYPE_HEADER;
                case 1:
                    return AccountListViewType.VIEW_TYPE_ACCOUNT;
                case 2:
                    return AccountListViewType.VIEW_TYPE_ACCOUNT_CHILD;
                default:
                    return AccountListViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes start at 1; 0 and other unknown codes return Priority.
     */
    public static enum ShoppingListSortType {
        Priority(1),
        Name(2),
        Group(3),

        SortOrder(4);

        public int value;

        ShoppingListSortType(int value) {
            this.value = value;
        }

        public static ShoppingListSortType getShoppingListSortType(int value) {
            switch (value) {
                case 1:
                    return ShoppingListSortType.Priority;
                case 2:
                    return ShoppingListSortType.Name;
                case 3:
                    return ShoppingListSortType.Group;
                case 4:
                    return ShoppingListSortType.SortOrder;
                default:
                    return ShoppingListSortType.Priority;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ReportPeriod {

        Day(0),
        Month(1),
        Year(2);

        public int value;

        ReportPeriod(int value) {
            this.value = value;
        }

        /**
         * Returns after the switch instead of from a default branch; unknown codes, negatives
         * included, give Month (1), not Day (0).
         */
        public static ReportPeriod getDateMonthYearEnum(int value) {
            switch (value) {
                case 0:
                    return ReportPeriod.Day;
                case 1:
                    return ReportPeriod.Month;

                case 2:
                    return ReportPeriod.Year;
            }
            return ReportPeriod.Month;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * VIEW_TYPE_NO_DATA (7) is declared before TYPE_ADVANCE (6), so for those two ordinal() and
     * the code differ; persist getValue(), not the ordinal.
     */
    public static enum DetailRowViewType {
        TYPE_AMOUNT(0),
        TYPE_PARENT(1),
        TYPE_GROUP(2),
        TYPE_BALANCE(3),
        TYPE_NOTE(4),
        TYPE_CHILD(5),
        VIEW_TYPE_NO_DATA(7),

        TYPE_ADVANCE(6);

        private int value;

        private DetailRowViewType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 6 map directly; 7 and every unknown code return VIEW_TYPE_NO_DATA, the code-7
         * constant.
         */
        public static DetailRowViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return DetailRowViewType.TYPE_AMOUNT;
                case 1:
                    return DetailRowViewType.TYPE_PARENT;
                case 2:
                    return DetailRowViewType.TYPE_GROUP;
                case 3:
                    return DetailRowViewType.TYPE_BALANCE;
                case 4:
                    return DetailRowViewType.TYPE_NOTE;
                case 5:
                    return DetailRowViewType.TYPE_CHILD;
                case 6:
                    return DetailRowViewType.TYPE_ADVANCE;
                default:
                    return DetailRowViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Declared in the order 1, 2, 0, 3, 4, so ordinal() does not equal the code for the first
     * three constants.
     */
    public static enum DescriptionViewType {
        VIEW_TYPE_DATE(1),
        VIEW_TYPE_DESCRIPTION(2),
        VIEW_TYPE_NO_DATA(0),
        VIEW_TYPE_LINE_BUTTON(3),
        VIEW_TYPE_SPONSOR(4);

        private int value;

        private DescriptionViewType(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to VIEW_TYPE_NO_DATA explicitly; the default for unknown codes is
         * VIEW_TYPE_LINE_BUTTON (3), not the no-data constant.
         */
        public static DescriptionViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return DescriptionViewType.VIEW_TYPE_NO_DATA;
                case 1:
                    return DescriptionViewType.VIEW_TYPE_DATE;
                case 2:
                    return DescriptionViewType.VIEW_TYPE_DESCRIPTION;
                case 3:
                    return DescriptionViewType.VIEW_TYPE_LINE_BUTTON;
                case 4:
                    return DescriptionViewType.VIEW_TYPE_SPONSOR;
                default:
                    return DescriptionViewType.VIEW_TYPE_LINE_BUTTON;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum TransactionListViewType {
        VIEW_TYPE_HEADER(0),
        VIEW_TYPE_DATE(1),
        VIEW_TYPE_TRANSACTION(2),
        VIEW_TYPE_NO_DATA(3),
        View_TYPE_FILTER_DATE(4);

        private int value;

        private TransactionListViewType(int value) {
            this.value = value;
        }

        /**
         * Code 3 has no case and returns VIEW_TYPE_NO_DATA, the code-3 constant, through the
         * default; code 4 maps to View_TYPE_FILTER_DATE.
         */
        public static TransactionListViewType getItemType(int value) {
            switch (value) {

                case 0:
                    return TransactionListViewType.VIEW_TYPE_HEADER;
                case 1:
                    return TransactionListViewType.VIEW_TYPE_DATE;
                case 2:
                    return TransactionListViewType.VIEW_TYPE_TRANSACTION;
                case 4:
                    return TransactionListViewType.View_TYPE_FILTER_DATE;
                default:
                    return TransactionListViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum CategoryListViewType {
        TYPE_TITLE(0),
        TYPE_CATEGORY_MOSTUSE(1),
        TYPE_CATEGORY_PARENT(2),
        TYPE_ALL(3),
        TYPE_CATEGORY_CHILD(4),
        VIEW_TYPE_NO_DATA(5),
        TYPE_STYE_LIST(6),
        TYPE_CATEGORY_PIN(7),
        TYPE_SEARCH_VIEW(8);

        private int value;

        private CategoryListViewType(int value) {
            this.value = value;
        }

        /**
         * Code 5 reaches VIEW_TYPE_NO_DATA, the code-5 constant, through the default, as does any
         * number outside 0 to 8.
         */
        public static CategoryListViewType getItemType(int value) {
            switch (value) {

                case 0:
                    return CategoryListViewType.TYPE_TITLE;
                case 1:
                    return CategoryListViewType.TYPE_CATEGORY_MOSTUSE;
                case 2:
                    return CategoryListViewType.TYPE_CATEGORY_PARENT;
                case 3:
                    return CategoryListViewType.TYPE_ALL;
                case 4:
                    return CategoryListViewType.TYPE_CATEGORY_CHILD;
                case 6:
                    return CategoryListViewType.TYPE_STYE_LIST;
                case 7:
                    return CategoryListViewType.TYPE_CATEGORY_PIN;
                case 8:
                    return CategoryListViewType.TYPE_SEARCH_VIEW;
                default:
                    return CategoryListViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum BankListViewType {
        TYPE_TITLE(0),
        TYPE_ALL_BANK(1),
        TYPE_NO_DATA(2);

        private int value;

        private BankListViewType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 and 1 map directly; 2 and every other code give TYPE_NO_DATA.
         */
        public static BankListViewType getItemType(int value) {
            switch (value) {

                case 0:
                    return BankListViewType.TYPE_TITLE;
                case 1:
                    return BankListViewType.TYPE_ALL_BANK;
                default:
                    return BankListViewType.TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum GroupListViewType {
        VIEW_TYPE_GROUP(0),
        VIEW_TYPE_PERSON(1),
        VIEW_TYPE_CURRENCY(2),
        VIEW_TYPE_NO_DATA(3),
        VIEW_TYPE_COMPLETE(4),
        VIEW_TYPE_HEADER(5),
        VIEW_TYPE_HEADER_OTHER(6),

        VIEW_TYPE_PERSON_GROUP(7),

        VIEW_TYPE_CHILD_GROUP(8),

        VIEW_TYPE_COMPLETED_GROUP(9),
        VIEW_TYPE_NO_DATA_GROUP(10);

        private int value;

        private GroupListViewType(int value) {
            this.value = value;
        }

        /**
         * Code 3 is not listed but comes back as VIEW_TYPE_NO_DATA, the code-3 constant, through
         * the default; codes 4 to 10 each have their own case.
         */
        public static GroupListViewType getItemType(int value) {
            switch (value) {

                case 0:
                    return GroupListViewType.VIEW_TYPE_GROUP;
                case 1:
                    return GroupListViewType.VIEW_TYPE_PERSON;
                case 2:
                    return GroupListViewType.VIEW_TYPE_CURRENCY;
                case 4:
                    return GroupListViewType.VIEW_TYPE_COMPLETE;
                case 5:
                    return GroupListViewType.VIEW_TYPE_HEADER;
                case 6:
                    return GroupListViewType.VIEW_TYPE_HEADER_OTHER;
                case 7:
                    return GroupListViewType.VIEW_TYPE_PERSON_GROUP;
                case 8:
                    return GroupListViewType.VIEW_TYPE_CHILD_GROUP;
                case 9:
                    return GroupListViewType.VIEW_TYPE_COMPLETED_GROUP;
                case 10:
                    return GroupListViewType.VIEW_TYPE_NO_DATA_GROUP;
                default:
                    return GroupListViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ReportFilterViewType {
        VIEW_TYPE_CHOOSE_ACCOUNT(0),
        VIEW_TYPE_CHOOSE_DATE_REPORT(1),
        VIEW_TYPE_CHOOSE_CATEGORY(2),
        VIEW_TYPE_CHART_DAY(3),
        VIEW_TYPE_CHART_GROUP(4),
        VIEW_TYPE_DETAI_HEADER(5),
        VIEW_TYPE_DETAI(6),
        VIEW_TYPE_TRANSACTION_HEADER(7),
        VIEW_TYPE_TRANSACTION_DETAIL(8),
        VIEW_TYPE_SEPARATOR(9),

        VIEW_TYPE_NO_DATA(10);

        private int value;

        private ReportFilterViewType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 9 map directly; 10 and every unknown code return VIEW_TYPE_NO_DATA, the
         * code-10 constant.
         */
        public static ReportFilterViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return ReportFilterViewType.VIEW_TYPE_CHOOSE_ACCOUNT;
                case 1:
                    return ReportFilterViewType.VIEW_TYPE_CHOOSE_DATE_REPORT;
                case 2:
                    return ReportFilterViewType.VIEW_TYPE_CHOOSE_CATEGORY;
                case 3:
                    return ReportFilterViewType.VIEW_TYPE_CHART_DAY;
                case 4:
                    return ReportFilterViewType.VIEW_TYPE_CHART_GROUP;
                case 5:
                    return ReportFilterViewType.VIEW_TYPE_DETAI_HEADER;
                case 6:
                    return ReportFilterViewType.VIEW_TYPE_DETAI;
                case 7:
                    return ReportFilterViewType.VIEW_TYPE_TRANSACTION_HEADER;
                case 8:

                    return ReportFilterViewType.VIEW_TYPE_TRANSACTION_DETAIL;
                case 9:

                    return ReportFilterViewType.VIEW_TYPE_SEPARATOR;
                default:
                    return ReportFilterViewType.VIEW_TYPE_NO_DATA;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Declaration order differs from the codes: EDIT carries 0 yet is listed third, so ordinal()
     * is not the code. HISTORY and RECORD_HISTORY hold the same title integer but different codes
     * and image integers.
     */
    public static enum ReportMenuAction {
        DEVISION(1, 2131232164, 2131887764),
        HISTORY(2, 2131232252, 2131887860),
        EDIT(0, 2131233048, 2131888679),
        INACTIVE(3, 2131232271, 2131887538),

        SHARE_PHOTO(4, 2131232381, 2131888787),

        SHARE_PDF(5, 2131232368, 2131888786),

        GROUP_RESULT(6, 2131232415, 2131887773),

        RECORD_HISTORY(7, 2131232253, 2131887860),

        FOLLOW_AGAIN(8, 2131232197, 2131887539);

        public int value;
        public int drawableImage;
        public int title;

        private ReportMenuAction(int value, int drawableImage, int title) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
        }

        /**
         * Linear scan over values(); with no constant holding the code it returns null, so callers
         * must check before reading drawableImage or title.
         */
        public static ReportMenuAction getType(int value) {
            for (ReportMenuAction item : ReportMenuAction.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public static int getValue(ReportMenuAction type) {
            return type.value;
        }
    }

    /**
     * Codes match the plain int constants at the top of CommonEnum, which let a raw number be
     * compared without a lookup.
     */
    public static enum DebtLoanType {
        DiVay(57),
        ThuNo(58),
        ChoVay(59),
        TraNo(60),
        LaiTietKiem(66);


        public int value;

        DebtLoanType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes start at 1, so 0 is not a tab code here.
     */
    public static enum MainTabType {
        DASHBOARD(1),
        ACCOUNT(2),
        TRANSACTION(3),
        BUDGET(4),
        MORE(5),
        NONE(6),
        START(7),
        STARTMORE(8),
        STARTBUDGET(9),
        REPORT(10);

        public int value;

        private MainTabType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 10 return their own constant; 0 and unknown codes give TRANSACTION (3), not
         * the NONE constant (6).
         */
        public static MainTabType getItemType(int value) {
            switch (value) {
                case 1:
                    return MainTabType.DASHBOARD;
                case 2:
                    return MainTabType.ACCOUNT;
                case 3:
                    return MainTabType.TRANSACTION;
                case 4:
                    return MainTabType.BUDGET;
                case 5:
                    return MainTabType.MORE;
                case 6:
                    return MainTabType.NONE;
                case 7:
                    return MainTabType.START;
                case 8:
                    return MainTabType.STARTMORE;
                case 9:
                    return MainTabType.STARTBUDGET;
                case 10:
                    return MainTabType.REPORT;
                default:
                    return MainTabType.TRANSACTION;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 1 to 3 match those of SortType further down, constant for constant, so a stored sort
     * code can be read through either enum.
     */
    public static enum CategorySortOrder {
        SORT_USE_COUNT(1),
        SORT_NAME(2),
        SORT_CUSTOM(3);

        private int value;

        private CategorySortOrder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The code field is named id and there is no getValue; declaration order (1, 2, 4, 0, 3, 5)
     * does not follow the codes.
     */
    public static enum TenderResponse {
        expert(1),
        wife_tender(2),
        husband_tender(4),
        not_response(0),
        wife_grumpy(3),
        husband_grumpy(5);

        public int id;

        private TenderResponse(int id) {
            this.id = id;
        }
    }

    /**
     * Codes run 0 to 16 in declaration order and so equal ordinal() today, but value is the number
     * to store; inserting a constant mid-list would shift ordinal() and leave value unchanged.
     */
    public static enum EventType {
        User(0),
        FinanceTransaction(1),
        Account(2),
        IncomeExpenseCategory(3),
        UserIfno(4),
        Budget(5),
        Suggestion(6),
        ShoppingList(7),
        ShoppingListDetail(8),
        InventoryItemGroup(9),
        AccountHistory(10),
        DictionaryObject(11),
        Planning(12),
        Event(13),
        EventTransaction(14),
        EventResult(15),
        Member(16);

        public int value;

        private EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * A single constant whose code is 1, not the 13 that EventType.Event carries, so the two enums
     * do not share codes.
     */
    public static enum EventType2 {

        Event(1);

        public int value;

        private EventType2(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum CornerPosition {
        TOPLEFT(1),
        BOTTOMLEFT(2),
        TOPRIGHT(3),
        BOTTOMRIGHT(4),
        INPARENT(5);

        public int value;

        private CornerPosition(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 5 map directly; unknown codes return BOTTOMRIGHT.
         */
        public static CornerPosition getItemType(int value) {
            switch (value) {
                case 1:
                    return CornerPosition.TOPLEFT;
                case 2:
                    return CornerPosition.BOTTOMLEFT;
                case 3:
                    return CornerPosition.TOPRIGHT;
                case 4:
                    return CornerPosition.BOTTOMRIGHT;
                case 5:
                    return CornerPosition.INPARENT;
                default:
                    return CornerPosition.BOTTOMRIGHT;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ShapeType {
        CRICLE(1),
        RECTANGLE(2);


        public int value;

        private ShapeType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 and 2 map directly; 0 and other unknown codes return CRICLE.
         */
        public static ShapeType getItemType(int value) {
            switch (value) {
                case 1:
                    return ShapeType.CRICLE;
                case 2:
                    return ShapeType.RECTANGLE;
                default:
                    return ShapeType.CRICLE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each code is a thousand times the seconds in its constant's name, for example 10000 for
     * LOCK_AFTER_10S; it is held as a long.
     */
    public static enum AutoLockDelay {
        LOCK_NOW(0),
        LOCK_AFTER_5S(5000),
        LOCK_AFTER_10S(10000),
        LOCK_AFTER_15S(15000),
        LOCK_AFTER_30S(30000);

        public long value;

        private AutoLockDelay(long value) {
            this.value = value;
        }

        /**
         * Casts the long to int before switching, since Java cannot switch on a long; every listed
         * code fits in an int. Example: 15000L returns LOCK_AFTER_15S, and any unlisted number
         * returns LOCK_NOW. The cast keeps the low 32 bits, so 4294972296L, which is 2^32 + 5000,
         * lands on LOCK_AFTER_5S.
         */
        public static AutoLockDelay getLockTime(long value) {
            switch ((int) value) {
                case 0:
                    return AutoLockDelay.LOCK_NOW;
                case 5000:
                    return AutoLockDelay.LOCK_AFTER_5S;
                case 10000:
                    return AutoLockDelay.LOCK_AFTER_10S;
                case 15000:
                    return AutoLockDelay.LOCK_AFTER_15S;
                case 30000:
                    return AutoLockDelay.LOCK_AFTER_30S;
                default:
                    return AutoLockDelay.LOCK_NOW;
            }
        }

        /**
         * Same cast and the same five codes as getLockTime, but returns a per-delay integer
         * instead of a constant; any unlisted delay returns the default integer.
         */
        public static int getStrLockTime(long value) {
            switch ((int) value) {
                case 0:
                    return 2131887984;
                case 5000:
                    return 2131887624;
                case 10000:
                    return 2131888906;
                case 15000:
                    return 2131887623;
                case 30000:
                    return 2131888924;
                default:
                    return 2131889520;
            }
        }

        public long getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 7 name account kinds, with All at -1 for "no filter"; getTitle maps them to
     * entries of a string array.
     */
    public static enum AccountCategory2 {
        Cash(0),
        BankingAccount(1),
        CreditCard(2),
        InvestmentAccount(3),
        Other(4),
        SavingAccount(5),
        GoalSaving(6),
        DigitalWallet(7),
        All(-1);

        public int value;

        AccountCategory2(int value) {
            this.value = value;
        }

        /**
         * With a null context it falls back to the application context, so it can run outside an
         * Activity. It loads the array on each call and picks an index by type.
         */
        public static String getTitle(Context context, int type) {
            if (context == null)
                context = MISAApplication.getAppContext();
            // The array must hold at least eight entries, since the highest index read is 7; a
            // shorter array throws ArrayIndexOutOfBoundsException.
            String[] allCategory = context.getResources().getStringArray(2130903040);
            switch (type) {
                case 0:
                    return allCategory[0];
                case 1:
                    return allCategory[1];
                case 2:
                    return allCategory[2];
                case 3:
                    return allCategory[3];
                // Code 4 (Other) reads index 6 while codes 5 and 6 read indexes 4 and 5, so the
                // array's order differs from the code order. The default branch, reached by All
                // (-1) and any unknown code, also reads index 6.
                case 4:
                    return allCategory[6];
                case 5:
                    return allCategory[4];
                case 6:
                    return allCategory[5];
                case 7:
                    return allCategory[7];
                default:
                    return allCategory[6];
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum WalletType {
        //Tab tài khoản ngân hàng

        BANK(0),

        //Tab Tài khoản Ví điện tử
        E_WALLET(1);

        public int value;

        WalletType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 1 to 13 are message kinds and 1001 upward are reminder kinds; each constant also fixes
     * a message integer and an image integer in its constructor.
     */
    public static enum PushNotificationType {
        ShareAccount(1),
        RemoveUser(2),
        AdminPush(3),
        Admin_OpenApp(4),
        Admin_OpenWeb(5),
        RegisterSuccess(6),
        ConfirmShareCode(7),
        ShareCode(8),
        InviteRewardBonusCoin(9),
        NotificationReminder(10),
        NotifyScanMessage(11),
        NotificationShareAccount(12),
        NotifiVayMuon(13),
        ReminderDay1_FIRST(1001),
        ReminderDay1_SECOND(1002),
        ReminderDay2_FIRST(1003),
        ReminderDay2_SECOND(1004),
        ReminderDay3_FIRST(1005),
        ReminderDay3_SECOND(1006),
        ReminderDay4_FIRST(1007),
        ReminderDay4_SECOND(1008),
        ReminderDay5_FIRST(1009),
        ReminderDay5_SECOND(10010);


        public int value;
        public int msg;
        public int imageResource;

        /**
         * Runs once per constant while the enum class initialises, assigning value first so the
         * switch below can read it; msg and imageResource are then fixed per constant, not per
         * lookup.
         */
        PushNotificationType(int type) {
            this.value = type;
            // Codes without a case of their own, such as 11 and 13, take the default pair: msg 0
            // and the same image integer as the reminder codes. Example: ReminderDay3_FIRST (1005)
            // gets its own msg and that shared image integer.
            switch (value) {
                case 1:
                    msg = 2131888780;
                    imageResource = 2131232303;
                    break;
                case 2:
                    msg = 2131888571;
                    imageResource = 2131232303;
                    break;
                case 3:
                    msg = 0;
                    imageResource = 2131232303;
                    break;
                case 4:
                    msg = 0;
                    imageResource = 2131232303;
                    break;
                case 5:
                    msg = 0;
                    imageResource = 2131232303;
                    break;
                case 6:
                    msg = 2131888549;
                    imageResource = 2131232229;
                    break;
                case 7:
                    msg = 2131887250;
                    imageResource = 2131232303;
                    break;
                case 8:
                    msg = 2131888788;
                    imageResource = 2131232303;
                    break;
                case 9:
                    msg = 2131887927;
                    imageResource = 2131232303;
                    break;
                case 10:
                    msg = 2131888274;
                    imageResource = 2131232303;
                    break;
                case 12:
                    msg = 2131888781;
                    imageResource = 2131232302;
                    break;
                case 1001:
                    msg = 2131888249;
                    imageResource = 2131232302;
                    break;
                case 1002:
                    msg = 2131888251;
                    imageResource = 2131232302;
                    break;
                case 1003:
                    msg = 2131888260;
                    imageResource = 2131232302;
                    break;
                case 1004:
                    msg = 2131888263;
                    imageResource = 2131232302;
                    break;
                case 1005:
                    msg = 2131888256;
                    imageResource = 2131232302;
                    break;
                case 1006:
                    msg = 2131888257;
                    imageResource = 2131232302;
                    break;
                case 1007:
                    msg = 2131888264;
                    imageResource = 2131232302;
                    break;
                case 1008:
                    msg = 2131888265;
                    imageResource = 2131232302;
                    break;
                case 1009:
                    msg = 2131888252;
                    imageResource = 2131232302;
                    break;
                case 10010:
                    msg = 2131888253;
                    imageResource = 2131232302;
                    break;
                default:
                    msg = 0;
                    imageResource = 2131232302;
                    break;

            }
        }

        /**
         * Maps a received code to its constant; any code without a case returns AdminPush, whose
         * msg is 0, so getMessage() on the result can be 0 and a caller must handle that.
         */
        public static PushNotificationType getItemType(int type) {
            switch (type) {
                case 1:
                    return PushNotificationType.ShareAccount;
                case 2:
                    return PushNotificationType.RemoveUser;
                case 3:
                    return PushNotificationType.AdminPush;
                case 4:
                    return PushNotificationType.Admin_OpenApp;
                case 5:
                    return PushNotificationType.Admin_OpenWeb;
                case 6:
                    return PushNotificationType.RegisterSuccess;
                case 7:
                    return PushNotificationType.ConfirmShareCode;
                case 8:
                    return PushNotificationType.ShareCode;
                case 9:
                    return PushNotificationType.InviteRewardBonusCoin;
                case 10:
                    return PushNotificationType.NotificationReminder;
                case 1001:
                    return PushNotificationType.ReminderDay1_FIRST;
                case 1002:
                    return PushNotificationType.ReminderDay1_SECOND;
                case 1003:
                    return PushNotificationType.ReminderDay2_FIRST;
                case 1004:
                    return PushNotificationType.ReminderDay2_SECOND;
                case 1005:
                    return PushNotificationType.ReminderDay3_FIRST;
                case 1006:
                    return PushNotificationType.ReminderDay3_SECOND;
                case 1007:
                    return PushNotificationType.ReminderDay4_FIRST;
                case 1008:
                    return PushNotificationType.ReminderDay4_SECOND;
                case 1009:
                    return PushNotificationType.ReminderDay5_FIRST;
                case 10010:
                    return PushNotificationType.ReminderDay5_SECOND;

                case 12:
                    return PushNotificationType.NotificationShareAccount;
                case 13:
                    return PushNotificationType.NotifiVayMuon;
                default:
                    return PushNotificationType.AdminPush;
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the integer fixed in the constructor; it is 0 for AdminPush, Admin_OpenApp,
         * Admin_OpenWeb and the codes that reach the default.
         */
        public int getMessage() {
            return msg;
        }

        public int getImageResource() {
            return imageResource;
        }
    }

    /**
     * Codes 0 to 38 in declaration order; a static overload of getValue below returns a different
     * kind of number from the instance getValue().
     */
    public static enum EventViewType {

        VIEW_TYPE_CURRENT_FINAL(0),
        VIEW_TYPE_EXPENSE_INCOME_STASTUS(1),
        VIEW_TYPE_NOTE_NEAREST(2),
        VIEW_TYPE_BUDGET(3),
        VIEW_TYPE_ANALYSIS_EXPENSE_INCOME(4),
        VIEW_TYPE_LOAN(5),
        VIEW_TYPE_EVENT(6),
        VIEW_TYPE_INCOME_EXPENSE_OBJECTS(7),
        VIEW_TYPE_ANALYSIS_FINANCE(8),
        VIEW_TYPE_TITLE(9),
        VIEW_TYPE_VIEW_MORE(10),
        VIEW_NO_DATA(11),
        VIEW_FLOATTING_BUTTON_MARGIN(12),
        VIEW_TYPE_GENERIC(13),
        VIEW_TYPE_TITLE_GENERIC(14),
        VIEW_TYPE_MORE_GENERIC(15),
        VIEW_TYPE_NO_DATA(16),
        VIEW_TYPE_PROMOTION(17),
        VIEW_NEW_FEATURE(18),
        VIEW_TYPE_EVENT_AND_TRIP(19),
        VIEW_TYPE_FIND_EXCHANGE_RATE(20),
        VIEW_TYPE_OTHER_UTILITIES(21),
        VIEW_TYPE_SAVING(22),
        VIEW_TYPE_TRACK_DEBT(23),
        VIEW_TYPE_VIEW_FIND(24),
        VIEW_TYPE_PIE(25),
        VIEW_TYPE_LOAN_ONLINE(26),
        VIEW_CONFIRM_ACCOUNT(27),
        VIEW_TYPE_SETTING_VIEW(28),
        VIEW_TYPE_TOOLBAR(29),
        VIEW_TYPE_INVITE_GROUP(30),
        VIEW_TYPE_CREATE_IMAGE(31),
        VIEW_TYPE_CREATE_DISTICH(32),
        VIEW_TYPE_SURVEY_BANNER(33),
        VIEW_TYPE_ADVERTISING(34),
        VIEW_TYPE_BANNER_IMAGE(35),
        EW_TYPE_LIST_EVENT_AND_TRIP(36),
        EW_TYPE_LIST_BUDGET(37),
        VIEW_TYPE_NATIVE_AD(38);

        private int value;

        private EventViewType(int value) {
            this.value = value;
        }

        /**
         * Each code 0 to 38 returns the constant holding it; unknown codes return
         * VIEW_TYPE_CURRENT_FINAL (0).
         */
        public static EventViewType getItemType(int value) {
            switch (value) {
                case 0:
                    return EventViewType.VIEW_TYPE_CURRENT_FINAL;
                case 1:
                    return EventViewType.VIEW_TYPE_EXPENSE_INCOME_STASTUS;
                case 2:
                    return EventViewType.VIEW_TYPE_NOTE_NEAREST;
                case 3:
                    return EventViewType.VIEW_TYPE_BUDGET;
                case 4:
                    return EventViewType.VIEW_TYPE_ANALYSIS_EXPENSE_INCOME;
                case 5:
                    return EventViewType.VIEW_TYPE_LOAN;
                case 6:
                    return EventViewType.VIEW_TYPE_EVENT;
                case 7:
                    return EventViewType.VIEW_TYPE_INCOME_EXPENSE_OBJECTS;
                case 8:
                    return EventViewType.VIEW_TYPE_ANALYSIS_FINANCE;
                case 9:
                    return EventViewType.VIEW_TYPE_TITLE;
                case 10:
                    return EventViewType.VIEW_TYPE_VIEW_MORE;
                case 11:
                    return VIEW_NO_DATA;
                case 12:
                    return VIEW_FLOATTING_BUTTON_MARGIN;
                case 13:
                    return VIEW_TYPE_GENERIC;
                case 14:
                    return VIEW_TYPE_TITLE_GENERIC;
                case 15:
                    return VIEW_TYPE_MORE_GENERIC;
                case 16:
                    return VIEW_TYPE_NO_DATA;
                case 17:
                    return VIEW_TYPE_PROMOTION;
                case 18:
                    return VIEW_NEW_FEATURE;
                case 19:
                    return VIEW_TYPE_EVENT_AND_TRIP;
                case 20:
                    return VIEW_TYPE_FIND_EXCHANGE_RATE;
                case 21:
                    return VIEW_TYPE_OTHER_UTILITIES;
                case 22:
                    return VIEW_TYPE_SAVING;
                case 23:
                    return VIEW_TYPE_TRACK_DEBT;
                case 24:
                    return VIEW_TYPE_VIEW_FIND;
                case 25:
                    return VIEW_TYPE_PIE;
                case 26:
                    return VIEW_TYPE_LOAN_ONLINE;
                case 27:
                    return VIEW_CONFIRM_ACCOUNT;
                case 28:
                    return VIEW_TYPE_SETTING_VIEW;
                case 29:
                    return VIEW_TYPE_TOOLBAR;
                case 30:
                    return VIEW_TYPE_INVITE_GROUP;
                case 31:
                    return VIEW_TYPE_CREATE_IMAGE;
                case 32:
                    return VIEW_TYPE_CREATE_DISTICH;
                case 33:
                    return VIEW_TYPE_SURVEY_BANNER;
                case 34:
                    return VIEW_TYPE_ADVERTISING;
                case 35:
                    return VIEW_TYPE_BANNER_IMAGE;
                case 36:
                    return EW_TYPE_LIST_EVENT_AND_TRIP;
                case 37:
                    return EW_TYPE_LIST_BUDGET;
                case 38:
                    return VIEW_TYPE_NATIVE_AD;
                default:
                    return EventViewType.VIEW_TYPE_CURRENT_FINAL;
            }
        }

        public int getValue() {
            return value;
        }


        /**
         * Same name as the instance getValue() but returns a per-type integer, not the code. Ten
         * types have their own; every other type, VIEW_TYPE_CURRENT_FINAL included, gets the
         * default. A null argument throws NullPointerException, because a switch on an enum reads
         * its ordinal.
         */
        public static int getValue(EventViewType type) {

            switch (type) {
                case VIEW_TYPE_EXPENSE_INCOME_STASTUS:
                    return 2131886400;
                case VIEW_TYPE_NOTE_NEAREST:
                    return 2131889442;
                case VIEW_TYPE_EVENT_AND_TRIP:
                    return 2131886809;
                case VIEW_TYPE_FIND_EXCHANGE_RATE:
                    return 2131887609;
                case VIEW_TYPE_OTHER_UTILITIES:
                    return 2131888341;
                case VIEW_TYPE_BUDGET:
                    return 2131886774;
                case VIEW_TYPE_ANALYSIS_EXPENSE_INCOME:
                    return 2131886813;
                case VIEW_TYPE_SAVING:
                    return 2131888641;
                case VIEW_TYPE_TRACK_DEBT:
                    return 2131889084;
                case VIEW_TYPE_LOAN_ONLINE:
                    return 2131887978;
                default:
                    return 2131886225;
            }
        }
    }

    /**
     * EXPENSE is 0 and INCOME 1 here, unlike TransactionType (1 and 2); a transfer is split into
     * an incoming and an outgoing code.
     */
    public static enum LedgerEntryType {
        EXPENSE(0),
        INCOME(1),
        TRANSFER_INCOME(2),
        TRANSFER_EXPENSE(3);

        private int value;

        LedgerEntryType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant's string equals its own name, so getValue() and name() give the same key.
     */
    public static enum RemoteConfigKey {

        TrialDay("TrialDay"),
        RegisterBonus("RegisterBonus"),
        PackageYear("PackageYear"),
        ObjectAttendanceDate("ObjectAttendanceDate"),
        UsingAttendance("UsingAttendance"),
        PackageMonth("PackageMonth"),
        ListPackageRemoveAds("ListPackageRemoveAds"),
        ListInviteRewardObject("ListInviteRewardObject"),
        InviteBonus("InviteBonus"),
        UserAttendances("UserAttendances");

        public String value;

        RemoteConfigKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * For BANK and PROVIDER the stored string differs from name() ("Bank", "Provider"); compare
     * against getValue() when matching a received string.
     */
    public static enum PopupUpdateTarget {
        Account("Account"),
        SavingAccount("SavingAccount"),
        GoalSavingAccount("GoalSavingAccount"),
        Budget("Budget"),
        BANK("Bank"),
        UPLOAD_ICON_ACCOUNT("UPLOAD_ICON_ACCOUNT"),
        PROVIDER("Provider"),
        SpeechToTransaction("SpeechToTransaction");

        public String value;

        PopupUpdateTarget(String value) {
            this.value = value;
        }

        /**
         * Six targets have their own title integer; UPLOAD_ICON_ACCOUNT and SpeechToTransaction
         * take the default, the same integer getMessagePopupUpdate uses as its default.
         */
        public int getTitlePopupUpdate() {
            switch (this) {
                case Account:
                    return 2131888478;
                case SavingAccount:
                    return 2131888481;
                case GoalSavingAccount:
                    return 2131888480;
                case Budget:
                    return 2131888479;

                case BANK:
                    return 2131889176;
                case PROVIDER:
                    return 2131889029;
                default:
                    return 2131888886;
            }
        }

        /**
         * BANK, PROVIDER and SpeechToTransaction have their own message integer; the other five
         * constants share the default.
         */
        public int getMessagePopupUpdate() {
            switch (this) {
                case BANK:
                    return 2131888485;
                case PROVIDER:
                    return 2131888486;
                case SpeechToTransaction:
                    return 2131888888;
                default:
                    return 2131888886;
            }
        }

        /**
         * The switch has only a default branch, so every constant returns the one integer.
         */
        public int getIconPopupUpdate() {
            switch (this) {
                default:
                    return 2131232773;
            }
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * NONE is -1 and the levels run 1 to 3; 0 matches no constant.
     */
    public static enum NotifyLevel {
        NONE(-1),
        LEVEL1(1),
        LEVEL2(2),
        LEVEL3(3);

        private int value;

        private NotifyLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Delete is 2 here, where EditMode uses 3 and AddEditMode 4; FromSplash (3) has no counterpart
     * in those enums.
     */
    public static enum EntryEditAction {
        Add(0),
        Edit(1),
        Delete(2),
        FromSplash(3);

        public int value;

        EntryEditAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 1 and 2; 0 matches neither constant.
     */
    public static enum DefaultCustomMode {
        Default(1),
        Custom(2);

        private int value;

        private DefaultCustomMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 11; the lookup below also writes a per-option integer into the static resTitle.
     */
    public static enum TimeRangeOption {
        ALL(0),
        ToDay(1),
        ThisWeek(2),
        LastWeek(3),
        ThisMonth(4),
        LastMonth(5),
        ThisQuater(6),
        LastQuater(7),
        ThisYear(8),
        LastYear(9),
        Other(10),
        Last30Days(11);


        public int value;
        public static int resTitle;

        TimeRangeOption(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 11 each return their constant and write its integer into resTitle. The
         * default returns ThisMonth with ThisMonth's integer, not ALL, so an unknown code reads as
         * ThisMonth. Other (10) writes the same integer as RecurringType's Other.
         */
        public static TimeRangeOption getTimeOptionEnum(int vlaue) {
            switch (vlaue) {
                case 0:
                    resTitle = 2131888937;
                    return TimeRangeOption.ALL;

                case 1:
                    resTitle = 2131888948;
                    return TimeRangeOption.ToDay;

                case 2:
                    resTitle = 2131888946;
                    return TimeRangeOption.ThisWeek;

                case 3:
                    resTitle = 2131888940;
                    return TimeRangeOption.LastWeek;

                case 4:
                    resTitle = 2131888943;
                    return TimeRangeOption.ThisMonth;

                case 5:
                    resTitle = 2131888938;
                    return TimeRangeOption.LastMonth;

                case 6:
                    resTitle = 2131888945;
                    return TimeRangeOption.ThisQuater;

                case 7:
                    resTitle = 2131888939;
                    return TimeRangeOption.LastQuater;

                case 8:
                    resTitle = 2131888947;
                    return TimeRangeOption.ThisYear;

                case 9:
                    resTitle = 2131888941;
                    return TimeRangeOption.LastYear;

                case 10:
                    resTitle = 2131888526;
                    return TimeRangeOption.Other;
                case 11:
                    resTitle = 2131887947;
                    return TimeRangeOption.Last30Days;

                default:
                    resTitle = 2131888943;
                    return TimeRangeOption.ThisMonth;

            }
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Codes 1 and 2 with no lookup from int and no getValue; callers read the public value field.
     */
    public static enum LegalDocumentType {

        TERMS_OF_SERVICE(1),
        POLICY(2);

        public int value;

        LegalDocumentType(int value) {
            this.value = value;
        }
    }

    public static enum StoreProvider {
        GooglePlay(0),
        AppStore(2);

        public int value;

        StoreProvider(int value) {
            this.value = value;
        }

        /**
         * Codes are 0 and 2; 1 and every other unknown code return the code-0 constant.
         */
        public static StoreProvider getStoreProviderType(int value) {
            switch (value) {
                case 0:
                    return StoreProvider.GooglePlay;
                case 2:
                    return StoreProvider.AppStore;
                default:
                    return StoreProvider.GooglePlay;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Day, Month and Year are coded 1 to 3 here, while ReportPeriod codes the same names 0 to 2.
     */
    public static enum DateUnit {
        Day(1),
        Month(2),
        Year(3);

        private int value;

        private DateUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum PremiumPlanType {
        Free(0),
        Monthly(1),
        Yearly(2),
        Forerver(3);

        public int value;

        PremiumPlanType(int type) {
            this.value = type;
        }

        /**
         * Codes 0 to 3 map directly; unknown codes return Free (0).
         */
        public static PremiumPlanType getPeridTimePremiumType(int value) {
            switch (value) {
                case 0:
                    return PremiumPlanType.Free;
                case 1:
                    return PremiumPlanType.Monthly;
                case 2:
                    return PremiumPlanType.Yearly;
                case 3:
                    return PremiumPlanType.Forerver;

                default:
                    return PremiumPlanType.Free;
            }
        }

        /**
         * Takes a raw code rather than a constant; only 1 and 2 have their own integer, and 0, 3
         * and any other code share the default.
         */
        public static int getPeridTimePremiumName(int value) {
            switch (value) {
                case 1:
                    return 2131888085;
                case 2:
                    return 2131889541;
                default:
                    return 2131887652;

            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Lowercase strings, unlike the constant names, so name() and getValue() differ for both
     * constants.
     */
    public static enum SubscriptionPeriod {
        Monthly("monthly"),
        Yearly("yearly");

        public String value;

        SubscriptionPeriod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * SUCCESS is 0 and FAIL 1, with specific failures from 100 up and OTHER at 1000; getMessage
     * takes the raw code, so a received number can be passed without a lookup.
     */
    public static enum ApiResultCode {

        SUCCESS(0),
        FAIL(1),
        ERROR_ENTER_ONE_TIME_ONLY(100),
        INVALID_MONTH(101),
        VOUCHER_NOT_EXIST(102),
        INVALID_MISAID(103),
        ACCOUNT_NOT_EXIST(107),
        INVALID_VOUCHER(109),
        TOO_MANY_PEOPLE(110),
        EXPIRED_DATE(111),
        OTHER(1000);

        public int value;

        ApiResultCode(int value) {
            this.value = value;
        }

        /**
         * Codes 1, 100 and 109 return the same integer, and 110 falls through to share 111's.
         * Everything else, SUCCESS (0) and OTHER (1000) included, returns the default. Example:
         * 102 gets its own integer, 110 gets the one for 111.
         */
        public static int getMessage(int resultCode) {
            switch (resultCode) {
                case 100:

                    return 2131889475;
                case 101:
                    return 2131889478;
                case 102:
                    return 2131889477;
                case 1:
                    return 2131889475;
                case 109:
                    return 2131889475;
                case 110:
                case 111:
                    return 2131889474;
                default:
                    return 2131886617;
            }
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * EDIT carries the same image and title integers as SavingActionMenu.EDIT, and DELETE the same
     * pair as WalletActionMenu.DELETE and EditDeleteMenu.DELETE, though the codes differ between
     * these enums.
     */
    public static enum SavingGoalAction {
        DEPOSIT(0, 2131233161, 2131888043),
        USE(1, 2131232520, 2131888050),
        EDIT(2, 2131233048, 2131888679),
        DELETE(3, 2131232388, 2131886236),
        FINISH(4, 2131233160, 2131887619);

        public int value;
        public int drawableImage;
        public int title;

        SavingGoalAction(int _value, int _image, int _title) {
            this.value = _value;
            this.drawableImage = _image;
            this.title = _title;
        }

        /**
         * Linear scan by code over values(); returns null when nothing matches, so callers must
         * check before use.
         */
        public static SavingGoalAction getType(int value) {
            for (SavingGoalAction item : SavingGoalAction.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public static int getValue(SavingGoalAction type) {
            return type.value;
        }
    }

    /**
     * SORT_NAME is 0 here, while CategorySortOrder uses 2 for its name sort; the code sets are
     * separate.
     */
    public static enum SimpleSortMode {
        SORT_NAME(0),
        SORT_CUSTOM(1);

        private int value;

        private SimpleSortMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Three constructors fill the same fields; a constant built with fewer arguments keeps Java's
     * defaults, 0 for description and false for isCheck.
     */
    public static enum AccountSortType {
        ACCOUNT_TYPE(0, 2131232411, 2131887129, 2131887130, false),
        SORT_NAME(1, 2131232456, 2131887127, 2131887128, false),
        /**
         * CUSTOM uses the four-argument constructor, so its description stays 0.
         */
        CUSTOM(2, 2131232431, 2131887126, false);


        public int value;
        public int drawableImage;
        public int title;
        public int description;
        /**
         * A plain public field on a shared constant; setting it for one list marks the option
         * checked for every reader in the process.
         */
        public boolean isCheck;

        private AccountSortType(int value, int drawableImage, int title, int description, boolean isCheck) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
            this.description = description;
            this.isCheck = isCheck;
        }

        public static AccountSortType getType(int value) {
            for (AccountSortType item : AccountSortType.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        /**
         * Takes a SortDisplayOption, not an AccountSortType, and returns that argument's code.
         * SortDisplayOption's FREQUENCY, ALPHABET and CUSTOM carry codes 0 to 2 and the same
         * image, title and description integers as the three constants here.
         */
        public static int getValue(SortDisplayOption type) {
            return type.value;
        }

        /**
         * Leaves description at 0.
         */
        private AccountSortType(int value, int drawableImage, int title, boolean isCheck) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
            this.isCheck = isCheck;
        }

        /**
         * Leaves description at 0 and isCheck false.
         */
        private AccountSortType(int value, int drawableImage, int title) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
        }
    }

    public static enum AccountListMenu {
        SHARSHEET_ACOUNT(0, 2131232442, 2131888777),
        DISPLAY_SETTING(1, 2131233173, 2131888770),
        CALCULATE_BALANCE(2, 2131232409, 2131887109),

        SELECT_DELETET(3, 2131232259, 2131887344),

        TRANSACTION_FILTER(4, 2131232432, 2131887602);

        public int value;
        public int drawableImage;
        public int title;

        AccountListMenu(int _value, int _image, int _title) {
            this.value = _value;
            this.drawableImage = _image;
            this.title = _title;
        }

        /**
         * Linear scan by code; null when no constant matches.
         */
        public static AccountListMenu getType(int value) {
            for (AccountListMenu item : AccountListMenu.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public static int getValue(AccountListMenu type) {
            return type.value;
        }
    }

    /**
     * The first three constants match AccountSortType's three in code and integers; SORT_BY_LIST
     * and SORT_BY_GRID add codes 3 and 4.
     */
    public static enum SortDisplayOption {
        FREQUENCY(0, 2131232411, 2131887129, 2131887130, false),
        ALPHABET(1, 2131232456, 2131887127, 2131887128, false),
        CUSTOM(2, 2131232431, 2131887126, false),

        SORT_BY_LIST(3, 2131232298, 2131889463, false),

        SORT_BY_GRID(4, 2131232234, 2131889462, false);
        public int value;
        public int drawableImage;
        public int title;
        public int description;
        public boolean isCheck;

        private SortDisplayOption(int value, int drawableImage, int title, int description, boolean isCheck) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
            this.description = description;
            this.isCheck = isCheck;
        }

        /**
         * Linear scan by code over values(); null on no match.
         */
        public static SortDisplayOption getType(int value) {
            for (SortDisplayOption item : SortDisplayOption.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public static int getValue(SortDisplayOption type) {
            return type.value;
        }

        private SortDisplayOption(int value, int drawableImage, int title, boolean isCheck) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
            this.isCheck = isCheck;
        }

        private SortDisplayOption(int value, int drawableImage, int title) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
        }
    }

    /**
     * Same codes as ListGridMode (LIST 0, GRID 1), but this one has setValue, which changes the
     * code for every reader of the constant.
     */
    public static enum ItemLayoutMode {
        LIST(0),
        GRID(1);

        public int value;

        private ItemLayoutMode(int value) {
            this.value = value;
        }

        /**
         * Returns after the switch; unknown codes give LIST.
         */
        public static ItemLayoutMode getViewType(int value) {
            switch (value) {
                case 0:
                    return LIST;
                case 1:
                    return GRID;
            }
            return LIST;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }


    }

    /**
     * SHARSHEET_ACOUNT here holds the same image and title integers as
     * AccountListMenu.SHARSHEET_ACOUNT but code 2 instead of 0, so codes cannot be passed between
     * the two menus.
     */
    public static enum WalletActionMenu {

        TRANSFER(0, 2131232393, 2131886804),
        ADJUSMENT(1, 2131232385, 2131886976),
        SHARSHEET_ACOUNT(2, 2131232442, 2131888777),
        EDIT(3, 2131233048, 2131886266),
        DELETE(4, 2131232388, 2131886236),
        INACTIVE(5, 2131232392, 2131886907),
        UNFOLLOW(6, 2131232557, 2131889168),
        REACTIVE(7, 2131232543, 2131886908);


        public int value;
        public int drawableImage;
        public int title;

        private WalletActionMenu(int value, int drawableImage, int title) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
        }

        /**
         * Linear scan by code; null when no constant matches.
         */
        public static WalletActionMenu getType(int value) {
            for (WalletActionMenu item : WalletActionMenu.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public static int getValue(WalletActionMenu type) {
            return type.value;
        }
    }

    /**
     * Codes 0 to 2 read through the public value field; no getValue or lookup exists.
     */
    public static enum ReminderMode {
        None(0),
        Remind(1),
        Force(2);

        public int value;

        ReminderMode(int value) {
            this.value = value;
        }
    }

    /**
     * Codes start at 1, so 0 matches no constant.
     */
    public static enum VisibilityAction {
        HIDE(1),

        SHOW(2),

        SHARE(3);

        public int value;

        private VisibilityAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * NONE is 0, so a zero stored code reads as neither attended state.
     */
    public static enum AttendanceStatus {
        NONE(0),
        ATTENDANCED(1),
        NOT_ATTENDANCED(2);

        public int value;

        private AttendanceStatus(int value) {
            this.value = value;
        }


        public int getValue() {
            return value;
        }
    }

    public static enum RemindChoice {
        RemindLater(0),
        NoThank(1);

        public int value;

        RemindChoice(int value) {
            this.value = value;
        }

        /**
         * Returns after the switch; unknown codes give RemindLater (0).
         */
        public static RemindChoice getEditMode(int value) {
            switch (value) {
                case 0:
                    return RemindLater;
                case 1:
                    return NoThank;

            }
            return RemindLater;
        }


        public int getValue() {
            return value;
        }
    }

    /**
     * The tags mix two spellings, such as en-US and ja-rJP with an r before the region; the
     * currency lookups match the exact string, so a tag written another way hits the fallback.
     */
    public static enum LanguageLocale {
        english("en-US"),
        vietnam("vi-VN"),
        chineseSimple("zh-CHS"),
        chineseTraditional("zh-CHT"),
        hindi("hi-IN"),
        lao("lo-LA"),
        khmer("km-KH"),
        japanese("ja-rJP"),
        thai("th-rTH"),
        germany("de-rDE"),
        turkey("tr-rTR"),
        italian("it-rIT"),
        french("fr-rFR"),
        portuguese("pt-rPT"),
        indonesian("in-rID"),
        korean("ko-rKR"),
        spanish("es-rES"),
        arabic("ar-rSA");

        public String value;

        LanguageLocale(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive string match on the tag. The six tags from de-rDE to ar-rSA share
         * EUR, and unmatched text, such as ja-JP without the r, returns USD. A null language
         * throws NullPointerException, because a switch on a String calls hashCode.
         */
        public static String getCurrencyCode(String language) {
            switch (language) {
                case "en-US":
                    return "USD";
                case "vi-VN":
                    return "VND";
                case "zh-CHS":
                    return "CNY";
                case "zh-CHT":
                    return "TWD";
                case "hi-IN":
                    return "INR";
                case "lo-LA":
                    return "LAK";
                case "km-KH":
                    return "KHR";
                case "ja-rJP":
                    return "JPY";
                case "th-rTH":
                    return "THB";
                case "de-rDE":
                case "it-rIT":
                case "fr-rFR":
                case "pt-rPT":
                case "es-rES":
                case "ar-rSA":
                    return "EUR";
                case "ko-rKR":
                    return "KRW";
                case "in-rID":
                    return "IDR";
                case "tr-rTR":
                    return "TRY";
            }

            return "USD";
        }

        /**
         * Same tags and matching rules as getCurrencyCode but returns a symbol; tags without a
         * case fall back to the dollar sign, and null throws NullPointerException.
         */
        public static String getCurrencySymbol(String language) {
            switch (language) {
                case "en-US":
                    return "$";
                case "vi-VN":
                    return "₫";
                case "zh-CHS":
                    return "¥";
                case "hi-IN":
                    return "₹";
                case "km-KH":
                    return "៛";
                case "lo-LA":
                    return "₭";
                case "ja-rJP":
                    return "￥";
                case "th-rTH":
                    return "฿";
                case "de-rDE":
                case "pt-rPT":
                case "it-rIT":
                case "fr-rFR":
                case "es-rES":
                case "ar-rSA":
                    return "€";
                case "ko-rKR":
                    return "₩";

                case "in-rID":
                    return "Rp";
                case "tr-rTR":
                    return "₺";
            }
            return "$";
        }

        /**
         * Follows the same tag list and returns a currency name in English; unmatched tags give
         * the US dollar name and null throws NullPointerException.
         */
        public static String getCurrencyName(String language) {
            switch (language) {
                case "en-US":
                    return "United States Dollar";
                case "vi-VN":
                    return "Vietnamese Dong";
                case "zh-CHS":
                    return "Chinese Yuan";

                case "zh-CHT":
                    return "New Taiwan Dollar";
                case "hi-IN":
                    return "Indian Rupee";
                case "lo-LA":
                    return "Laotian Kip";
                case "km-KH":
                    return "Cambodian Riel";

                case "ja-rJP":
                    return "Japanese Yen";
                case "th-rTH":
                    return "Thai Baht";

                case "de-rDE":
                case "pt-rPT":
                case "it-rIT":
                case "fr-rFR":
                case "es-rES":
                case "ar-rSA":
                    return "Euro";
                case "ko-rKR":
                    return "South Korean Won";

                case "in-rID":
                    return "Indonesian Rupiah";
                case "tr-rTR":
                    return "Turkish Lira";
            }
            return "United States Dollar";
        }

        public String getValue() {
            return value;
        }
    }

    public static enum NotifyTimesType {
        FIRST(1),
        SECOND(2);

        public int value;

        private NotifyTimesType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 and 2 map directly; 0 and unknown codes return FIRST.
         */
        public static NotifyTimesType getNotifyTimesType(int value) {
            switch (value) {
                case 1:
                    return NotifyTimesType.FIRST;
                case 2:
                    return NotifyTimesType.SECOND;
                default:
                    return NotifyTimesType.FIRST;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum NotifyDayType {
        DAY1(1),
        DAY2(2),
        DAY3(3),
        DAY4(4),
        DAY5(5);

        public int value;

        private NotifyDayType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 5 map directly; unknown codes return DAY1.
         */
        public static NotifyDayType getNotifyDayType(int value) {
            switch (value) {
                case 1:
                    return NotifyDayType.DAY1;
                case 2:
                    return NotifyDayType.DAY2;
                case 3:
                    return NotifyDayType.DAY3;
                case 4:
                    return NotifyDayType.DAY4;
                case 5:
                    return NotifyDayType.DAY5;
                default:
                    return NotifyDayType.DAY1;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum AdsOptionKey {
        IS_SHOW_ADMOB("IsShowAdsOnHistoryTransaction");
        public String value;

        private AdsOptionKey(String value) {
            this.value = value;
        }

        /**
         * Returns the constant only for its exact key string and null for any other key; a null
         * keyName throws NullPointerException from the String switch.
         */
        public static AdsOptionKey getUserDBOption(String keyName) {
            switch (keyName) {
                case "IsShowAdsOnHistoryTransaction":
                    return AdsOptionKey.IS_SHOW_ADMOB;
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }

    public static enum IntroDisplayState {
        notShowFeatureIntro(0),
        notAskFeatureIntroAgain(1),
        notShowTransactionDetail(2),
        showTransactionDetail(3);

        public int value;

        private IntroDisplayState(int value) {
            this.value = value;
        }

        /**
         * Returns after the switch; unknown codes give notShowFeatureIntro (0).
         */
        public static IntroDisplayState getEditMode(int value) {
            switch (value) {
                case 0:
                    return notShowFeatureIntro;
                case 1:
                    return notAskFeatureIntroAgain;
                case 2:
                    return notShowTransactionDetail;
                case 3:
                    return showTransactionDetail;
            }
            return notShowFeatureIntro;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum TransactionFilterScope {
        ALL_TRANSACTION(0),
        EXCLUDE_REPORT_TRANSACTION(1),

        INCLUDE_REPORT_TRANSACTION(2);

        public int value;

        private TransactionFilterScope(int vlaue) {
            this.value = vlaue;
        }

        /**
         * Codes 0 to 2 map directly; unknown codes give ALL_TRANSACTION.
         */
        public static TransactionFilterScope getEditMode(int value) {
            switch (value) {
                case 0:
                    return ALL_TRANSACTION;
                case 1:
                    return EXCLUDE_REPORT_TRANSACTION;
                case 2:
                    return INCLUDE_REPORT_TRANSACTION;
            }
            return ALL_TRANSACTION;
        }

        /**
         * Needs a non-null context, since unlike AccountCategory2.getTitle there is no fallback;
         * null throws NullPointerException. The default branch repeats ALL_TRANSACTION's string
         * and is reached only if a constant is added without its own case.
         */
        public String getStringTitle(Context context) {
            switch (this) {
                case ALL_TRANSACTION:
                    return context.getResources().getString(2131886107);
                case EXCLUDE_REPORT_TRANSACTION:
                    return context.getResources().getString(2131887548);
                case INCLUDE_REPORT_TRANSACTION:
                    return context.getResources().getString(2131887879);
                default:
                    return context.getResources().getString(2131886107);
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Months are coded 1 to 12 here, while java.util.Calendar numbers them 0 to 11; the lookups
     * below convert between the two.
     */
    public static enum MonthOfYear {

        january(1),
        february(2),
        march(3),
        april(4),
        may(5),
        june(6),
        july(7),
        august(8),
        september(9),
        octorber(10),
        november(11),
        december(12);

        public int value;

        private MonthOfYear(int value) {
            this.value = value;
        }

        /**
         * Takes a 1-based month; unknown codes, 0 included, return january.
         */
        public static MonthOfYear getMonthOfYearEnum(int value) {
            switch (value) {
                case 1:
                    return MonthOfYear.january;
                case 2:
                    return MonthOfYear.february;
                case 3:
                    return MonthOfYear.march;
                case 4:
                    return MonthOfYear.april;
                case 5:
                    return MonthOfYear.may;
                case 6:
                    return MonthOfYear.june;
                case 7:
                    return MonthOfYear.july;
                case 8:
                    return MonthOfYear.august;
                case 9:
                    return MonthOfYear.september;
                case 10:
                    return MonthOfYear.octorber;
                case 11:
                    return MonthOfYear.november;
                case 12:
                    return MonthOfYear.december;

            }
            return january;
        }

        /**
         * Takes a 0-based month as java.util.Calendar.MONTH gives it. Example: 9 returns octorber,
         * whose own code is 10; unknown codes return january.
         */
        public static MonthOfYear getMonthOfYearEnumFromSystem(int value) {
            switch (value) {
                case 0:
                    return MonthOfYear.january;
                case 1:
                    return MonthOfYear.february;
                case 2:
                    return MonthOfYear.march;
                case 3:
                    return MonthOfYear.april;
                case 4:
                    return MonthOfYear.may;
                case 5:
                    return MonthOfYear.june;
                case 6:
                    return MonthOfYear.july;
                case 7:
                    return MonthOfYear.august;
                case 8:
                    return MonthOfYear.september;
                case 9:
                    return MonthOfYear.octorber;
                case 10:
                    return MonthOfYear.november;
                case 11:
                    return MonthOfYear.december;

            }
            return january;
        }

        /**
         * Converts a 1-based month to 0-based through getMonthOfYearEnum, so 12 gives 11.
         * Out-of-range input such as 0 or 13 gives 0, because the inner lookup falls back to
         * january.
         */
        public static int getMonthOfYearSystem(int value) {
            MonthOfYear monthOfYear = getMonthOfYearEnum(value);

            switch (monthOfYear) {
                case january:
                    return 0;
                case february:
                    return 1;
                case march:
                    return 2;
                case april:
                    return 3;
                case may:
                    return 4;
                case june:
                    return 5;
                case july:
                    return 6;
                case august:
                    return 7;
                case september:
                    return 8;
                case octorber:
                    return 9;
                case november:
                    return 10;
                case december:
                    return 11;

            }
            return 0;
        }

        /**
         * Reads one string per month from the given context with no null fallback; a null context
         * throws NullPointerException.
         */
        public String getStringTitle(Context context) {
            switch (this) {
                case january:
                    return context.getResources().getString(2131887933);
                case february:
                    return context.getResources().getString(2131887596);
                case march:
                    return context.getResources().getString(2131888009);
                case april:
                    return context.getResources().getString(2131887043);
                case may:
                    return context.getResources().getString(2131888033);
                case june:
                    return context.getResources().getString(2131887938);
                case july:
                    return context.getResources().getString(2131887937);
                case august:
                    return context.getResources().getString(2131887047);
                case september:
                    return context.getResources().getString(2131888759);
                case octorber:
                    return context.getResources().getString(2131888302);
                case november:
                    return context.getResources().getString(2131888287);
                case december:
                    return context.getResources().getString(2131887321);

            }
            return context.getResources().getString(2131887933);
        }

        /**
         * With a null context it falls back to the application context. It reads index value minus
         * one from a string array, so the array must hold at least twelve entries or December
         * throws ArrayIndexOutOfBoundsException.
         */
        public String getTitle(Context context) {
            if (context == null)
                context = MISAApplication.getAppContext();
            String[] allCategory = context.getResources().getStringArray(2130903054);
            switch (this) {
                case january:
                    return allCategory[0];
                case february:
                    return allCategory[1];
                case march:
                    return allCategory[2];
                case april:
                    return allCategory[3];
                case may:
                    return allCategory[4];
                case june:
                    return allCategory[5];
                case july:
                    return allCategory[6];
                case august:
                    return allCategory[7];
                case september:
                    return allCategory[8];
                case octorber:
                    return allCategory[9];
                case november:
                    return allCategory[10];
                case december:
                    return allCategory[11];

                default:
                    return allCategory[0];
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * INCOME is 0 and EXPENSE 1 here, the reverse of LedgerEntryType, where EXPENSE is 0; unknown
     * kinds map to UNKNOW_CATEGORY_TYPE (2).
     */
    public static enum CategoryKind {
        INCOME(0),
        EXPENSE(1),
        UNKNOW_CATEGORY_TYPE(2);

        public int value;

        CategoryKind(int value) {
            this.value = value;
        }

        /**
         * Codes 0 and 1 map directly; every other code returns UNKNOW_CATEGORY_TYPE.
         */
        public static CategoryKind getCategoryType(int value) {
            switch (value) {
                case 0:
                    return INCOME;

                case 1:
                    return EXPENSE;
                default:
                    return UNKNOW_CATEGORY_TYPE;
            }

        }

        public int getValue() {
            return value;
        }

        /**
         * Changes the shared constant's code for the whole process.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Codes 0 to 3 read through the public value field; no lookup from int exists.
     */
    public static enum AccountConvertStatus {
        Active(0), NotAllowActive(1), ShouldConvert(2), RequireConvert(3);

        public int value;

        private AccountConvertStatus(int value) {
            this.value = value;
        }
    }

    /**
     * Codes 0 to 2 in declaration order, read through the public value field.
     */
    public static enum ConvertState {
        UnConvert(0), Converting(1),
        Converted(2);
        public int value;

        private ConvertState(int value) {
            this.value = value;
        }
    }

    /**
     * Codes 0 to 4; the two finished states are 3 and 4, so a code of 3 or more marks completion.
     */
    public static enum RequestStatus {
        UnActive(0),
        Received(1),
        Processing(2),
        FinishWithError(3),
        FinishWithSuccess(4);

        public int value;

        private RequestStatus(int value) {
            this.value = value;
        }
    }

    public static enum SortType {
        USE_COUNT(1),
        CATEGORY_NAME(2),
        MANUAL(3);

        public int value;

        SortType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 3 map directly; 0 and unknown codes give USE_COUNT.
         */
        public static SortType getCategoryType(int value) {
            switch (value) {
                case 1:
                    return USE_COUNT;
                case 2:
                    return CATEGORY_NAME;
                case 3:
                    return MANUAL;
                default:
                    return USE_COUNT;
            }

        }

        public int getValue() {
            return value;
        }

        /**
         * Changes the shared constant's code for the whole process.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }


    /**
     * Codes 1 and 2, so 0 matches neither.
     */
    public static enum SupportStatus {
        SUPPORTED(1),
        UNSUPPORTED(2);

        public int value;

        SupportStatus(int value) {
            this.value = value;
        }
    }

    public static enum LoginProvider {
        STC(0),
        MISAID(1),
        FACEBOOK(2),
        GOOGLE(3),
        APPLEID(4);

        public int value;

        LoginProvider(int value) {
            this.value = value;
        }
    }

    /**
     * All is 0, with the two account kinds at 1 and 2.
     */
    public static enum AccountFilter {
        All(0),
        NormalAccount(1),
        PremiumAccount(2);

        public int value;

        AccountFilter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes are lowercase strings that differ from the constant names; getItemType matches on
     * those strings.
     */
    public static enum LoanStatus {
        No_Loan("chua_vay"),
        Pedding("dang_cho_duyet"),
        Borrowed("da_giai_ngan"),
        Update(
                "cap_nhat_ho_so"),
        Reject("tu_choi");

        public static int resource;
        public static int text;
        public String value;

        LoanStatus(String value) {
            this.value = value;
        }

        /**
         * Calls equals on the argument, so a null type throws NullPointerException. Matching is
         * exact and case-sensitive, and any other string returns No_Loan.
         */
        public static LoanStatus getItemType(String type) {
            if (type.equals("chua_vay")) {
                return LoanStatus.No_Loan;

            } else if (type.equals("dang_cho_duyet")) {
                return LoanStatus.Pedding;

            } else if (type.equals("da_giai_ngan")) {
                return LoanStatus.Borrowed;

            } else if (type.equals("cap_nhat_ho_so")) {
                return LoanStatus.Update;
            } else if (type.equals("tu_choi")) {
                return LoanStatus.Reject;
            }
            return LoanStatus.No_Loan;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * String codes made of a shared prefix and a two-digit suffix, 01 to 03; read through the
     * public value field.
     */
    public static enum ExportStatus {
        EmailEmpty("Export:01"),
        EmailFormat("Export:02"),
        Processing("Export:03");
        public String value;

        ExportStatus(String value) {
            this.value = value;
        }
    }

    /**
     * FEEDBACK_SEND_FEEDBACK and LOG_API hold the same strings as LogEventName's constants of
     * those names.
     */
    public static enum LogLevel {
        INFO("INFO"),
        ERROR("ERROR"),
        FEEDBACK_SEND_FEEDBACK("Feedback_SendFeedback"),
        LOG_API("LogApi");

        public String levelName;

        LogLevel(String levelName) {
            this.levelName = levelName;
        }
    }

    /**
     * Each constant carries its event string in logName; compare that field, not name(), since for
     * example RELOGIN_Fail holds reLoginTracking.
     */
    public static enum LogEventName {
        SYNCH_DATA("SynchronizeDataError"),
        FEEDBACK_SEND_ERROR("Feedback_SendError"),
        FEEDBACK_SEND_FEEDBACK("Feedback_SendFeedback"),
        UPGRADE_PREMIUM_SUCCESS("UpgradePremium_Success"),
        UPGRADE_PREMIUM_FAILURE("UpgradePremium_Failure"),
        NOT_AUTHENCATION("Not_Authentication"),
        RELOGIN_SUCCESS("Relogin_Success"),
        RELOGIN_Fail("reLoginTracking"),
        LOGIN_Fail("Login_Fail"),
        UPDATE_DB_Version_Error("UpdateDBVersion_Error"),
        LINK_ACCOUNT("Link_Account"),
        LOG_API("LogApi");

        public String logName;

        LogEventName(String logName) {
            this.logName = logName;
        }
    }

    /**
     * Codes start at 100, so they cannot collide with small codes from other enums.
     */
    public static enum ChatParticipant {
        Me(100),
        You(101),
        Watting(102);

        public int value;

        ChatParticipant(int value) {
            this.value = value;
        }
    }

    public static enum ListGridMode {
        LIST(0),
        GRID(1);

        public int value;

        ListGridMode(int value) {
            this.value = value;
        }

        /**
         * Returns after the switch; unknown codes give LIST.
         */
        public static ListGridMode getEditMode(int value) {
            switch (value) {
                case 0:
                    return LIST;
                case 1:
                    return GRID;
            }
            return LIST;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant bundles a code with image and title integers, like the other menu enums.
     */
    public static enum EditDeleteMenu {
        EDIT(0, 2131233048, 2131887429),
        DELETE(1, 2131232388, 2131886236);

        public int value;
        public int drawableImage;
        public int title;

        EditDeleteMenu(int value, int drawableImage, int title) {
            this.value = value;
            this.drawableImage = drawableImage;
            this.title = title;
        }

        /**
         * Linear scan by code; null on no match.
         */
        public static EditDeleteMenu getType(int value) {
            for (EditDeleteMenu item : EditDeleteMenu.values()) {
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public static int getValue(EditDeleteMenu type) {
            return type.value;
        }
    }

    /**
     * Declaration order differs from the codes: the last constant carries 1, so ordinal() is not
     * the code.
     */
    public static enum AuthType {
        stc(2),
        MISAID(3),
        STC_V2(4),
        misaId(1);

        public int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * email carries 1 though declared last, so ordinal() does not match the code.
     */
    public static enum VerificationType {
        phone(2),
        forgotPass(3),
        setPassFbGG(4),
        email(1);

        public int value;

        VerificationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum RewardType {
        ArchievementReward(1),
        UpgradePremium(2),
        ShareSuccess(3),
        HideAds(4),
        DailyLogin(5),
        ConfirmInviteCode(6),
        RewardNewAcc(7);

        // Icon and text resources of the type last looked up through getItemType
        public static int resource;
        public static int text;
        public int value;

        RewardType(int value) {
            this.value = value;
        }

        /**
         * Writes both resource and text and returns the constant. Every branch writes a pair that
         * matches the constant it returns: unknown codes return DailyLogin with exactly
         * DailyLogin's pair.
         */
        public static RewardType getItemType(int value) {
            switch (value) {
                case 1:
                    resource = 2131232141;
                    text = 2131887856;
                    return RewardType.ArchievementReward;
                case 2:
                    resource = 2131232341;
                    text = 2131887868;
                    return RewardType.UpgradePremium;
                case 3:
                    resource = 2131232102;
                    text = 2131887865;
                    return RewardType.ShareSuccess;
                case 4:
                    resource = 2131232030;
                    text = 2131887859;
                    return RewardType.HideAds;
                case 5:
                    resource = 2131232279;
                    text = 2131887858;
                    return RewardType.DailyLogin;
                case 6:
                    resource = 2131232490;
                    text = 2131887857;
                    return RewardType.ConfirmInviteCode;
                case 7:
                    resource = 2131232225;
                    text = 2131887862;
                    return RewardType.RewardNewAcc;
                default:
                    resource = 2131232279;
                    text = 2131887858;
                    return RewardType.DailyLogin;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * All is 0, with the two payment states at 1 and 2.
     */
    public static enum PaymentFilter {
        All(0),
        Incomming(1),
        Paid(2);

        public int value;

        PaymentFilter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum TimePeriodType {
        DAY(1),
        WEEK(2),
        MONTH(3),
        QUARTLY(4),
        OPTION(5);

        public int value;

        TimePeriodType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 5 map directly; unknown codes give DAY.
         */
        public static TimePeriodType getItemType(int value) {
            switch (value) {
                case 1:
                    return TimePeriodType.DAY;
                case 2:
                    return TimePeriodType.WEEK;
                case 3:
                    return TimePeriodType.MONTH;
                case 4:
                    return TimePeriodType.QUARTLY;
                case 5:
                    return TimePeriodType.OPTION;
                default:
                    return TimePeriodType.DAY;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes follow java.util.Calendar day numbering, Sunday 1 to Saturday 7, like CalendarWeekDay.
     */
    public static enum WeekDay {
        sunDay(1),
        monDay(2),
        tuesDay(3),
        wednesDay(4),
        thursDay(5),
        friDay(6),
        saturDay(7);

        public int value;

        WeekDay(int value) {
            this.value = value;
        }

        /**
         * Unknown codes return monDay, whereas CalendarWeekDay.getWeekTypeEnum falls back to
         * Sunday.
         */
        public static WeekDay getWeekDay(int value) {
            switch (value) {
                case 1:
                    return WeekDay.sunDay;
                case 2:
                    return WeekDay.monDay;
                case 3:
                    return WeekDay.tuesDay;
                case 4:
                    return WeekDay.wednesDay;
                case 5:
                    return WeekDay.thursDay;
                case 6:
                    return WeekDay.friDay;
                case 7:
                    return WeekDay.saturDay;
                default:
                    return WeekDay.monDay;
            }
        }

        /**
         * Returns the same integers CalendarWeekDay.getWeekTypeEnum stores for each day. Code 2
         * has no case and reaches the default, which is the MONDAY integer there, so Monday and
         * unknown codes give the same result.
         */
        public static int getStrWeekDay(int value) {
            switch (value) {
                case 1:
                    return 2131889522;
                case 3:
                    return 2131889524;
                case 4:
                    return 2131889525;
                case 5:
                    return 2131889523;
                case 6:
                    return 2131889519;
                case 7:
                    return 2131889521;
                default:
                    return 2131889520;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Plain constants with no code, so only name() or ordinal() can represent them outside the
     * process.
     */
    public static enum SessionState {
        Normal,
        Unlink,
        ChangePassword,
        SocialError,
        AccessTokenExprice
    }

    public static enum AmountValidationType {
        FORMAT(1),
        GREAT_THAN_ZERO(2),
        NOT_BELLOW_ZERO(3),
        MAX_LENTH(4),
        ZERO(5);

        // Message resource of the type last looked up through getValidateAmountType
        public static int resFormatMessage;
        public int value;

        AmountValidationType(int value) {
            this.value = value;
        }

        /**
         * Returns the rule's constant and stores its integer in resFormatMessage; unknown codes
         * return NOT_BELLOW_ZERO with that constant's own integer.
         */
        public static AmountValidationType getValidateAmountType(int value) {
            switch (value) {
                case 1:
                    resFormatMessage = 2131889452;
                    return AmountValidationType.FORMAT;
                case 2:
                    resFormatMessage = 2131889453;
                    return AmountValidationType.GREAT_THAN_ZERO;
                case 3:
                    resFormatMessage = 2131889455;
                    return AmountValidationType.NOT_BELLOW_ZERO;
                case 4:
                    resFormatMessage = 2131889454;
                    return AmountValidationType.MAX_LENTH;
                case 5:
                    resFormatMessage = 2131887711;
                    return AmountValidationType.ZERO;
                default:
                    resFormatMessage = 2131889455;
                    return AmountValidationType.NOT_BELLOW_ZERO;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Shares many codes with PushNotificationType, but code 3 names a different kind in each enum,
     * so a code has to be read through the enum that produced it.
     */
    public static enum FirebasePushNotifyType {
        ShareAccount(1),
        RemoveShareAccount(2),
        PushNotificationAdmin(4),
        PushNotificationAdminWebsite(5),
        ExprortDataSuccess(3),
        RegisterSuccess(6),
        ConfirmShareCode(7),
        ShareCode(8),
        InviteRewardBonusCoin(9),
        NotificationReminder(10),
        NotificationShareAccount(12),
        NotifiVayMuon(13);

        public int value;

        FirebasePushNotifyType(int value) {
            this.value = value;
        }

        /**
         * Codes with a case return their constant; unknown codes return ShareAccount (1).
         */
        public static FirebasePushNotifyType getFirebasePushNotifyType(int value) {
            switch (value) {
                case 1:
                    return FirebasePushNotifyType.ShareAccount;
                case 2:
                    return FirebasePushNotifyType.RemoveShareAccount;
                case 3:
                    return FirebasePushNotifyType.ExprortDataSuccess;
                case 4:
                    return FirebasePushNotifyType.PushNotificationAdmin;
                case 6:
                    return FirebasePushNotifyType.RegisterSuccess;
                case 7:
                    return FirebasePushNotifyType.ConfirmShareCode;
                case 8:
                    return FirebasePushNotifyType.ShareCode;
                case 9:
                    return FirebasePushNotifyType.InviteRewardBonusCoin;
                case 10:
                    return FirebasePushNotifyType.NotificationReminder;
                case 12:
                    return FirebasePushNotifyType.NotificationShareAccount;
                case 13:
                    return FirebasePushNotifyType.NotifiVayMuon;
                default:
                    return FirebasePushNotifyType.ShareAccount;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each stored code is the lookup index times 100 plus 1, with None at -10.
     */
    public static enum LocalNotifyDirectType {
        None(-10),
        RecurringReminder(101),
        SavingAccountReminder(201),
        CreditAccountReminder(301),
        BudgetNotify(401),
        WidgetSetting(501),
        WidgetSync(601),
        Planning(701),
        GoalSaving(801),
        AccountShare(901),
        AnalyticExpense(1001),
        Transaction(1101),
        TransactionHistory(1201),
        BudgetHistory(1301),
        AddAccount(1401),
        Account(1501),
        TransactionReportOption(1601),
        TransactionReportLV2(1701),
        BudgetNotifyEmpty(1801),
        BudgetNotifyExpire(1901),
        BudgetNotifyOver(2001),
        BudgetNotifyOnRecevice(2101),
        ShoppingListDeeplink(2201),
        ListAccountDeeplink(2301),
        TransactionDeeplink(2401),
        DashBoardDeeplink(2501),
        AnalyticfinanceDeeplink(2601),
        TransactionNotifi(2701),
        BudgetNotifi(2801),
        DashboardNotifi(2901),
        BudgetDeepLink(3001);

        public int value;

        LocalNotifyDirectType(int value) {
            this.value = value;
        }

        /**
         * Takes the short index, not the stored code: 3 returns CreditAccountReminder, whose value
         * is 301. So getLocalNotifyDirectType(301) returns None, and the input is 1 to 30 rather
         * than the constant's own number.
         */
        public static LocalNotifyDirectType getLocalNotifyDirectType(int value) {
            switch (value) {
                case 1:
                    return RecurringReminder;
                case 2:
                    return SavingAccountReminder;
                case 3:
                    return CreditAccountReminder;
                case 4:
                    return BudgetNotify;
                case 5:
                    return WidgetSetting;
                case 6:
                    return WidgetSync;
                case 7:
                    return Planning;
                case 8:
                    return GoalSaving;
                case 9:
                    return AccountShare;
                case 10:
                    return AnalyticExpense;
                case 11:
                    return Transaction;
                case 12:
                    return TransactionHistory;
                case 13:
                    return BudgetHistory;
                case 14:
                    return AddAccount;
                case 15:
                    return Account;
                case 16:
                    return TransactionReportOption;
                case 17:
                    return TransactionReportLV2;
                case 18:
                    return BudgetNotifyEmpty;
                case 19:
                    return BudgetNotifyExpire;
                case 20:
                    return BudgetNotifyOver;
                case 21:
                    return BudgetNotifyOnRecevice;
                case 22:
                    return ShoppingListDeeplink;
                case 23:
                    return ListAccountDeeplink;
                case 24:
                    return TransactionDeeplink;
                case 25:
                    return DashBoardDeeplink;
                case 26:
                    return AnalyticfinanceDeeplink;
                case 27:
                    return TransactionNotifi;
                case 28:
                    return BudgetNotifi;
                case 29:
                    return DashboardNotifi;
                case 30:
                    return BudgetDeepLink;
                default:
                    return None;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum LocalNotifyType {
        None(-1),
        RecurringReminder(1),
        SavingAccountReminder(2),
        CreditAccountReminder(3),
        BudgetNotify(4),
        WidgetSetting(5),
        WidgetSync(6),
        Planning(7),
        GoalSaving(8),
        AccountShare(9),
        AnalyticExpense(10),
        Transaction(11),
        TransactionHistory(12),
        BudgetHistory(13),
        AddAccount(14),
        Account(15),
        TransactionReportOption(16),
        TransactionReportLV2(17),
        BudgetNotifyEmpty(18),
        BudgetNotifyExpire(19),
        BudgetNotifyOver(20),
        BudgetNotifyOnRecevice(21),
        ShoppingListDeeplink(22),
        ListAccountDeeplink(23),
        TransactionDeeplink(24),
        DashBoardDeeplink(25),
        AnalyticfinanceDeeplink(26),
        TransactionNotifi(27),
        BudgetNotifi(28),
        DashboardNotifi(29),
        BudgetDeepLink(30),
        ShareLink(31),
        PushNotificationAdmin(32),
        PushNotificationBorrow(33),
        PushNotificationDebit(34),
        SpeechToTransaction(35);

        public int value;

        LocalNotifyType(int value) {
            this.value = value;
        }

        /**
         * Here the input is compared with the constants' own codes, unlike LocalNotifyDirectType,
         * where the same small numbers return constants holding 100 times the index plus 1;
         * unmatched codes give None (-1).
         */
        public static LocalNotifyType getLocalNotifyType(int value) {
            switch (value) {
                case 1:
                    return RecurringReminder;
                case 2:
                    return SavingAccountReminder;
                case 3:
                    return CreditAccountReminder;
                case 4:
                    return BudgetNotify;
                case 5:
                    return WidgetSetting;
                case 6:
                    return WidgetSync;
                case 7:
                    return Planning;
                case 8:
                    return GoalSaving;
                case 9:
                    return AccountShare;
                case 10:
                    return AnalyticExpense;
                case 11:
                    return Transaction;
                case 12:
                    return TransactionHistory;
                case 13:
                    return BudgetHistory;
                case 14:
                    return AddAccount;
                case 15:
                    return Account;
                case 16:
                    return TransactionReportOption;
                case 17:
                    return TransactionReportLV2;
                case 18:
                    return BudgetNotifyEmpty;
                case 19:
                    return BudgetNotifyExpire;
                case 20:
                    return BudgetNotifyOver;
                case 21:
                    return BudgetNotifyOnRecevice;
                case 22:
                    return ShoppingListDeeplink;
                case 23:
                    return ListAccountDeeplink;
                case 24:
                    return TransactionDeeplink;
                case 25:
                    return DashBoardDeeplink;
                case 26:
                    return AnalyticfinanceDeeplink;
                case 27:
                    return TransactionNotifi;
                case 28:
                    return BudgetNotifi;
                case 29:
                    return DashboardNotifi;
                case 30:
                    return BudgetDeepLink;
                case 31:
                    return ShareLink;
                case 33:
                    return PushNotificationBorrow;
                case 34:
                    return PushNotificationDebit;
                case 35:
                    return SpeechToTransaction;
                default:
                    return None;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum CreditNotifyOption {
        PaymentDate(0),
        OneDay(1),
        TwoDay(2),
        OneWeek(3),
        TwoWeek(4);

        public static int resTitleID;
        public static int resTitleNotify;
        public int value;

        CreditNotifyOption(int value) {
            this.value = value;
        }

        /**
         * Writes two integers and returns the constant. PaymentDate stores one integer in both
         * fields, while the four lead-time options store different ones. Example: 2 returns TwoDay
         * with its own pair; unknown codes get PaymentDate's pair.
         */
        public static CreditNotifyOption getCreditOptionNotification(int value) {
            switch (value) {
                case 0:
                    resTitleID = 2131886914;
                    resTitleNotify = 2131886914;
                    return CreditNotifyOption.PaymentDate;
                case 1:
                    resTitleID = 2131886912;
                    resTitleNotify = 2131888555;
                    return CreditNotifyOption.OneDay;
                case 2:
                    resTitleID = 2131886915;
                    resTitleNotify = 2131888557;
                    return CreditNotifyOption.TwoDay;
                case 3:
                    resTitleID = 2131886913;
                    resTitleNotify = 2131888556;
                    return CreditNotifyOption.OneWeek;
                case 4:
                    resTitleID = 2131886916;
                    resTitleNotify = 2131888558;
                    return CreditNotifyOption.TwoWeek;
                default:
                    resTitleID = 2131886914;
                    resTitleNotify = 2131886914;
                    return CreditNotifyOption.PaymentDate;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum NotifyBeforeOption {
        None(0),
        Note(1),
        FiveMinutes(2),
        TenMinutes(3),
        FifteenMinutes(4),
        ThirtyMinutes(5),
        OneHour(6),
        TwoHour(7),
        OneDay(8),
        TwoDay(9),
        ThreeDay(10),
        OneWeek(11),
        TwoWeek(12);

        public static int resTitleID;
        public static int resTitleNotify;
        public int value;

        NotifyBeforeOption(int value) {
            this.value = value;
        }

        /**
         * None and Note write one integer into both fields; the eleven timed options write
         * different ones. Unknown codes return None with None's integer in both.
         */
        public static NotifyBeforeOption getOptionNotifyEnum(int value) {
            switch (value) {
                case 0:
                    resTitleID = 2131888328;
                    resTitleNotify = 2131888328;
                    return NotifyBeforeOption.None;
                case 1:
                    resTitleID = 2131888329;
                    resTitleNotify = 2131888329;
                    return NotifyBeforeOption.Note;
                case 2:
                    resTitleID = 2131888327;
                    resTitleNotify = 2131888561;
                    return NotifyBeforeOption.FiveMinutes;
                case 3:
                    resTitleID = 2131888333;
                    resTitleNotify = 2131888565;
                    return NotifyBeforeOption.TenMinutes;
                case 4:
                    resTitleID = 2131888326;
                    resTitleNotify = 2131888560;
                    return NotifyBeforeOption.FifteenMinutes;
                case 5:
                    resTitleID = 2131888334;
                    resTitleNotify = 2131888566;
                    return NotifyBeforeOption.ThirtyMinutes;
                case 6:
                    resTitleID = 2131888331;
                    resTitleNotify = 2131888563;
                    return NotifyBeforeOption.OneHour;
                case 7:
                    resTitleID = 2131888337;
                    resTitleNotify = 2131888569;
                    return NotifyBeforeOption.TwoHour;
                case 8:
                    resTitleID = 2131888330;
                    resTitleNotify = 2131888562;
                    return NotifyBeforeOption.OneDay;
                case 9:
                    resTitleID = 2131888336;
                    resTitleNotify = 2131888568;
                    return NotifyBeforeOption.TwoDay;
                case 10:
                    resTitleID = 2131888335;
                    resTitleNotify = 2131888567;
                    return NotifyBeforeOption.ThreeDay;
                case 11:
                    resTitleID = 2131888332;
                    resTitleNotify = 2131888564;
                    return NotifyBeforeOption.OneWeek;
                case 12:
                    resTitleID = 2131888338;
                    resTitleNotify = 2131888570;
                    return NotifyBeforeOption.TwoWeek;
                default:
                    resTitleID = 2131888328;
                    resTitleNotify = 2131888328;
                    return NotifyBeforeOption.None;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ExportTimeOption {
        ExportAll(0),
        ThisMonth(1),
        LastMonth(2),
        ThisQuater(3),
        LastQuater(4),
        ThisYear(5),
        LastYear(6),
        Other(7);

        public static int resTitleID;
        public int value;

        ExportTimeOption(int value) {
            this.value = value;
        }

        /**
         * Codes are offset from TimeRangeOption: ThisMonth is 1 here and 4 there, yet the integer
         * written is the same in both, as for the last month, the quarters and the years. Other
         * writes an integer different from TimeRangeOption's Other; unknown codes return
         * ExportAll.
         */
        public static ExportTimeOption getEventReportTypeEnum(int value) {
            switch (value) {
                case 0:
                    resTitleID = 2131886296;
                    return ExportTimeOption.ExportAll;
                case 1:
                    resTitleID = 2131888943;
                    return ExportTimeOption.ThisMonth;
                case 2:
                    resTitleID = 2131888938;
                    return ExportTimeOption.LastMonth;
                case 3:
                    resTitleID = 2131888945;
                    return ExportTimeOption.ThisQuater;
                case 4:
                    resTitleID = 2131888939;
                    return ExportTimeOption.LastQuater;
                case 5:
                    resTitleID = 2131888947;
                    return ExportTimeOption.ThisYear;
                case 6:
                    resTitleID = 2131888941;
                    return ExportTimeOption.LastYear;
                case 7:
                    resTitleID = 2131888942;
                    return ExportTimeOption.Other;
                default:
                    resTitleID = 2131886296;
                    return ExportTimeOption.ExportAll;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum RecurringType {
        Today(1),
        ThisWeek(2),
        ThisMonth(3),
        Bydayly(4),
        Byweekly(5),
        Byweekday(6),
        Byweekend(7),
        Bymonthly(8),
        Byquaterly(9),
        Byyearly(10),
        Bytwoweekly(11),
        Bytwomonthly(12),
        Other(13),
        NextMonth(14);

        public static int resTitleID;
        public int value;

        RecurringType(int value) {
            this.value = value;
        }

        /**
         * For the periodic cases it writes the same integers as FrequencyType, though the codes
         * differ: Bydayly is 4 here and 0 there yet both store one integer. Unknown codes return
         * Today with Today's integer.
         */
        public static RecurringType getRecurringTypeEnum(int value) {
            switch (value) {
                case 1:
                    resTitleID = 2131888530;
                    return RecurringType.Today;
                case 2:
                    resTitleID = 2131888529;
                    return RecurringType.ThisWeek;
                case 3:
                    resTitleID = 2131888528;
                    return RecurringType.ThisMonth;
                case 4:
                    resTitleID = 2131888523;
                    return RecurringType.Bydayly;
                case 5:
                    resTitleID = 2131888535;
                    return RecurringType.Byweekly;
                case 6:
                    resTitleID = 2131888533;
                    return RecurringType.Byweekday;
                case 7:
                    resTitleID = 2131888534;
                    return RecurringType.Byweekend;
                case 8:
                    resTitleID = 2131888524;
                    return RecurringType.Bymonthly;
                case 9:
                    resTitleID = 2131888527;
                    return RecurringType.Byquaterly;
                case 10:
                    resTitleID = 2131888536;
                    return RecurringType.Byyearly;
                case 11:
                    resTitleID = 2131888532;
                    return RecurringType.Bytwoweekly;
                case 12:
                    resTitleID = 2131888531;
                    return RecurringType.Bytwomonthly;
                case 13:
                    resTitleID = 2131888526;
                    return RecurringType.Other;
                case 14:
                    resTitleID = 2131888525;
                    return RecurringType.NextMonth;
                default:
                    resTitleID = 2131888530;
                    return RecurringType.Today;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Two filters and All, coded 0 to 2, with All last rather than first.
     */
    public static enum ShoppingFilter {
        NoShopping(0),
        OnlyShopping(1),
        All(2);

        public int value;

        ShoppingFilter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes start at 1, so 0 matches neither file type.
     */
    public static enum ExportFileType {
        Excel(1),
        Pdf(2);

        public int value;

        ExportFileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ReportSource {
        Today(0),
        ThisWeek(1),
        Category(2),
        Event(3),
        Payee(4),
        DebtLoan(5),
        Transfer(6),
        AnalysisReport(7),
        AnalysisReportIncome(8),
        Giver(9),
        Time(10),
        TrendReportDay(11);

        public int value;

        ReportSource(int value) {
            this.value = value;
        }

        /**
         * Compares against each constant's current getValue(), so after setValue changes a code
         * the names follow the new numbers. Today is not tested and is the result for 0 and any
         * unmatched code.
         */
        public static String getName(int value) {
            if (value == ThisWeek.getValue()) {
                return "ThisWeek";
            } else if (value == Category.getValue()) {
                return "Category";
            } else if (value == Event.getValue()) {
                return "Event";
            } else if (value == Payee.getValue()) {
                return "Payee";
            } else if (value == DebtLoan.getValue()) {
                return "DebtLoan";
            } else if (value == Transfer.getValue()) {
                return "Transfer";
            } else if (value == AnalysisReport.getValue()) {
                return "AnalysisReport";
            } else if (value == AnalysisReportIncome.getValue()) {
                return "AnalysisReportIncome";
            } else if (value == Giver.getValue()) {
                return "Giver";
            } else if (value == Time.getValue()) {
                return "Time";
            } else if (value == TrendReportDay.getValue()) {
                return "TrendReportDay";
            }
            return "Today";
        }

        public int getValue() {
            return value;
        }

        /**
         * Changes the shared constant's code, which also changes what getName matches.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    public static enum DataChangeAction {
        Add(0),
        Edit(1),
        Delete(2),
        Change(3);

        public int value;

        DataChangeAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum BalanceReportPeriod {
        Current(0),
        Month(1),
        Quarter(2),
        Year(3),
        Other(4);

        public int value;

        BalanceReportPeriod(int value) {
            this.value = value;
        }

        /**
         * Tests four constants; Other (4) and every unmatched code return Other.
         */
        public static String getName(int value) {
            if (value == Month.getValue()) {
                return "Month";
            } else if (value == Quarter.getValue()) {
                return "Quarter";
            } else if (value == Year.getValue()) {
                return "Year";
            } else if (value == Current.getValue()) {
                return "Current";
            }
            return "Other";
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static enum ReportTimeOption {
        Month(0),
        Quarter(1),
        Year(2),
        Other(3),
        Payee(4),
        Giver(5),
        TrendReportMonth(6),
        TrendReportYear(7),
        Current(8),
        IncomeReportMonth(9),
        IncomeReportYear(10);

        public int value;

        ReportTimeOption(int value) {
            this.value = value;
        }

        /**
         * Tests eight constants against their current codes; every other code yields Other.
         */
        public static String getName(int value) {
            if (value == Month.getValue()) {
                return "Month";
            } else if (value == Quarter.getValue()) {
                return "Quarter";
            } else if (value == Year.getValue()) {
                return "Year";
            } else if (value == Payee.getValue()) {
                return "Payee";
            } else if (value == Giver.getValue()) {
                return "Giver";
            } else if (value == TrendReportMonth.getValue()) {
                return "TrendReportMonth";
            } else if (value == TrendReportYear.getValue()) {
                return "TrendReportYear";
            } else if (value == Current.getValue()) {
                return "Current";
            }
            return "Other";
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static enum DashboardReportType {
        Today(0),
        ThisWeek(1),
        ThisMonth(2),
        ThisYear(3),
        All(4),
        Quarter(5);

        public int value;

        DashboardReportType(int value) {
            this.value = value;
        }

        /**
         * Code 4 has no case and returns All, the constant whose code is 4, through the default,
         * as do unknown codes.
         */
        public static DashboardReportType getReportType(int value) {
            switch (value) {
                case 0:
                    return DashboardReportType.Today;
                case 1:
                    return DashboardReportType.ThisWeek;
                case 2:
                    return DashboardReportType.ThisMonth;
                case 3:
                    return DashboardReportType.ThisYear;
                case 5:
                    return DashboardReportType.Quarter;
                default:
                    return DashboardReportType.All;
            }
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static enum FontWeight {
        Regular(0),
        Medium(1),
        Bold(2);

        public int value;

        FontWeight(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Terms coded 0 to 7; the lookup below stores a per-term integer in the static resTitle.
     */
    public static enum GoalSavingTerm {
        OneMonth(0),
        ThreeMonth(1),
        SixMonth(2),
        OneYear(3),
        TwoYear(4),
        FiveYear(5),
        TenYear(6),
        Other(7);

        public static int resTitle;
        public int value;

        GoalSavingTerm(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 7 return their constant and store its integer in resTitle; unknown codes
         * return OneMonth.
         */
        public static GoalSavingTerm getTimeGoalSaving(int value) {
            switch (value) {
                case 0:
                    resTitle = 2131887695;
                    return GoalSavingTerm.OneMonth;
                case 1:
                    resTitle = 2131887701;
                    return GoalSavingTerm.ThreeMonth;
                case 2:
                    resTitle = 2131887699;
                    return GoalSavingTerm.SixMonth;
                case 3:
                    resTitle = 2131887696;
                    return GoalSavingTerm.OneYear;
                case 4:
                    resTitle = 2131887703;
                    return GoalSavingTerm.TwoYear;
                case 5:
                    resTitle = 2131887693;
                    return GoalSavingTerm.FiveYear;
                case 6:
                    resTitle = 2131887700;
                    return GoalSavingTerm.TenYear;
                case 7:
                    resTitle = 2131887697;
                    return GoalSavingTerm.Other;
                default:
                    return GoalSavingTerm.OneMonth;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static enum GoalSavingFilter {
        Deposit(0),
        Use(1),
        ALL(2);

        public int value;

        GoalSavingFilter(int value) {
            this.value = value;
        }

        /**
         * Codes 0 and 1 map directly; 2 and every other code give ALL.
         */
        public static GoalSavingFilter getGoalSaving(int value) {
            switch (value) {
                case 0:
                    return GoalSavingFilter.Deposit;
                case 1:
                    return GoalSavingFilter.Use;
                default:
                    return GoalSavingFilter.ALL;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
