/*
 * Holds a flat table of public static String labels, nearly all beginning with "MH_", and no
 * methods, so other code reads them directly by class name. Every field is static, so one copy of
 * each value is shared across the whole process. Several values are equal to each other or are
 * exact prefixes of other values, so code that compares them by equality or by prefix must allow
 * for that.
 */
package unnamed;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries
 * nothing, because every member is static.
 */
public class FragmentConstants {

    /**
     * None of these fields is final, so any code can reassign one at run time and every later
     * reader sees the new value; a reassigned field no longer refers to the interned literal, so
     * an == test against the literal stops matching while equals still depends only on the
     * characters.
     */
    public static String chooseAccountType = "MH_chọn_loại_TK";

    public static String reportCurrentDisplay = "MH_BC_THTC_hiện_tại";

    public static String ledgerHistoryList = "MH_DS_lịch_sử_HMC";

    public static String settlementResult = "MH_kết_quả_quyết_toán_thuế";

    /**
     * This value has a space between its last two words where every other value uses underscores,
     * so a caller building or matching the string must include that space exactly.
     */
    public static String chooseMoneyType = "MH_chọn_loại_tiền tệ";

    public static String reportMonth = "MH_BC_THTC_Tháng";

    /**
     * The values contain Vietnamese characters with diacritics, and String.equals compares UTF-16
     * units, so an equal-looking string in a different Unicode normalization form does not match.
     */
    public static String categoryList = "MH_hạng_mục_thu_chi";

    /**
     * "MH_chia_tiền" is an exact prefix of splitPercentPart and splitDifference, so a startsWith
     * test on this value also matches those two.
     */
    public static String splitMoney = "MH_chia_tiền";

    /**
     * Holds the same characters as notifyReminderSetting, so an equality test cannot tell the two
     * fields apart.
     */
    public static String notifyReminderBefore = "MH_thông_báo_nhắc_trước";

    public static String reportQuarter = "MH_BC_THTC_Quý";

    public static String chooseCategoryIcon = "MH_chọn_icon_hạng_mục";

    public static String splitPercentPart = "MH_chia_tiền_phần_trăm";

    public static String accountNumberList = "MH_DS_STK";

    public static String reportYear = "MH_BC_THTC_Năm";

    public static String chooseParentCategory = "MH_chọn_hạng_mục_cha";

    public static String splitDifference = "MH_chia_tiền_chênh_lệch";

    public static String accountNumberDetail = "MH_chi_tiết_STK";

    public static String reportCustomChoose = "MH_BC_THTC_Tùy_chọn";

    public static String addEditCategory = "MH_thêm_sửa_hạng_mục_thu_chi";

    public static String setupWidget = "MH_thiết_lập_widget";

    public static String addEditAccountNumber = "MH_thêm_sửa_STK";

    public static String reportByMonth = "MH_BC_THTC_theo_tháng";

    public static String moveCategory = "MH_chuyển_hạng_mục_thu_chi";

    public static String generalSettings = "MH_cài_đặt_chung";

    public static String bankList = "MH_DS_ngân_hàng";

    public static String reportByCategory = "MH_BC_THTC_theo_hạng_mục";

    public static String shoppingList = "MH_DS_mua_sắm";

    public static String chooseDateFormat = "MH_chọn_định_dạng_thời_gian";

    public static String supplierList = "MH_DS_nhà_cung_cấp";

    public static String chooseReportParams = "MH_chọn_tham_số_BC";

    public static String shoppingDetail = "MH_chi_tiết_mua_sắm";

    public static String securityCode = "MH_mã_bảo_vệ";

    /**
     * "MH_trả_lãi" is an exact prefix of returnPer ("MH_trả_lãi_theo"), so a prefix match on this
     * value also selects that one.
     */
    public static String answerQuestion = "MH_trả_lãi";

    /**
     * Exact prefix of expenseAnalysisDaily, expenseAnalysisMonthly and expenseAnalysisYearly, each
     * of which adds one more underscore-separated word.
     */
    public static String expenseAnalysis = "MH_BC_phân_tích_chi_tiêu";

