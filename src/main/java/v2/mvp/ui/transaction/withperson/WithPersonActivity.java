/*
 * Lets the user pick the people linked to a transaction as chips, rename or delete stored people,
 * and hand the selection back to the caller. onCreate reads the current selection from the intent
 * into the static selectedPersons, builds the presenter, and registers a chip-removal callback.
 * Then loadData fills the chip layout with the presenter's people as suggestions and
 * selectedPersons as chosen chips. Removed chips that carry a WithPersonID are collected in
 * removedWithPersons. Presenter callbacks (onInsert, onDelete) rebuild the selection and reload.
 * Saving returns both lists to the caller as Serializable extras.
 */
package v2.mvp.ui.transaction.withperson;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.R;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Chip;
import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.PersonChipParamObject;
import com.cyretro.finance.model.WithPerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentConstants;
import v2.mvp.base.activity.BaseActivity;
import unnamed.ChipImageRenderer;
import unnamed.MaterialConfirmDialog;
import unnamed.IPersonView;
import unnamed.PayeeSelectDialogFragment;
import unnamed.WithPersonContract;
import unnamed.WithPersonPresenter;

import v2.mvp.customview.CustomTextViewV2;
import app.mvp.ui.transaction.withperson.chips.ChipsInputLayout;

/**
 * Acts as the view for WithPersonPresenter, the click handler for the back and save controls, and
 * the edit listener for chip taps.
 */
public class WithPersonActivity extends BaseActivity implements IPersonView, View.OnClickListener, ChipsInputLayout.ChipEditListener {


    /**
     * Chip Input Layout
     */
    public ChipsInputLayout chipsInputLayout;
    /**
     * Created in onCreate before loadData runs, because getWithPersons delegates to it and
     * loadData needs that list.
     */
    public WithPersonContract presenter;

    /**
     * Bound to R.id.tvSave; clicks go through onClick to saveWithPerson, the same path as the save
     * image.
     */
    public CustomTextViewV2 saveTextView;
    /**
     * Danh sách các người có liên quan đang được tick chọn
     */
    public static List<Person> selectedPersons;

    /**
     * Holds people removed from the chip layout who already had a WithPersonID, at most one entry
     * per id, and is returned under "Key_List_Person_Remove".
     */
    public List<WithPerson> removedWithPersons;
    /**
     * Read from the "Key_Transaction_ID" extra; stays null when the intent has no extras.
     */
    public String transactionId;

