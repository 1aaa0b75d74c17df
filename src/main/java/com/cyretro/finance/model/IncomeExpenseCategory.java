/*
 * Models one income/expense category as a flat bean: ID, name, type, parent ID and name, sort
 * order, dictionary key, system flag and image name. It also holds fields such as IsSelected,
 * isExpanded, isEditCategory, useCount and totalAmount, which IncomeExpenseCategorySerializer does
 * not write. Constructors and the createIncomeCategory factory fill the bean.
 * isDictionaryKeyPrivate classifies it by DictionaryKey against five debt/loan enum values, and
 * getResourceIconPath turns ImageName into an icon path through CommonUtils. The ten fields marked
 * @JsonSerializeQueue are the same ten the serializer writes; it adds ModifiedDate as an eleventh
 * property.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.List;
import com.google.gson.Gson;

/**
 * Class nhóm thu chi: Lương, Thưởng, ...
 * 
 */
@JsonSerializeQueueClass
public class IncomeExpenseCategory extends BaseEntity {

	@JsonSerializeQueue
	private boolean IsLiked = false;

	private double totalAmount = 0;
	private String ModifiedDate;
	@JsonSerializeQueue
	private String IncomeExpenseCategoryNote;
	private String IncomeExpenseCategoryParentName;
	/**
	 * CanSelect is true after every constructor because of this initializer; none of the
	 * constructors assign it, so only setCanSelect or Gson input can clear it.
	 */
	private boolean CanSelect = true;
	/**
	 * useCount is a boxed Integer, so it stays null rather than 0 until setUseCount is called, and
	 * callers that unbox it must handle null.
	 */
	private Integer useCount;
	@JsonSerializeQueue
	private int SortOrder;
	@JsonSerializeQueue
	private int DictionaryKey;
	@JsonSerializeQueue
	private boolean IsSystem;

	@JsonSerializeQueue
	private String IncomeExpenseCategoryParentID;

	@JsonSerializeQueue
	private int IncomeExpenseCategoryType;

	private boolean IsHasTransaction;

	/**
	 * Loại icon cho vào bảng này
	 */
	@JsonSerializeQueue
	private String ImageName;

	/**
	 * IncomeExpenseCategoryNameNew is independent of IncomeExpenseCategoryName; nothing in this
	 * class copies one into the other, and it is neither annotated nor serialized.
	 */
	private String IncomeExpenseCategoryNameNew;

	private boolean isTransactionFee;

	@JsonSerializeQueue
	private String IncomeExpenseCategoryID;

	@JsonSerializeQueue
	private String IncomeExpenseCategoryName;
	private boolean IsSelected;
	private boolean isExpanded;
	private boolean isEditCategory;

	/**
	 * Returns true only when DictionaryKey equals the value of one of five DebtLoanType constants
	 * (DiVay, ThuNo, ChoVay, TraNo, LaiTietKiem); any other key yields false.
	 */
	public boolean isDictionaryKeyPrivate() {
		try {
			return DictionaryKey == CommonEnum.DebtLoanType.DiVay.getValue()
					|| DictionaryKey == CommonEnum.DebtLoanType.ThuNo.getValue()
					|| DictionaryKey == CommonEnum.DebtLoanType.ChoVay.getValue()
					|| DictionaryKey == CommonEnum.DebtLoanType.TraNo.getValue()
					|| DictionaryKey == CommonEnum.DebtLoanType.LaiTietKiem.getValue();
		} catch (Exception e) {
			// Any exception from the enum lookups is logged under a fixed tag and the method falls
			// through to false, so callers never see an exception from this check.
			CommonUtils.logException(e, "CategoryAdapter checkDiction");

		}
		return false;
	}

	/**
	 * Gson also uses this constructor when createIncomeCategory parses its literal, so ImageName
	 * starts as AppConstants.unknownImageName and is then overwritten if the JSON carries an
	 * ImageName key.
	 */
	public IncomeExpenseCategory() {
		setImageName(AppConstants.unknownImageName);
	}

	/**
	 * Unlike the other two constructors, this one stores ImageName exactly as passed, so a null
	 * argument leaves ImageName null instead of the unknown-image default; every other field keeps
	 * its Java or initializer default.
	 */
	public IncomeExpenseCategory(int IncomeExpenseCategoryType, String ImageName) {
		this.IncomeExpenseCategoryType = IncomeExpenseCategoryType;
		this.ImageName = ImageName;
	}