    public static String editShoppingList = "MH_sửa_DS_mua_sắm";

    public static String setupMainScreen = "MH_thiết_lập_màn_hình_chính";

    public static String dueDate = "MH_khi_đến_hạn";

    public static String expenseAnalysisDaily = "MH_BC_phân_tích_chi_tiêu_ngày";

    public static String chooseShoppingItems = "MH_chọn_mặt_hàng_cần_mua";

    public static String setupCurrency = "MH_thiết_lập_tiền_tệ";

    public static String withdrawPart = "MH_rút_một_phần";

    public static String expenseAnalysisMonthly = "MH_BC_phân_tích_chi_tiêu_tháng";

    public static String addShoppingItem = "MH_thêm_mặt_hàng_DS_mua_sắm";

    public static String exchangeRateConversion = "MH_tỷ_giá_quy_đổi";

    public static String depositToAccount = "MH_gửi_thêm_vào_STK";

    public static String expenseAnalysisYearly = "MH_BC_phân_tích_chi_tiêu_năm";

    public static String addShoppingGroup = "MH_thêm_nhóm_hàng_DS_mua_sắm";

    /**
     * Exact prefix of setupDataTime, which only appends "_thời_gian".
     */
    public static String setupData = "MH_cài_đặt_dữ_liệu";

    public static String settleAccount = "MH_tất_toán_STK";

    /**
     * Exact prefix of incomeAnalysisDaily, incomeAnalysisMonthly and incomeAnalysisYearly; it does
     * not prefix financialReport, because the word after "phân_tích_" differs.
     */
    public static String incomeAnalysis = "MH_BC_phân_tích_thu";

    public static String periodicRecord = "MH_ghi_chép_định_kỳ";

    public static String syncData = "MH_đồng_bộ_dữ_liệu";

    public static String dueTerm = "MH_kỳ_hạn";

    public static String incomeAnalysisDaily = "MH_BC_phân_tích_thu_ngày";

    public static String periodicSetting = "MH_ghi_định_kỳ";

    public static String fetchDataFromServer = "MH_lấy_dữ_liệu_từ_máy_chủ";

    public static String accumulationList = "MH_DS_tích_lũy";

    public static String incomeAnalysisMonthly = "MH_BC_phân_tích_thu_tháng";

    public static String upcomingRecord = "MH_sắp_ghi";

    public static String deleteData = "MH_xóa_dữ_liệu";

    public static String addEditAccumulation = "MH_thêm_sửa_TK_tích_lũy";

    public static String incomeAnalysisYearly = "MH_BC_phân_tích_thu_năm";

    public static String periodicIncomeExpense = "MH_thu_chi_định_kỳ";

    /**
     * Holds the same characters as chooseLanguage, so matching by value cannot tell which of the
     * two fields was used.
     */
    public static String chooseLanguageMenu = "MH_chọn_ngôn_ngữ";

    public static String accumulationAccountDetail = "MH_chi_tiết_TK_tích_lũy";

    /**
     * Exact prefix of loanRemaining and loanLend, so a startsWith check on this value matches all
     * three loan report values.
     */
    public static String loanReport = "MH_BC_vay_nợ";

    public static String frequentRepeat = "MH_tần_suất_lặp_lại";

    public static String rateApp = "MH_đánh_giá_ứng_dụng";

    public static String accumulationDuration = "MH_tích_lũy_trong_bao_lâu";

    public static String loanRemaining = "MH_BC_vay_nợ_còn_nợ";

    /**
     * Equal by value to notifyReminderBefore, so the two fields are interchangeable wherever
     * strings are compared with equals.
     */
    public static String notifyReminderSetting = "MH_thông_báo_nhắc_trước";

    public static String feedbackDevelopment = "MH_góp_ý_vs_nhà_phát_triển";

