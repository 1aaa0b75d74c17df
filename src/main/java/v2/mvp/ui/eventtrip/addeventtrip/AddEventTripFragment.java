package v2.mvp.ui.eventtrip.addeventtrip;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AddEventTripPresenter;
import unnamed.BaseMvpFragment;
import unnamed.EventMemberRepository;
import unnamed.EventMembersListener;
import unnamed.LoginStatusView;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.eventtrip.addeventtrip.Advanced.AdvancedFragment;
import v2.mvp.ui.eventtrip.addeventtrip.listmember.ListMemberFragment;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Nhiệm vụ: Thêm mới chuyến đi, sửa thành viên chuyến đi
 */
public class AddEventTripFragment extends BaseMvpFragment<Event, EventMembersListener> implements LoginStatusView, View.OnClickListener {
    public List<Member> members = new ArrayList<>();
    public List<Member> advanceMembers = new ArrayList<>();
    //Ngày bắt đầu chuyến đi
    public DatePickerDialogFragment startDatePicker;
    //Ngày kết thúc chuyến đi
    public DatePickerDialogFragment endDatePicker;
    @BindView(R.id.edtMoneyMember)
    public CustomEditTextMoneyV2 edtMoneyMember;
    @BindView(R.id.btnDelete)
    public LinearLayout btnDelete;
    @BindView(R.id.edtMoneyAdvance)
    public CustomEditTextMoneyV2 edtMoneyAdvance;
    @BindView(R.id.btnSaveBottom)
    public LinearLayout btnSaveBottom;
    @BindView(R.id.edtCountNumber)
    public CustomEdittext edtCountNumber;
    @BindView(R.id.cvCurencyEvent)
    public CustomViewInputDetail cvCurencyEvent;
    @BindView(R.id.cvStartDateEvent)
    public CustomViewInputDetail cvStartDateEvent;
    @BindView(R.id.cvEndDateEvent)
    public CustomViewInputDetail cvEndDateEvent;
    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;
    @BindView(R.id.lnAction)
    public LinearLayout lnAction;
    //Đây là linearLayout bao toan bộ phần đống chọn tạm ứng mới
    @BindView(R.id.layoutAdvance)
    public LinearLayout layoutAdvance;
    @BindView(R.id.llRadioGroup)
    public LinearLayout llRadioGroup;
    @BindView(R.id.llAddMemberAdvance)
    public LinearLayout llAddMemberAdvance;
    @BindView(R.id.scrollAdd)
    public MISANonFoucsingScrollView scrollAdd;
    //Là phần bao quanh công cụ có chức năng hiển thị hay ẩn
    @BindView(R.id.lnAdvance)
    public LinearLayout lnAdvance;
    @BindView(R.id.cvNameEvent)
    public CustomViewInputEditTextDetail cvNameEvent;
    @BindView(R.id.lnSeparator)
    public LinearLayout lnSeparator;
    @BindView(R.id.rbAdvanceMember)
    public RadioButton rbAdvanceMember;
    @BindView(R.id.rbEveryAdvanceMember)
    public RadioButton rbEveryAdvanceMember;
    @BindView(R.id.swCheckMember)
    public SwitchCompat swCheckMember;
    public Unbinder unbinder;
    public int advanceType;

    public void setListener(OnEventChangedListener listener) {
        this.listener = listener;
    }

    public OnEventChangedListener listener;

    private void onStartDateSelected(Date date, Locale locale) {
        try {
            getEntity().setStartDate(date);
            cvStartDateEvent.setValue(CommonUtils.formatDateToDisplay(date));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment onSaveClickListener");
        }
    }

    private void onEndDateSelected(Date date, Locale locale) {
        try {
            getEntity().setEndDate(date);
            cvEndDateEvent.setValue(CommonUtils.formatDateToDisplay(getEntity().getEndDate()));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment onSaveClickListener");
        }
    }

