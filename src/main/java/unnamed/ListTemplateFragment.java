/*
 * Lists saved transaction templates sorted by name, with an empty-state layout, pull-to-refresh,
 * and add, edit and delete actions. Initial setup, refresh and the EventBus handlers replace
 * templates with presenter.getTemplates(). A confirmed delete instead removes the item from the
 * current list. Both paths then go through showTemplates, which sorts the list in place and hands
 * it to the adapter. Adding opens AddEditTemplateActivity with a new template; in the calculate
 * flow the activity is started for a result and carries the template type. The fragment registers
 * with EventBus in initViews and unregisters in onDestroy.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TemplateTransaction;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.templaterecording.swipelayout.SwipeMenuRecyclerView;
import v2.mvp.ui.more.templaterecording.template.AddEditTemplateActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListTemplateFragment extends BasePresenterFragment<TemplateListPresenter> implements TemplateView, TemplateAdapter.Listener {
    public CustomToolbarV2 toolbar;
    public SwipeMenuRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public LinearLayout clickableLayout;
    public SwipeRefreshLayout swipeRefresh;
    public FloatingActionButton fabAdd;

    public TemplateAdapter adapter;
    public List<TemplateTransaction> templates;
    /**
     * Request code for the add screen when it is opened from the calculate flow.
     */
    public final int templateRequestCode=18;
    /**
     * Compared with the INCOME and EXPENSE values of MenuTransactionType when a new template is
     * prepared in the calculate flow.
     */
    public int templateType;


    public View.OnClickListener onAddClickListener=v -> onFabClick(v);
    public boolean fromCalculate;

    /**
     * fromCalculate and templateType only affect openAddTemplate and whether the event handlers
     * set RESULT_OK on the host activity.
     */
    public ListTemplateFragment(boolean fromCalculate, int templateType) {
        super();
        this.fromCalculate = fromCalculate;
        this.templateType = templateType;
    }

    /**
     * Leaves fromCalculate false and templateType 0, so an add takes the plain expense path.
     */
    public ListTemplateFragment() {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_template2;
    }


    @Override
    public void initViews(View containerView) {
        try{
            // Registered before the views are looked up. If a later step throws, the catch logs it
            // and the registration still lasts until onDestroy.
            EventBus.getDefault().register(this);
            toolbar = containerView.findViewById(R.id.toolbar);
            toolbar.setRightIconDrawable(getContext(), R.drawable.ic_plus);
            toolbar.setLayoutCenterVisible(false);
            recyclerView = containerView.findViewById(R.id.rcv_list);
            emptyLayout = containerView.findViewById(R.id.layoutEmptyTemplate);
            clickableLayout = containerView.findViewById(R.id.layoutParentLastMember);
            swipeRefresh = containerView.findViewById(R.id.swiRefresh);
            fabAdd = containerView.findViewById(R.id.fab_add);

            CommonUtils.setRefreshColors(swipeRefresh);

            // setup List
            setupList();

            bindListeners();

        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment fragmentGettingStarted");
        }
    }

    @Override
    public TemplateListPresenter createPresenter() {
        return new TemplateListPresenter(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onEditTemplate(TemplateTransaction template) {
        try {
            Intent intent = new Intent(getActivity(), AddEditTemplateActivity.class);
            // Edit reuses the add/edit screen: the template goes in TEMPLATE and Edit mode goes in
            // TYPE. The screen is started without waiting for a result.
            intent.putExtra("TEMPLATE", template);
            intent.putExtra("TYPE", CommonEnum.AddEditMode.Edit);
            intent.putExtra("Key_Add_Template_Popup", "");
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment onClickTemplate");
        }
    }

    @Override
    public void onDeleteTemplate(TemplateTransaction template) {
        try {

            // Deletion only happens on the dialog's positive button. Cancelling leaves the list
            // unchanged.
            MaterialConfirmDialog.newInstance(getString(R.string.template_confirm_delete), getString(R.string.delete), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    try {
                        boolean result = presenter.deleteTemplate(template);

                        // On success the template is removed from the list already shown instead
                        // of reloading it, and showTemplates then refreshes the view, including
                        // the empty state.
                        if (result) {
                            templates.remove(template);
                            showTemplates(templates);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, " ListTemplateFragment deleteTemplte");
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment deleteTemplte");
        }
    }

    public final void setupList() {
        try {
            adapter = new TemplateAdapter(getContext(), this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(adapter);
            // templates holds the list the presenter returns, and showTemplates sorts that same
            // list in place.
            templates = presenter.getTemplates();
            showTemplates(templates);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTemplateFragment  setupListTemplate");
        }
    }

    public final void showTemplates(List<TemplateTransaction> list) {
        try {
            // A null or empty list shows the empty layout and hides the floating add button. The
            // empty layout's clickable area then serves as the way to add.
            if (list == null || list.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                fabAdd.setVisibility(View.GONE);
            } else {
                // Sorting happens before setData so the adapter receives the names in order.
                // notifyDataSetChanged then redraws every row.
                sortTemplates(list);
                adapter.setData(list);
                emptyLayout.setVisibility(View.GONE);
                fabAdd.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment checkListTemplate");
        }
    }

    public final void sortTemplates(List<TemplateTransaction> list) {
        try {
            // Vietnamese collation orders names by that language's alphabet, so accented letters
            // sort next to their base letters instead of after z.
            Collator collator = Collator.getInstance(new Locale("vi"));
            // Collator.compare throws on a null name. The catch logs it, and the list keeps
            // whatever order it has at that point.
            Collections.sort(list, (t, t1) -> collator.compare(t.getTemplateName(), t1.getTemplateName()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment sortAlphabetList");
        }
    }

    public final void bindListeners() {
        // Keeps the floating button drawn above the list it overlaps.
        fabAdd.bringToFront();
        fabAdd.setOnClickListener(onAddClickListener);
        // The toolbar plus, the floating button and the empty-state layout all lead to
        // openAddTemplate.
        toolbar.setOnclickRightButton(this::onToolbarRightClick);
        swipeRefresh.setOnRefreshListener(this::onRefreshList);
        clickableLayout.setOnClickListener(this::onClickLayoutClick);
    }

    private void onClickLayoutClick(View view) {
        try {
            openAddTemplate();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment onClick");
        }
    }

    private void onRefreshList() {
        try {
            templates = presenter.getTemplates();
            showTemplates(templates);
            // getTemplates returns the list directly, so the spinner can be stopped as soon as the
            // list is shown.
            swipeRefresh.setRefreshing(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment onRefresh");
        }
    }

    private void onToolbarRightClick(View view) {
        try {
            openAddTemplate();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment onClick");
        }
    }

    private void onFabClick(View view) {
        try {
            openAddTemplate();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment onClick");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void openAddTemplate() {
        try {
            Intent intent = new Intent(getActivity(), AddEditTemplateActivity.class);
            TemplateTransaction temp = new TemplateTransaction();
            // In the calculate flow the new template takes templateType as its transaction type
            // when that value is INCOME or EXPENSE; any other value leaves the type unset. The
            // screen is started for a result, with the FROM_CALCULATE and TEMPLATE_TYPE extras
            // added.
            if(fromCalculate){
                if(templateType==CommonEnum.MenuTransactionType.INCOME.getValue()){
                    temp.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                }else if(templateType==CommonEnum.MenuTransactionType.EXPENSE.getValue()){
                    temp.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                }
                intent.putExtra("TEMPLATE", temp);
                intent.putExtra("TYPE", CommonEnum.AddEditMode.Add);
                intent.putExtra("FROM_CALCULATE", true);
                intent.putExtra("TEMPLATE_TYPE", templateType);
                startActivityForResult(intent, templateRequestCode);
            }else{
                // Outside the calculate flow a new template always starts as an expense, and no
                // result is awaited.
                temp.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                intent.putExtra("TEMPLATE", temp);
                intent.putExtra("TYPE", CommonEnum.AddEditMode.Add);
                startActivity(intent);
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment onClick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews. After this the fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TemplateDeletedEvent event) {
        if (event != null) {
            try {
                templates = presenter.getTemplates();
                showTemplates(templates);
                if(fromCalculate){
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    @Subscribe
    public void onEvent(String value) {
        if (value != null) {
            try {
                templates = presenter.getTemplates();
                showTemplates(templates);
                // Must run after the reload so that the index points into the freshly sorted list
                // the adapter shows.
                int index = findTemplatePosition(value);
                recyclerView.smoothScrollToPosition(index);
                if(fromCalculate){
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    // Position of the template with the given id, or 0 when it is not in the list
    public final int findTemplatePosition(String templateId) {
        int index=0;
        // Calls getTemplateID on each item in order, so the first matching id wins when ids
        // repeat.
        for(int i=0;i<templates.size();i++){
            if(templates.get(i).getTemplateID().equals(templateId)){
                index=i;
                break;
            }
        }
        return index;
    }
}