    /**
     * "MH_ghi_chép" is an exact prefix of recordIncomeExpense, recordTemplate, recordTransfer,
     * recordBalanceAdjust and periodicRecord, so a prefix test on it matches every one of them.
     */
    public static String recordNote = "MH_ghi_chép";

    public static String loanLend = "MH_BC_vay_nợ_cho_vay";

    public static String transferMonthly = "MH_chuyển_khoản_định_kỳ";

    /**
     * This value contains an ampersand, a character that no other value in the class uses.
     */
    public static String helpAndInfo = "MH_trợ_giúp_&_thông_tin";

    public static String recordIncomeExpense = "MH_ghi_chép_thu_chi";

    public static String loanDetail = "MH_chi_tiết_vay_nợ";

    public static String recordTemplate = "MH_ghi_chép_mẫu";

    public static String fanpageFacebook = "MH_fanpage_facebook";

    public static String recordHistory = "MH_lịch_sử_ghi_chép";

    public static String chooseReportTime = "MH_chọn_thời_gian_BC";

    public static String groupTransferEvent = "MH_chuyến_đi_sự_kiện_nhóm";

    public static String websiteHelp = "MH_website_help";

    public static String setupDataTime = "MH_cài_đặt_dữ_liệu_thời_gian";

    public static String reportTargetIncomeExpense = "MH_BC_đối_tượng_thu_chi";

    public static String groupTransferFollowing = "MH_chuyến_đi_nhóm_đang_theo_dõi";

    public static String updateNewVersion = "MH_cập_nhật_bản_mới";

    public static String filterByDay = "MH_lọc_thời_gian_theo_ngày";

    public static String reportTargetExpense = "MH_BC_đối_tượng_chi";

    public static String setupSplitMoney = "MH_thiết_lập_chia_tiền";

    public static String verifyEmail = "MH_xác_thực_email";

    public static String filterByWeek = "MH_lọc_thời_gian_theo_tuần";

    /**
     * "MH_BC_đối_tượng_thu" is an exact prefix of reportTargetIncomeExpense ("…_thu_chi"), so a
     * startsWith test for this value also accepts that one.
     */
    public static String reportTargetIncome = "MH_BC_đối_tượng_thu";

    public static String totalToSplit = "MH_tổng_tiền_cần_chia";

    public static String changeEmail = "MH_thay_đổi_email";

    public static String filterByMonth = "MH_lọc_thời_gian_theo_tháng";

    public static String transferEvent = "MH_BC_chuyến_đi_sự_kiện";

    public static String numberToSplit = "MH_số_người_cần_chia";

    public static String chooseFrequency = "MH_chọn_tần_suất_lặp";

    public static String filterByQuarter = "MH_lọc_thời_gian_theo_quý";

    public static String transferFollowingGroup = "MH_BC_chuyến_đi_đang_theo_dõi";

    public static String transferGroupMembers = "MH_DS_thành_viên_chuyến_đi";

    public static String chooseAccountOnly = "MH_chọn_TK";

    public static String introScreen = "MH_intro";

    public static String filterByCustom = "MH_lọc_thời_gian_theo_tùy_chọn";

    public static String transferEndedEvent = "MH_BC_chuyến_đi_đã_kết_thúc";

    public static String splitMemberList = "MH_thành_viên_chia_tiền";

    public static String chooseMultipleAccounts = "MH_chọn_nhiều_TK";

    /**
     * The only value that does not begin with "MH_"; it starts with "Tab_" and holds introScreen's
     * value after "Tab_trong_", so a check for the "MH_" prefix excludes it.
     */
    public static String introTab = "Tab_trong_MH_intro";

    public static String chooseCategory = "MH_chọn_hạng_mục";

    public static String transferDetail = "MH_BC_chi_tiết_chuyến_đi";

    public static String nonSplitMember = "MH_thành_viên_không_chia_tiền";

    public static String yearTotal = "MH_tổng_kết_năm";

    public static String chooseLanguage = "MH_chọn_ngôn_ngữ";

    public static String categoryExpenseList = "MH_DS_hạng_mục_chi";