    /**
     * Xử lý khi chạm vào TextView số thành viên, lúc này sẽ không chọn trực tiếp được trên textVỉew mà phải dùng bàn phím
     * Do đó lúc này sẽ lock lại nếu chạm vào thì bàn phím thật sẽ hiện ra ngay lập tức.
     */
    private boolean onCountTouched(View v, MotionEvent event) {
        // The input type is set to TYPE_NULL only while the touch is passed on, so the field can
        // move its cursor without opening the keyboard by itself. The original type is then
        // restored, all text is selected so the next keystrokes replace the count, and the
        // keyboard is opened explicitly.
        CustomEdittext edittext = (CustomEdittext) v;
        int inType = edittext.getInputType();
        edittext.setInputType(InputType.TYPE_NULL);
        edittext.onTouchEvent(event);
        edittext.setInputType(inType);// restore original input type so the keyboard will appear
        edittext.selectAll();
        CommonUtils.showKeyboard(getActivity(), edittext);
        // Returning true consumes the touch, so the default EditText handling does not run a
        // second time on the same event.
        return true;
    }

    /**
     * Xử lý khi nhấn lưu
     */
    private void onRightButtonClicked(View v) {
        try {
            CommonUtils.disableViewAfterDelay(v);
            onSaveClick();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment onClick");
        }
    }