    /**
     * The presenter is built in onCreate, after the views, and kept in the field below.
     */
    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.withperson_screen;
    }

    /**
     * The screen is logged in onCreate.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * The data is loaded in onCreate, once the selection from the intent is read.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the inflated layout and the
        // colorSurface lookup below both use the dialog theme.
        setTheme(AppConstants.dialogThemeResId);
        //set color status bar
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.colorSurface});
        // Falls back to white when the theme does not define colorSurface.
        int color = typedArray.getColor(0, Color.WHITE);//Lấy giá trị màu được set
        getWindow().setStatusBarColor(color);
        CommonUtils.setLightStatusBar(this);
        CommonUtils.logScreenFirebase(this, getClass().getSimpleName(), FragmentConstants.incomeExpenseWithWhom);

        // Must come before initView, since every findViewById call depends on the inflated layout.
        setContentView(R.layout.withperson_screen);
        try {
            initView();
            // khởi tạo các danh sách
            selectedPersons = new ArrayList<>();
            removedWithPersons = new ArrayList<>();
            // lấy bundle data
            Bundle data = getIntent().getExtras();
            // Without extras the selection stays empty and transactionId stays null.
            if (data != null) {
                // lấy danh sách người có liên quan
                List<PersonChipParamObject> personChipParamObjects = (List<PersonChipParamObject>) getIntent().getExtras()
                        .getSerializable("Key_List_Person");
                // id giao dịch
                transactionId = getIntent().getExtras().getString("Key_Transaction_ID");
                // chuyển PersonChipParamObject -> Person
                selectedPersons = CommonUtils.convertFromPersonChip(personChipParamObjects);
            }
            // danh sach nguoi chon
            if (selectedPersons == null) {
                // Guards against the conversion yielding null, so the later clear and loops always
                // have a list.
                selectedPersons = new ArrayList<>();
            }
            //Khởi tạo presenter người có liên quan
            presenter = new WithPersonPresenter(this);
            chipsInputLayout = findViewById(R.id.chip_container);

            saveTextView = findViewById(R.id.tvSave);
            saveTextView.setOnClickListener(this);
            // callback remove
            chipsInputLayout.setCallBacckRemove(new ChipsInputLayout.ChipRemoveListener() {
                @Override
                public void onChipRemoved(Chip chip) {
                    // The cast assumes every chip in this layout is a Person.
                    Person person = (Person) chip;
                    // Chips with a null or empty WithPersonID are dropped without being recorded.
                    if (person != null && person.getWithPersonID() != null && !person.getWithPersonID().isEmpty()) {
                        // neu chua ton tai
                        if (!isExistPerson(WithPersonActivity.this, person)) {
                            // lấy person theo dạng backend
                            WithPerson withPerson = new WithPerson();
                            withPerson.setPersonName(person.getName());
                            withPerson.setWithPersonID(person.getWithPersonID());
                            removedWithPersons.add(withPerson);
                        }
                    }
                }
            });
            // Opens the keyboard on the chip input so the user can type a name at once.
            CommonUtils.showKeyboard(this, chipsInputLayout.getInputEditText());
            //load data
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity onCreate");
        }
    }

    /**
     * kiem tra da ton tai chua
     */
    public final boolean checkExistPerson(Person person) {
        // Scans removedWithPersons by WithPersonID; a null person returns false, and any exception
        // during the scan is logged and also gives false.
        try {
            if (person != null) {
                // duyệt danh sách người đã xóa
                for (WithPerson personObj : removedWithPersons) {
                    if (personObj != null) {
                        // neu tìm thấy
                        if (personObj.getWithPersonID().equals(person.getWithPersonID())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " checkExistPerson");
        }
        return false;
    }

    /**
     * load data
     */
    public final void loadData() {
        try {
            // The renderer and edit listener are set again on each reload, so calls from onInsert
            // and onDelete keep them attached.
            chipsInputLayout.setImageRenderer(new ChipImageRenderer());//Custom avatar Chip
            chipsInputLayout.setListenerEdit(this);//Custom click Chip
            // Turns the presenter's WithPerson list into Person suggestions, then reapplies the
            // current selection.
            onContactsAvailable(CommonUtils.convertToPersonList(getWithPersons()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity excuteLoadData");
        }

    }

    /**
     * khởi tạo view
     */
    public final void initView() {
        // Wires the back and save images to onClick; failures are logged so onCreate can go on.
        try {
            // image back
            ImageView backImageView = findViewById(R.id.iv_back);
            // image save
            ImageView saveImageView = findViewById(R.id.ibSavePerson);
            RecyclerView rsvPerson = findViewById(R.id.rsvPerson);
            saveImageView.setOnClickListener(this);
            backImageView.setOnClickListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity initView");
        }
    }

    /**
     * xóa person
     */
    public final void clickDeletePerson(String personName, Dialog alertDialog) {
        try {
            // The positive button closes the rename dialog passed in, then asks the presenter to
            // remove the person by name. The negative button leaves that dialog open.
            MaterialConfirmDialog confirmDialog = MaterialConfirmDialog.newInstance(getString(R.string.alert_want_to_delete_person), getString(R.string.doDelete), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    presenter.removePerson(personName);
                }

                @Override
                public void onNegativeClick() {

                }
            });
            // Shown with an empty tag on the support fragment manager.
            confirmDialog.show(getSupportFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity clickDeletePerson");
        }
    }

    @Override
    public void onChipEdit(Chip chip) {
        // Opens a rename dialog prefilled with the chip title. Confirm renames the old title to
        // the typed name through the presenter. The extra action button goes to the delete
        // confirmation and passes the dialog so it can be closed afterwards.
        PayeeSelectDialogFragment.newInstance(getString(R.string.common_btn_save),
                getString(R.string.cancel), getString(R.string.delete), chip.getTitle(), new PayeeSelectDialogFragment.PayeeSelectListener() {
                    @Override
                    public void onConfirmed(String payeeName) {
                        presenter.renamePerson(chip.getTitle(), payeeName);
                    }

                    @Override
                    public void onAction(Dialog alertDialog) {
                        try {
                            clickDeletePerson(chip.getTitle(), alertDialog);
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "WithPersonActivity onNeutralButtonListener");
                        }
                    }
                }, getString(R.string.title_withperson_rename)).show(getSupportFragmentManager(), "");
    }

    @Override
    public List<WithPerson> getWithPersons() {
        // Comes straight from the presenter, which must already exist.
        return presenter.getWithPersonList();
    }

    @Override
    public void onContactsAvailable(List<Person> contactsList) {
        try {
            //Gán lại list danh sách các đối tượng có thể chọn
            chipsInputLayout.setFilterableChipList(contactsList);
            //Gán lại list đối tượng được chọn
            chipsInputLayout.setSelectedChipList(selectedPersons);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity onContactsAvailable");
        }
    }

    @Override
    public void onInsert(String personName) {
        try {
            //Clear và get lại danh sách các đối tượng được chọn để cập nhật còn được filter hay ko
            selectedPersons.clear();
            selectedPersons = (List<Person>) chipsInputLayout.getSelectedChips();
            for (Person person : selectedPersons) {
                if (TextUtils.equals(person.getTitle(), personName)) {
                    person.setFilterable(false);
                    break;
                }
            }
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity onEditSuccess");
        }
    }

    @Override
    public void onDelete(String personName) {
        // Same steps as onInsert: rebuild the selection, mark the first chip titled personName as
        // not filterable, then reload.
        try {
            //Tương tự onInsert
            selectedPersons.clear();
            selectedPersons = (List<Person>) chipsInputLayout.getSelectedChips();
            for (Person person : selectedPersons) {
                if (TextUtils.equals(person.getTitle(), personName)) {
                    person.setFilterable(false);
                    break;
                }
            }
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity onDeleteSuccess");
        }
    }

    /**
     * lưu
     */
    public final void saveWithPerson() {
        try {
            // Stays true unless the pending text duplicates a chip that is already selected.
            boolean flag = true;
            //Get text trong PersonChip hiện tại mà chưa gặp dấu phẩy hay semicolon
            String currentTextInChipEditText = chipsInputLayout.getCurrentChipInEditText();
            //Nếu không rỗng thì tạo mới Person
            if (!CommonUtils.isNullOrEmpty(currentTextInChipEditText)) {
                Person person1 = new Person(currentTextInChipEditText, false);
                //Kiểm tra xem nó tồn tại trong list chọn không
                for (Chip chip : chipsInputLayout.getSelectedChips()) {
                    if (!CommonUtils.isNullOrEmpty(chip.getTitle())) {
                        // The match is exact and case-sensitive: typing "An" while a chip "An"
                        // exists shows a warning and keeps the screen open, but "an" would be
                        // added.
                        if (TextUtils.equals(currentTextInChipEditText, chip.getTitle())) {
                            CommonUtils.showWarningDialog(this, String.format(getString(R.string.message_exists), currentTextInChipEditText));
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    //Nếu không tồn tại thì mới add
                    chipsInputLayout.addChip(person1);
                }

            }
            // On a duplicate, no result is set and the activity stays open so the user can correct
            // the input.
            if (flag) {
                //các người được chọn
                selectedPersons = (List<Person>) chipsInputLayout.getSelectedChips();
                //convert thành PersonChip để show ra ngoài màn hình chính
                List<PersonChipParamObject> personChipParamObjects = CommonUtils.convertPersonsToChips(selectedPersons);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Uses the same key that onCreate reads, so the caller can reopen the screen with
                // the saved result.
                bundle.putSerializable("Key_List_Person", (Serializable) personChipParamObjects);
                bundle.putSerializable("Key_List_Person_Remove", (Serializable) removedWithPersons);
                intent.putExtras(bundle);
                // RESULT_OK carries both lists. The back button finishes without calling
                // setResult, so the caller gets Android's default canceled result.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonActivity saveWithPerson");
        }
    }

    @Override
    public void onClick(View view) {
        // Both the text and the image save controls share the same save path.
        switch (view.getId()) {
            case R.id.tvSave:
            case R.id.ibSavePerson:
                saveWithPerson();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * kiểm tra xem đã tồn tại chưa
     */
    public static boolean isExistPerson(WithPersonActivity withPersonActivity, Person person) {
        // These static helpers let anonymous callbacks and other classes reach the instance
        // members through an explicit activity reference.
        return withPersonActivity.checkExistPerson(person);
    }

    /**
     * Returns the live list itself, typed as a raw List.
     */
    public static List getRemovedWithPersons(WithPersonActivity withPersonActivity) {
        return withPersonActivity.removedWithPersons;
    }

    public static WithPersonContract getPresenter(WithPersonActivity withPersonActivity) {
        return withPersonActivity.presenter;
    }

    public static void requestDeletePerson(WithPersonActivity withPersonActivity, String personName, Dialog alertDialog) {
        withPersonActivity.clickDeletePerson(personName, alertDialog);
    }
}