    /**
     * Exact prefix of financialReportByGroup, which appends "_tỉ_lệ_các_nhóm".
     */
    public static String financialReport = "MH_BC_phân_tích_tài_chính";

    public static String splitResult = "MH_kết_quả_chia";

    public static String createPair = "MH_tạo_câu_đối";

    public static String registerAccount = "MH_đăng_ký_TK";

    public static String categoryIncomeList = "MH_DS_hạng_mục_thu";

    public static String setupFinancialReport = "MH_thiết_lập_BC_phân_tích_tài_chính";

    public static String transferGroupHistory = "MH_lịch_sử_ghi_chuyến_đi_nhóm";

    public static String setupNoteDetailDisplay = "MH_thiết_lập_hiển_thị_chi_tiết_ghi_chép";

    public static String enterOtp = "MH_nhập_mã_OTP";

    public static String debtCategoryList = "MH_DS_hạng_mục_vay_nợ";

    public static String financialReportByGroup = "MH_BC_phân_tích_tài_chính_tỉ_lệ_các_nhóm";

    public static String transferIncomeExpenseAid = "MH_chuyến_đi_thu_chi_tài_trợ";

    public static String confirmTerms = "MH_xác_nhận_điều_khoản_đăng_ký";

    public static String termsOfUse = "MH_điều_khoản_sử_dụng";

    public static String sortCategory = "MH_sắp_xếp_hạng_mục_thu_chi";

    public static String other = "MH_khác";

    public static String transferGroupDetail = "MH_chi_tiết_chuyến_đi_nhóm";

    public static String chooseCurrency = "MH_chọn_đồng_tiền_chính";

    /**
     * Exact prefix of addTemplateIncome and addTemplateExpense, which append "_thu" and "_chi"
     * respectively.
     */
    public static String addTemplateRecord = "MH_thêm_ghi_chép_mẫu";

    public static String personalInfo = "MH_thông_tin_cá_nhân";

    public static String transferGroupEnded = "MH_chuyến_đi_nhóm_đã_kết_thúc";

    public static String currencyList = "MH_DS_loại_tiền_tệ";

    public static String addTemplateIncome = "MH_thêm_ghi_chép_mẫu_thu";

    public static String myQrCode = "MH_mã_QR_của_bạn";

    public static String addTransferGroup = "MH_thêm_chuyến_đi_nhóm";

    public static String enterInitialBalance = "MH_nhập_số_tiền_cho_ví_khởi_tạo";

    public static String addTemplateExpense = "MH_thêm_ghi_chép_mẫu_chi";

    public static String viewRepresentativeImage = "MH_xem_ảnh_đại_diện";

    public static String addMember = "MH_thêm_thành_viên";

    public static String login = "MH_đăng_nhập";

    public static String trash = "MH_thùng_rác";

    public static String upgradePremium = "MH_nâng_cấp_premium";

    public static String plannedIncomeExpense = "MH_dự_thu_chi";

    public static String forgotPassword = "MH_quên_mật_khẩu";

    public static String transferPersonalEvent = "MH_chuyến_đi_cá_nhân_sự_kiện";

    public static String enterVoucher = "MH_nhập_mã_voucher";

    public static String editPlannedIncomeExpense = "MH_thêm_sửa_dự_thu_chi";

    public static String quickLogin = "MH_đăng_nhập_nhanh";

    public static String personalTransferOngoing = "MH_chuyến_đi_cá_nhân_đang_diễn_ra";

    public static String changePersonalInfo = "MH_thay_đổi_thông_tin_cá_nhân";

    public static String exportData = "MH_xuất_khẩu_dữ_liệu";

    public static String overview = "MH_tổng_quan";

    public static String personalTransferEnded = "MH_chuyến_đi_cá_nhân_đã_kết_thúc";

    public static String linkAccount = "MH_liên_kết_TK";

    public static String interestLookup = "MH_tra_cứu_tỷ_giá";

    public static String notificationList = "MH_DS_thông_báo";

    public static String incomeExpenseWithWhom = "MH_thu_chi_với_ai";