	/**
	 * IsSystem is a boxed Boolean unboxed into a primitive field, so passing null throws
	 * NullPointerException. ImageName is not a parameter and is always set to
	 * AppConstants.unknownImageName, so callers needing a real icon must call setImageName
	 * afterwards.
	 */
	public IncomeExpenseCategory(String IncomeExpenseCategoryID, String IncomeExpenseCategoryName,
			int IncomeExpenseCategoryType, String IncomeExpenseCategoryParentID, int DictionaryKey, Boolean IsSystem,
			String ModifiedDate, String IncomeExpenseCategoryNote, String IncomeExpenseCategoryParentName,
			int SortOrder) {
		this.IncomeExpenseCategoryID = IncomeExpenseCategoryID;
		this.IncomeExpenseCategoryName = IncomeExpenseCategoryName;
		this.IncomeExpenseCategoryType = IncomeExpenseCategoryType;
		this.IncomeExpenseCategoryParentID = IncomeExpenseCategoryParentID;
		this.DictionaryKey = DictionaryKey;
		this.IsSystem = IsSystem;
		this.ModifiedDate = ModifiedDate;
		this.IncomeExpenseCategoryNote = IncomeExpenseCategoryNote;
		this.IncomeExpenseCategoryParentName = IncomeExpenseCategoryParentName;
		this.SortOrder = SortOrder;
		this.setImageName(AppConstants.unknownImageName);
	}

	/**
	 * Builds a fixed system category by parsing a JSON literal with Gson, which maps each key
	 * straight to the field of the same name, such as DictionaryKey or IsSystem. Keys absent from
	 * the literal, such as IsLiked, IncomeExpenseCategoryParentID and totalAmount, keep their
	 * constructor and initializer defaults. Each call returns a new instance.
	 */
	public static IncomeExpenseCategory createIncomeCategory() {
		String category = "{\"CanSelect\":true,\"DictionaryKey\":57,\"ImageName\":\"THU_di_vay.png\",\"IncomeExpenseCategoryID\":\"17d2e303-5dd5-4b03-8ade-9b1ff095487a\",\"IncomeExpenseCategoryName\":\"\u0110i vay\",\"IncomeExpenseCategoryType\":0,\"IsHasTransaction\":false,\"IsSelected\":false,\"IsSystem\":true,\"SortOrder\":57,\"isExpanded\":false}";
		return new Gson().fromJson(category, IncomeExpenseCategory.class);
	}