    /**
     * Nhận event của load advance
     *
     * @param couldQuantum     : Số tiền tạm ứng
     * @param advancedMembers  :  Danh sách thành viên tạm ứng
     * @param allFriendMembers :    Tất cả thành viên được add cái tiếp theo muốn thêm
     */
    private void onAdvanceSaved(double couldQuantum, List<Member> advancedMembers, List<Member> allFriendMembers) {
        try {
            advanceMembers = advancedMembers;
            edtMoneyAdvance.setValue(couldQuantum);
            edtMoneyAdvance.setCurrencyCode(entity.getCurrencyCode());
            // The returned members are appended, not substituted, so the existing entries stay in
            // the list.
            members.addAll(allFriendMembers);
            // Only in Edit mode does the count box follow the member list size after the advance
            // screen closes.
            if (editMode == CommonEnum.AddEditMode.Edit) {
                edtCountNumber.setText(String.valueOf(members.size()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment  callbackAmount");
        }
    }

    /**
     * Cuộn xuống cuối màn hình
     */
    private void scrollToBottom() {
        try {
            scrollAdd.fullScroll(ScrollView.FOCUS_DOWN);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment run");
        }
    }

    /**
     * Khi ấn vào switch, trường hợp bật thì sẽ xuất hiện thêm 1 switch để group(gồm mỗi người ứng bằng nhau, hoặc tạm ứng khác nhau)
     * Và cả 2 lựa chọn đều cho hiện số tiền tạm ứng nhấn vào sẽ nhảy ra cái để điền số tiền mỗi thành viên
     * Trường hợp còn lại thì cho nó tự ẩn các group switch.
     */
    private void onMemberSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        CommonUtils.hideKeyboard(getActivity());
        if (isChecked) {
            clearFocusView();
            CommonUtils.hideKeyboard(getActivity());
            edtMoneyMember.clearFocus();
            edtMoneyMember.hideCalculator();
            llRadioGroup.setVisibility(View.VISIBLE);
            checkEveryAdvanceMember(rbEveryAdvanceMember.isChecked());
            // The scroll is posted so that it runs after the radio group, just made visible, has
            // been laid out, and fullScroll then reaches the new bottom.
            scrollAdd.post(AddEventTripFragment.this::scrollToBottom);
        } else {
            // Turning the switch off shows the advance amount box again and hides the radio group.
            // checkAdvanceMember(false) has no effect.
            checkEveryAdvanceMember(isChecked);
            checkAdvanceMember(isChecked);
            llRadioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Là 1 buidle truyen tu fragment listmember ve nếu lưu thành công sẽ trả về list Member lưa1 ở local vaf và đếm xem có bao nhiêu thành viên qua cái int memberCount
     *
     * @param memberFriends: list member được chọn lưu
     * @param memberCount    số lượng thành viên=> sử dụng để hiện lên view
     */
    private void onMembersSelected(List<Member> memberFriends, int memberCount) {
        try {
            // The list from the member screen replaces the current one, and its count is written
            // both to the box and to the entity.
            members = memberFriends;
            edtCountNumber.setText(String.valueOf(memberCount));
            entity.setMemberCount(memberCount);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment putListMember");
        }
    }

    /**
     * Trường hợp để đưa key data lên add
     * Param addEditMode: truỳen vào để edit hoặc add(ban đầu khi chưa chọn bất cứ cái j mà đã add thì mới cho chạm vào currency và đểy lên còn lại vẫn hiện popup(currency nó là text view))
     */
    public static AddEventTripFragment newInstance(Event content, List<Member> memberFriends, CommonEnum.AddEditMode addEditMode) {
        Bundle args = new Bundle();
        AddEventTripFragment fragment = new AddEventTripFragment();
        Gson gson = CommonUtils.getGson();
        //Clone data to make sure not affect the original value
        content = CommonUtils.cloneObject(content);
        args.putSerializable("ContentDetailSerrial", content);
        args.putInt("EditMode", addEditMode.getValue());
        // Members travel as a JSON string under KEY_LIST_MEMBER. onCreate reads them back only in
        // Edit mode, so in Add mode the passed list is ignored.
        args.putString("KEY_LIST_MEMBER", gson.toJson(memberFriends));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Danh sách các class của sựu kiện
     */
    public static class DataChangedEvent {
    }

    public static class EventDeleteStatusEvent {
        public boolean deleted;

        public EventDeleteStatusEvent(boolean deleted) {
            this.deleted = deleted;
        }
    }

    @Override
    public void onLoginFailed() {
        // Runs on the save path: it syncs, shows the add or edit success message and notifies
        // listeners.
        try {
            //Đồng bộ dữ liệu
            SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            //Đây là trường hợp thêm mới 1 event
            if (entity.getEditMode() == CommonEnum.EditMode.ADD) {
                // A Handler built with no looper argument uses the looper of the calling thread.
                Handler handler = new Handler();
                CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.add_event_trip_success));
                // Closing is posted 500 ms later, while the change event is posted at once.
                handler.postDelayed(() -> closeFragment(this), 500);
                EventBus.getDefault().post(new DataChangedEvent());
            } else    // Đây là trường hợp sửa 1 bảng ghi thành công
            {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.edit_event_trip_success));
                // After an edit, subscribers are told the event was not deleted before the generic
                // change event is posted.
                EventBus.getDefault().post(new EventDeleteStatusEvent(false));
                EventBus.getDefault().post(new DataChangedEvent());
                onBack();
                if (listener != null) {
                    // The saved entity is handed to the listener only after an edit, and after
                    // onBack has already been called.
                    listener.onEventSaved(entity);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment saveSuccess");
        }

    }

    public static void closeFragment(final AddEventTripFragment fragment) {
        fragment.onBack();
    }

    public final void setAdvanceTypeDifferent() {
        try {
            getEntity().setAdvanceType(CommonEnum.ComparisonResult.DIFFERENT.getValue());
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment addMemberDifferent");
        }
    }

    public final void checkAdvanceMember(boolean isChecked) {
        try {
            // Only a check opens the advance screen. An uncheck does nothing here.
            if (isChecked) {
                rbEveryAdvanceMember.setChecked(false);
                pushUIAdvance();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment  checkAdvanceMember");
        }
    }

    /**
     * Khi có sự bật tắt chuyển đổi giữa radio button đó mỗi người trả bằng nhau hoặc khác nhau
     * Nếu ở radio button mỗi người trả bằng nhau(trường hợp bật) thì mới hiện cái view cho nhập số tiền mỗi thành viên
     * Còn lại thì hiện ô số tiền tạm ứng và loại tạm ứng của event là khác nhau
     */
    public final void checkEveryAdvanceMember(boolean isCheck) {
        try {
            if (isCheck) {
                // The two radio buttons are kept mutually exclusive here by hand. Checking one
                // unchecks the other, and that fires the other's listener.
                rbAdvanceMember.setChecked(false);
                edtMoneyMember.setVisibility(View.VISIBLE);
                edtMoneyAdvance.setVisibility(View.GONE);
            } else {
                edtMoneyMember.setVisibility(View.GONE);
                edtMoneyAdvance.setVisibility(View.VISIBLE);
                // Leaving equal advance always marks the entity's advance type as DIFFERENT, even
                // when the whole switch is being turned off.
                setAdvanceTypeDifferent();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment  checkEveryAdvanceMember");
        }
    }

    /**
     * Khi ấn vào chọn ngày kết thúc event
     */
    public final void clickFormEndDate() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            // The pickers are normally created in initView. They are created again here when that
            // creation left them null.
            if (endDatePicker == null) {
                createEndDatePickerDialog();
            }
            Date currentDate;
            // In edit mode the stored end date is preselected unless it is null or the empty-date
            // value, in which case today is used. In add mode an empty end date field also means
            // today.
            if (getEntity().getEditMode() == CommonEnum.EditMode.EDIT) {
                if (getEntity().getEndDate() != null && (CommonUtils.compareDates(getEntity().getEndDate(), CommonUtils.getEmptyDate()) != 0)) {
                    currentDate = getEntity().getEndDate();
                } else {
                    currentDate = CommonUtils.getCurrentDate();
                }
            } else {
                if (cvEndDateEvent.getValue().equals("")) {
                    currentDate = CommonUtils.getCurrentDate();
                } else {
                    currentDate = getEntity().getEndDate();
                }
            }
            endDatePicker.setDate(currentDate);
            endDatePicker.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment clickFormEndDate");
        }
    }

    private void onEveryAdvanceChanged(CompoundButton buttonView, boolean isChecked) {
        checkEveryAdvanceMember(isChecked);
    }

    /**
     * Khi ấn vào chọn ngày bắt đầu
     */
    public final void clickFormStartDate() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            if (startDatePicker == null) {
                createStartDatePickerDialog();
            }
            Date currentDate;
            // In edit mode the stored start date is passed as is. In add mode a null start date
            // becomes today.
            if (getEntity().getEditMode() == CommonEnum.EditMode.EDIT) {
                currentDate = getEntity().getStartDate();
            } else {
                if (getEntity().getStartDate() == null) {
                    currentDate = CommonUtils.getCurrentDate();
                } else {
                    currentDate = getEntity().getStartDate();
                }
            }
            startDatePicker.setDate(currentDate);
            startDatePicker.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment clickFormStartDate");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        if (editMode == CommonEnum.AddEditMode.Add)
            customToolbar.setTitle(getResources().getString(R.string.add));
        else
            customToolbar.setTitle(getResources().getString(R.string.edit));
        customToolbar.setOnclickRightButton(v -> onRightButtonClicked(v));
    }


    private void onDifferentAdvanceChanged(CompoundButton buttonView, boolean isChecked) {
        // The advance screen is opened by the click handlers, so a check only clears the other radio.
        if (isChecked) {
            rbEveryAdvanceMember.setChecked(false);
        }
    }

    public void clickSelectCurrency() {
        try {
            Intent s = new Intent(getActivity(), SelectCurrencyActivity.class);
            s.putExtra("KEY_CURRENCY", getEntity().getCurrencyCode());
            startActivityForResult(s, 101);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment clickSelectCurrency");
        }
    }

    public final void createStartDatePickerDialog() {
        try {
            startDatePicker = DatePickerDialogFragment.newInstance(getActivity(), null, (date, locale) -> onStartDateSelected(date, locale));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment createSubmitedDatePickerDialog");
        }
    }

    /**
     * Tạo date picker dialog để chọn ngày kết thúc
     */
    public final void createEndDatePickerDialog() {
        try {
            endDatePicker = DatePickerDialogFragment.newInstance(getActivity(),
                    null, (date, locale) -> onEndDateSelected(date, locale));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment createToDatePickerDialog");
        }
    }

    /**
     * trả về tổng số thành viên nhập ban đầu
     */
    public int getNumberPerson() {
        // An empty or non-numeric count returns 0. A parse failure is logged, not thrown.
        try {
            if (!TextUtils.isEmpty(edtCountNumber.getText().toString()))
                return Integer.parseInt(edtCountNumber.getText().toString());
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment getNumberPerson");
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_add_event_trip;
    }


    /**
     * Ở đây xử lý các sự kiện validate d tiến hành lưu hay ko lưu đc
     */
    public final boolean isVerifiedEvent() {
        try {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorError});
            // Despite its name, this holds the theme's colorError, falling back to textColor. It
            // is used to tint the hint of the field that failed.
            @ColorInt int normalColor = a.getColor(0,
                    ContextCompat.getColor(getContext(), R.color.textColor));
            /*Nhận sự kiện nếu trống tên chuyến đi thì sẽ xuất modal*/
            if (cvNameEvent.getValue().length() <= 0) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.name_hastag));
                cvNameEvent.edtValue.setHintTextColor(normalColor);
                cvNameEvent.getEditText().requestFocus();
                CommonUtils.showKeyboard(getActivity(), cvNameEvent.getEditText());
                return false;
            }
            /*Nhận sự kiện nếu không chọn loại tiền tệ*/
            else if (cvCurencyEvent.getValue().length() <= 0) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.currency_hastag));
                cvCurencyEvent.tvHint.setTextColor(normalColor);
                return false;
            }
            //Nhận số lượng thành viên
            int count = edtCountNumber.getText().length() > 0 ? Integer.parseInt(edtCountNumber.getText().toString()) : 0;
            // A valid trip needs between 2 and 100 members. An empty box counts as 0 and is
            // rejected here.
            if (count <= 1) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.count_number_hastag));
                edtCountNumber.requestFocus();
                CommonUtils.showKeyboard(getActivity(), edtCountNumber);
                edtCountNumber.setHintTextColor(normalColor);
                return false;
            } else if (count > 100) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.max_count));
                edtCountNumber.requestFocus();
                CommonUtils.showKeyboard(getActivity(), edtCountNumber);
                edtCountNumber.setHintTextColor(normalColor);
                return false;
            } else if (getEntity().getEndDate() != null &&
                    (CommonUtils.compareDates(getEntity().getEndDate(), CommonUtils.getEmptyDate()) != 0)) {
                int compareResult = CommonUtils.compareDates(getEntity().getStartDate(), getEntity().getEndDate());
                // The start date may equal the end date. Only a start date after the end date is
                // rejected.
                if (compareResult > 0) {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.compare_date));
                    cvEndDateEvent.tvHint.setTextColor(normalColor);
                    return false;
                }
            } else
               getEntity().setEndDate(null);
            // The equal-advance amount check applies only when adding. In edit mode the advance
            // section is hidden and the advance type is not rebuilt.
            if (getEntity().getEditMode() == CommonEnum.EditMode.ADD) {
                /*Điều nay chỉ đúng đối với du lieu thêm mới, event có ứng bằng nhau nhưng kh điền tiền mỗi thành viên !!!!*/
                if (getEntity().getAdvanceType() == CommonEnum.ComparisonResult.SAME.getValue() && edtMoneyMember.getAmontValue() <= 0) {
                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.pay_separately));
                    edtMoneyMember.editTextAmount.setHintTextColor(normalColor);
                    edtMoneyMember.requestFocus();
                    return false;
                }
            }
            /*Nhận sự kiện nếu số thành viên nhỏ hơn danh sách thành viên đã tạo*/
            count = Integer.parseInt(edtCountNumber.getText().toString());
            // The count cannot be lower than the number of members already picked. For example, 5
            // picked members with a count of 4 is rejected.
            if (members.size() > count) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.more_member));
                edtCountNumber.requestFocus();
                CommonUtils.showKeyboard(getActivity(), edtCountNumber);
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment  isVeryfiedEvent");
            return false;
        }
        // This return is reached only when every check above has passed, so the form counts as
        // valid.
        return true;
    }

    @Override
    public void onDeleteConfirmed() {
        try {
            presenter.onEventRemoved(getEntity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment executeDelete");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        cvNameEvent.setValue(getEntity().getEventName());
        if (CommonUtils.isNullOrEmpty(getEntity().getEventName()))
            CommonUtils.showKeyboardForView(cvNameEvent.edtValue);
        cvCurencyEvent.setValue(getEntity().getCurrencyCode());
        cvStartDateEvent.setValue(CommonUtils.formatDateToDisplay(getEntity().getStartDate()));
        // A null end date and the empty-date value both show as an empty field.
        if (getEntity().getEndDate() != null) {
            if (CommonUtils.compareDates(getEntity().getEndDate(), CommonUtils.getEmptyDate()) != 0)
                cvEndDateEvent.setValue(CommonUtils.formatDateToDisplay(getEntity().getEndDate()));
            else
                cvEndDateEvent.setValue("");
        } else {
            cvEndDateEvent.setValue("");
        }
        // A count of 0 leaves the box empty, so its hint shows.
        if (getEntity().getMemberCount() > 0)
            edtCountNumber.setText(String.valueOf(getEntity().getMemberCount()));

        llRadioGroup.setVisibility(View.GONE);
        if (CommonUtils.compareDates(getEntity().getEndDate(), CommonUtils.getEmptyDate()) == 0)
            cvEndDateEvent.setValue(null);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary, R.attr.textColor});
        @ColorInt int primaryColor = a.getColor(0,
                ContextCompat.getColor(getContext(), R.color.colorPrimary));
        @ColorInt int textColor = a.getColor(1,
                ContextCompat.getColor(getContext(), 2131100789));
        // In add mode the currency uses the primary color and shows the navigation arrow to mark
        // it as selectable. In edit mode it uses the plain text color without the arrow.
        if (editMode == CommonEnum.AddEditMode.Add) {
            cvCurencyEvent.tvValue.setTextColor(primaryColor);
            cvCurencyEvent.ivNavigation.setVisibility(View.VISIBLE);
        } else {
            cvCurencyEvent.tvValue.setTextColor(textColor);
            cvCurencyEvent.ivNavigation.setVisibility(View.GONE);
        }

    }

    @Override
    public EventMembersListener createPresenter() {
        return new AddEventTripPresenter(this);
    }

    @Override
    public void beforeAction() {
        try {
            Event tripItem = getEntity();
            tripItem.setEventName(cvNameEvent.getValue());
            tripItem.setMemberCount(edtCountNumber.getText().toString().length() > 0 ? Integer.parseInt(edtCountNumber.getText().toString()) : 0);
            /*Trường hợp đang ở màn hình add*/
            if (getEntity().getEditMode() == CommonEnum.EditMode.ADD) {
                //Nếu có check tạm ứng
                if (swCheckMember.isChecked()) {
                    //Ứng bằng nhau
                    if (rbEveryAdvanceMember.isChecked()) {
                        // SAME keeps one amount for everybody on the entity, so any per-member
                        // advances picked earlier are dropped.
                        advanceType = CommonEnum.ComparisonResult.SAME.getValue();
                        double AdvanceAmount = edtMoneyMember.getAmontValue();
                        tripItem.setAllAdvanceAmount(AdvanceAmount);
                        advanceMembers.clear();
                    }
                    //Ứng không bằng nhau
                    if (rbAdvanceMember.isChecked()) {
                        // DIFFERENT keeps advanceMembers as returned by the advance screen and
                        // zeroes the shared amount.
                        advanceType = CommonEnum.ComparisonResult.DIFFERENT.getValue();
                        tripItem.setAllAdvanceAmount(0);
                    }
                }
                //Ko có tạm ứng
                else {
                    advanceMembers.clear();
                    tripItem.setAllAdvanceAmount(0);
                    advanceType = CommonEnum.ComparisonResult.NONE.getValue();
                }
                // If the switch is on but neither radio button is checked, the advanceType field
                // keeps whatever value it last held.
                tripItem.setAdvanceType(advanceType);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment  getDataToItemFromView");
        }


    }

    public final void pushUIAdvance() {
        try {
            // Unchecking rbEveryAdvanceMember fires its listener when it was checked. That shows
            // the advance amount box and sets the entity's advance type to DIFFERENT before the
            // advance screen opens.
            rbEveryAdvanceMember.setChecked(false);
            rbAdvanceMember.setChecked(true);
            edtMoneyMember.setVisibility(View.GONE);
            edtMoneyAdvance.setVisibility(View.VISIBLE);
            CommonUtils.hideKeyboard(getActivity());
            // The advance screen gets the current advance total, the advance members, all members
            // and the typed head count, where an empty or unparsable count becomes 0.
            AdvancedFragment advanceFrg = AdvancedFragment.newInstance(entity, edtMoneyAdvance.getAmontValue(), advanceMembers, members, getNumberPerson());
            // The result comes back through onAdvanceSaved, which replaces advanceMembers and
            // appends the returned members to members.
            advanceFrg.setSaveListener((money, advancedMembers, memberList) -> onAdvanceSaved(money, advancedMembers, memberList));
            ((MISAFragmentActivity) getActivity()).putContentToFragment(advanceFrg);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment  pushUIAdvance");
        }
    }

    public final void setCheckedChangeRadioButton() {
        try {
            swCheckMember.setOnCheckedChangeListener((buttonView, isChecked) -> onMemberSwitchChanged(buttonView, isChecked));
            rbEveryAdvanceMember.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onEveryAdvanceChanged(buttonView, isChecked));
            rbAdvanceMember.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onDifferentAdvanceChanged(buttonView, isChecked));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment  setCheckedChangeRadioButton");
        }

    }

    /***
     * Trường hợp chuyển đối tượng thành member thì sẽ thêm số lượng thành viên vào ô đó
     * ĐÂy dù là trường hợp chỉnh sửa event hay add 1 event
     */
    public final void switchScreenListMember() {
        try {
            Gson gson = new Gson();
            CommonUtils.hideSoftKeyboard(getActivity(), edtCountNumber);
            clearFocusView();
            // An empty count box is passed as 0. The current members are passed as JSON, and the
            // result returns through onMembersSelected.
            ListMemberFragment listMemberFrg = ListMemberFragment.newInstance(edtCountNumber.getText().length() > 0 ? Integer.parseInt(edtCountNumber.getText().toString()) : 0,
                    gson.toJson(members), entity, this.editMode);
            listMemberFrg.setOnSaveListener((memberFriends, memberCount) -> onMembersSelected(memberFriends, memberCount));
            ((MISAFragmentActivity) getActivity()).putContentToFragment(listMemberFrg);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment switchScreenListMember");
        }
    }

    /**
     * Chọn toàn bộ nội dung ô nhập tiền mỗi thành viên khi focus thay đổi
     */
    private void onMemberAmountFocusChanged(View targetView, boolean hasFocus) {
        edtMoneyMember.editTextAmount.selectAll();
    }

    /**
     * Chọn toàn bộ nội dung ô nhập tiền tạm ứng (của cả event) khi focus thay đổi
     */
    private void onAdvanceAmountFocusChanged(View targetView, boolean hasFocus) {
        edtMoneyAdvance.editTextAmount.selectAll();
    }

    /**
     * Xử lý khi có sự kiện ấn vào phần xóa đi date kết thúc của evên inh ban đầu
     */
    private void clearEndDate() {
        getEntity().setEndDate(null);
    }

    @Override
    public void initView(View contentView) {
        try {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Thiết lập chọn tiền tệ khi mà chỉ được phép  thêm 1 event
            if (editMode == CommonEnum.AddEditMode.Add) {
                cvCurencyEvent.setOnClickListener(this);
            }
            cvStartDateEvent.setOnClickListener(this);
            cvEndDateEvent.setOnClickListener(this);
            lnAdvance.setOnClickListener(this);
            rbAdvanceMember.setOnClickListener(this);
            llAddMemberAdvance.setOnClickListener(this);
            setCheckedChangeRadioButton();
            edtMoneyMember.setScrollView(scrollAdd);
            edtMoneyAdvance.setScrollView(scrollAdd);
            edtMoneyMember.setiOnFocusChanged((targetView, hasFocus) -> onMemberAmountFocusChanged(targetView, hasFocus));
            edtMoneyAdvance.setiOnFocusChanged((targetView, hasFocus) -> onAdvanceAmountFocusChanged(targetView, hasFocus));
            edtMoneyMember.setTextAmountColor(R.color.colorError);
            // Clearing the end date field sets the entity's end date to null, which validation
            // treats as no end date.
            cvEndDateEvent.setClearValueListener(() -> clearEndDate());
            // The advance total cannot be typed. It is filled only from the advance screen through
            // onAdvanceSaved.
            edtMoneyAdvance.lockEditText();//Khóa edittext tạm ứng ban đầu.
            edtCountNumber.setOnTouchListener((v, event) -> onCountTouched(v, event)); //Lắng nghe phần acction touch
            createStartDatePickerDialog();
            createEndDatePickerDialog();

            if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                // Advance settings are edited only when the trip is created, so the whole section
                // is hidden in Edit mode.
                layoutAdvance.setVisibility(View.GONE);
                cvCurencyEvent.showTouchLayout();
                cvCurencyEvent.hideNavigation();
            } else {
                layoutAdvance.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment initView");
        }
    }

    @Override
    public boolean canSave() {
        return isVerifiedEvent();
    }

    /**
     * Lưu chuyến đi cùng danh sách thành viên và thành viên tạm ứng
     */
    @Override
    public void onSave() {
        // Saving sends the entity together with the full member list and the advance members.
        presenter.onMembersChanged(getEntity(), members, advanceMembers);
    }

    @Override
    public void onDelete() {

    }

    @Override
    public String getDialogTitle() {
        return getResources().getString(R.string.event_trip);
    }

    @Override
    public void onSaveClick() {
        // This must run before the base save. It copies the name, member count and, in ADD mode,
        // the advance type into the entity, and isVerifiedEvent reads the advance type from the
        // entity.
        beforeAction();
        super.onSaveClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 101 matches the request code used in clickSelectCurrency. resultCode is not checked, so
        // any result carrying an ExchangeRate is applied.
        if (requestCode == 101 && data != null) {
            try {
                ExchangeRate exchangeRate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                if (exchangeRate != null) {
                    cvCurencyEvent.setValue(exchangeRate.getMainCurrency());
                    getEntity().setCurrencyCode(exchangeRate.getMainCurrency());
                    // Only the per-member amount takes the new currency here. The advance amount
                    // gets its currency in onAdvanceSaved.
                    edtMoneyMember.setCurrencyCode(getEntity().getCurrencyCode());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AddEventTripFragment  onActivityResult");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvCurencyEvent: {
                clickSelectCurrency();
                break;
            }
            case R.id.cvEndDateEvent: {
                clickFormEndDate();
                break;
            }
            case R.id.cvStartDateEvent:
                clickFormStartDate();
                break;
            case R.id.rbAdvanceMember:
            case R.id.llAddMemberAdvance:
                pushUIAdvance();
                break;
            case R.id.lnAdvance:
                switchScreenListMember();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Gson gson = new Gson();
            Type listType;
            if (getArguments() != null) {
                if (getEditMode() == CommonEnum.AddEditMode.Edit) {//Nếu đang ở chế độ sửa
                    listType = new TypeToken<List<Member>>() {
                    }.getType();
                    members = (List<Member>) gson.fromJson(getArguments().getString("KEY_LIST_MEMBER"), listType);
                }
            }
            if (editMode == CommonEnum.AddEditMode.Add) {
                entity.setEditMode(CommonEnum.EditMode.ADD);//đảm bảo luồng thêm
            } else {//Đảm bảo luồng sửa
                // In Edit mode the entity from the arguments is replaced by a fresh copy loaded by
                // its ID. Only the ID of the passed Event is used from here on.
                entity = new EventMemberRepository(getContext()).getEventById(entity.getEventID());
                entity.setEditMode(CommonEnum.EditMode.EDIT);
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The views are bound here and unbound in onDestroyView. After that, the bound fields must
        // not be used.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSwitchSuccess() {
        // On the delete path, the delete status is posted as true, then the screen closes, then
        // the listener is told.
        try {
            SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            EventBus.getDefault().post(new EventDeleteStatusEvent(true));
            EventBus.getDefault().post(new DataChangedEvent());
            onBack();
            if (listener != null) {
                listener.onEventDeleted();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment  deleteEventSuccess");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    public interface OnEventChangedListener {
        void onEventDeleted();

        void onEventSaved(Event event);
    }
}