    public static String changePassword = "MH_đổi_mật_khẩu";

    public static String loanInterestCalc = "MH_tính_lãi_vay";

    public static String enterReferralCode = "MH_nhập_mã_người_giới_thiệu";

    public static String chooseLocation = "MH_chọn_địa_điểm";

    public static String changeLoginName = "MH_đổi_tên_đăng_nhập";

    public static String loanCalc = "MH_tính_toán_khoản_vay";

    public static String personalizeHome = "MH_cá_nhân_hóa_giao_diện_MH_chính";

    public static String chooseLenderBorrower = "MH_chọn_người_đi_vay_cho_vay";

    public static String pointsOfYou = "MH_xu_của_bạn";

    public static String returnPer = "MH_trả_lãi_theo";

    public static String chooseRate = "MH_chọn_tỷ_giá";

    public static String recentPeople = "MH_người_gần_đây";

    public static String transactionHistory = "MH_lịch_sử_giao_dịch_xu";

    public static String debtHistory = "MH_lịch_trả_nợ";

    public static String chooseHmc = "MH_chọn_HMC";

    public static String contactPeople = "MH_người_trong_danh_bạ";

    public static String allPoints = "MH_tất_cả_xu";

    public static String trackLoan = "MH_theo_dõi_khoản_vay";

    public static String account = "MH_TK";

    public static String scanMessage = "MH_scan_tin_nhắn";

    public static String receivedPoints = "MH_đã_nhận_xu";

    public static String savingShare = "MH_tiết_kiệm_gửi_góp";

    public static String accountList = "MH_DS_TK_thường";

    public static String scanInvoice = "MH_scan_hóa_đơn";

    public static String pointsInUse = "MH_xu_đang_dùng";

    public static String receivedAtMaturity = "MH_nhận_được_cuối_kỳ";

    public static String accountRecordList = "MH_DS_ghi_chép_TK";

    public static String recordTransfer = "MH_ghi_chép_chuyển_khoản";

    public static String sharePoints = "MH_chia_sẻ_xu";

    public static String monthlyNeedSend = "MH_cần_gửi_hàng_tháng";

    public static String shareAccount = "MH_chia_sẻ_TK";

    public static String recordBalanceAdjust = "MH_ghi_chép_điều_chỉnh_số_dư";

    public static String listHmc = "MH_DS_HMC";

    public static String personalIncomeTax = "MH_thuế_thu_nhập_cá_nhân";

    public static String addShareMember = "MH_thêm_thành_viên_để_chia_sẻ_TK";

    public static String report = "MH_báo_cáo";

    public static String budgetDetail = "MH_chi_tiết_ngân_sách";

    public static String addEditHmc = "MH_thêm_sửa_HMC";

    public static String taxCalc = "MH_tính_TTNCN";

    public static String qrScanCamera = "MH_camera_quét_QR";

    public static String currentFinancial = "MH_tài_chính_hiện_tại";

    public static String chooseMultipleCategories = "MH_chọn_nhiều_hạng_mục";

    public static String taxResult = "MH_kết_quả_tính_thuế";

    public static String shareMemberList = "MH_DS_thành_viên_chia_sẻ";

    public static String currentFinancialDetail = "MH_chi_tiết_tài_chính_hiện_tại";

    public static String hmcDetail = "MH_chi_tiết_HMC";

    public static String settleByMonth = "MH_quyết_toán_theo_tháng";

    public static String addEditAccount = "MH_thêm_sửa_TK";

    /**
     * "MH_BC_THTC" is an exact prefix of reportCurrentDisplay, reportMonth, reportQuarter,
     * reportYear, reportCustomChoose, reportByMonth and reportByCategory, so a startsWith check on
     * it matches all seven as well as itself.
     */
    public static String reportCategory = "MH_BC_THTC";

    public static String hmcExpenseDetail = "MH_chi_tiết_khoản_chi_HMC";

    public static String settleByYear = "MH_quyết_toán_theo_năm";
}