	/**
	 * @return the dictionaryKey
	 */
	public int getDictionaryKey() {
		return DictionaryKey;
	}

	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return ImageName;
	}

	/**
	 * @return the incomeExpenseCategoryID
	 */
	public String getIncomeExpenseCategoryID() {
		return IncomeExpenseCategoryID;
	}

	/**
	 * @return the incomeExpenseCategoryName
	 */
	public String getIncomeExpenseCategoryName() {
		return IncomeExpenseCategoryName;
	}

	public String getIncomeExpenseCategoryNameNew() {
		return IncomeExpenseCategoryNameNew;
	}

	/**
	 * @return the incomeExpenseCategoryNote
	 */
	public String getIncomeExpenseCategoryNote() {
		return IncomeExpenseCategoryNote;
	}

	/**
	 * @return the incomeExpenseCategoryParentID
	 */
	public String getIncomeExpenseCategoryParentID() {
		return IncomeExpenseCategoryParentID;
	}

	/**
	 * @return the incomeExpenseCategoryParentName
	 */
	public String getIncomeExpenseCategoryParentName() {
		return IncomeExpenseCategoryParentName;
	}

	/**
	 * @return the incomeExpenseCategoryType
	 */
	public int getIncomeExpenseCategoryType() {
		return IncomeExpenseCategoryType;
	}

	/**
	 * The primitive isExpanded is boxed on return, so this never returns null.
	 */
	public Boolean getIsExpanded() {
		return isExpanded;
	}

	public boolean getIsSystem() {
		return IsSystem;
	}

	public List<DebtLoanReportEntity> getListDebtLoanReport() {
		return listDebtLoanReport;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	/**
	 * Delegates to CommonUtils.getIconCategoryPath with the current ImageName and a fixed true
	 * flag, so the path follows whatever a constructor or setImageName last stored.
	 */
	public String getResourceIconPath() {
		return CommonUtils.getIconCategoryPath(this.ImageName, true);
	}

	public int getSortOrder() {
		return SortOrder;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public boolean isCanSelect() {
		return CanSelect;
	}

	public boolean isEditCategory() {
		return isEditCategory;
	}

	public boolean isIsHasTransaction() {
		return IsHasTransaction;
	}

	public boolean isIsSelected() {
		return IsSelected;
	}

	public boolean isLiked() {
		return IsLiked;
	}

	public boolean isTransactionFee() {
		return isTransactionFee;
	}

	public void setCanSelect(boolean canSelect) {
		CanSelect = canSelect;
	}

	/**
	 * @param dictionaryKey the dictionaryKey to set
	 */
	public void setDictionaryKey(int dictionaryKey) {
		this.DictionaryKey = dictionaryKey;
	}

	public void setEditCategory(boolean isEditCategory) {
		this.isEditCategory = isEditCategory;
	}

	/**
	 * @param imageName the imageName to set
	 */
	public void setImageName(String imageName) {
		this.ImageName = imageName;
	}

	/**
	 * @param IncomeExpenseCategoryID the incomeExpenseCategoryID to set
	 */
	public void setIncomeExpenseCategoryID(String IncomeExpenseCategoryID) {
		this.IncomeExpenseCategoryID = IncomeExpenseCategoryID;
	}

	/**
	 * @param incomeExpenseCategoryName the incomeExpenseCategoryName to set
	 */
	public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
		this.IncomeExpenseCategoryName = incomeExpenseCategoryName;
	}

	public void setIncomeExpenseCategoryNameNew(String IncomeExpenseCategoryNameNew) {
		this.IncomeExpenseCategoryNameNew = IncomeExpenseCategoryNameNew;
	}

	/**
	 * @param incomeExpenseCategoryNote the incomeExpenseCategoryNote to set
	 */
	public void setIncomeExpenseCategoryNote(String incomeExpenseCategoryNote) {
		this.IncomeExpenseCategoryNote = incomeExpenseCategoryNote;
	}

	/**
	 * @param incomeExpenseCategoryParentID the incomeExpenseCategoryParentID to
	 *                                      set
	 */
	public void setIncomeExpenseCategoryParentID(String incomeExpenseCategoryParentID) {
		this.IncomeExpenseCategoryParentID = incomeExpenseCategoryParentID;
	}

	/**
	 * @param incomeExpenseCategoryParentName the incomeExpenseCategoryParentName to
	 *                                        set
	 */
	public void setIncomeExpenseCategoryParentName(String incomeExpenseCategoryParentName) {
		this.IncomeExpenseCategoryParentName = incomeExpenseCategoryParentName;
	}

	/**
	 * @param incomeExpenseCategoryType the incomeExpenseCategoryType to set
	 */
	public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
		this.IncomeExpenseCategoryType = incomeExpenseCategoryType;
	}

	/**
	 * The boxed argument is unboxed into the primitive field, so null throws NullPointerException.
	 */
	public void setIsExpanded(Boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setIsHasTransaction(boolean isHasTransaction) {
		this.IsHasTransaction = isHasTransaction;
	}

	public void setIsSelected(boolean isSelected) {
		this.IsSelected = isSelected;
	}

	public void setIsSystem(boolean isSystem) {
		this.IsSystem = isSystem;
	}

	public void setListDebtLoanReport(List<DebtLoanReportEntity> listDebtLoanReport) {
		this.listDebtLoanReport = listDebtLoanReport;
	}

	public void setLiked(boolean liked) {
		IsLiked = liked;
	}

	public void setModifiedDate(String modifiedDate) {
		this.ModifiedDate = modifiedDate;
	}

	public void setSortOrder(int sortOrder) {
		this.SortOrder = sortOrder;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTransactionFee(boolean isTransactionFee) {
		this.isTransactionFee = isTransactionFee;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	/**
	 * Declared after the accessors. It stays null until setListDebtLoanReport stores the caller's
	 * list reference, which getListDebtLoanReport then returns as is, so later changes to that
	 * list show through.
	 */
	private List<DebtLoanReportEntity> listDebtLoanReport;

}
