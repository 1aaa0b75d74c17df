/*
 * Lets the user split an expense among members by one of three methods, shown as tabs: equal,
 * percent and custom. newInstance stores a JSON DivisionInfo in the arguments; initViews parses
 * it, takes its member list and wires the buttons, and onDelayedInit then builds the three child
 * pages. Selecting a tab sets divisionMethod (1, 2 or 3). That value decides which child page
 * supplies the members on save, whether the percent check applies, and which mode the reset event
 * carries. Saving turns the members into MemberResult rows and opens ResultDivisionFragment in the
 * host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;
import com.cyretro.finance.model.quickdivide.MemberResult;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class DivisionMethodFragment extends BaseFragment implements View.OnClickListener {
    public CustomTextView actionButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PercentDivisionFragment percentFragment;
    public EqualDivisionFragment equalFragment;
    public DifferentDivisionFragment customFragment;
    public DivisionInfo divisionInfo;
    public List<Member> members;
    /**
     * Last percent reported by the percent page through setPercent; only isPercentFull reads it,
     * and it rounds and overwrites it there.
     */
    public double percent = 0;
    // 1: chia deu, 2: chia theo phan tram, 3: chia tuy chinh
    public int divisionMethod;

    /**
     * @param percent phan tram
     */
    private void setPercent(double percent) {
        // Reports that arrive while another tab is active are ignored, so percent keeps the last
        // value reported while the percent tab (method 2) was selected.
        try {
            if (divisionMethod == 2)
                this.percent = percent;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment putData");
        }
    }


    public static DivisionMethodFragment newInstance(String data) {
        Bundle args = new Bundle();
        DivisionMethodFragment fragment = new DivisionMethodFragment();
        // initViews reads this key back and parses it with Gson as a DivisionInfo, so data must be
        // a JSON form of that class.
        args.putString("Key_member_division", data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_division_events;
    }

    /**
     * Chia khoan chi
     */

    public static class DivisionEvent {
        /**
         * Holds the divisionMethod (1 to 3) that was active when the user confirmed the reset
         * dialog; it is posted on the default EventBus.
         */
        public int mode;

        public DivisionEvent(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }


    /**
     * Method in activity lifecycle
     */

    @Override
    public void initViews(View view) {
        try {
            Gson jsonConverter = new Gson();
            // The arguments come from newInstance; divisionInfo is used on the next lines without
            // a null check, and any exception here skips the remaining view setup.
            if (getArguments() != null)
                divisionInfo = jsonConverter.fromJson(
                        (String) getArguments().get("Key_member_division"), DivisionInfo.class);
            // members starts as an empty list and is replaced only by a non-empty parsed list, so
            // getRemainAmount and buildMemberResults iterate over an empty list rather than null.
            members = new ArrayList<>();
            if (divisionInfo.getListMember() != null && divisionInfo.getListMember().size() > 0) {
                members = divisionInfo.getListMember();
            }
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);
            ImageView img_back = view.findViewById(R.id.img_back);
            ImageView imgResetData = view.findViewById(R.id.btn_remove);
            ImageView imgSubmitData = view.findViewById(R.id.btnSaveInfo);
            actionButton = view.findViewById(R.id.fab);
            img_back.setOnClickListener(this);
            imgResetData.setOnClickListener(this);
            imgSubmitData.setOnClickListener(this);
            // The fab and btnSaveInfo both lead to submitData in onClick.
            actionButton.setOnClickListener(this);
            // Starts in equal mode to match tab 0, which setupTabLayout shows as selected.
            divisionMethod = 1;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment fragmentGettingStarted");
        }
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        // The tabs are built here, after initViews has found tabLayout and viewPager and parsed
        // divisionInfo, all three of which setupTabLayout needs.
        setupTabLayout();
    }

    /**
     * Method in fragment
     */

    public static class DivisionPagerAdapter extends TabFragmentPagerAdapter {
        public DivisionPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    /**
     * So tien chenh lech giua tien ung va tien phai chia
     *
     * @return tien ung - tien phai chia
     */
    public final double amountReturnDivideAmount(Member member) {
        double amount = 0;
        try {
            // A positive result means the member advanced more than their share: advance 300 and
            // share 200 give 100 to return, while advance 100 and share 250 give -150.
            amount = member.getAdvanceAmount() - member.getTotalAmount();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment amountReturnDivideAmount");
        }
        return amount;
    }

    /**
     * kiem tra phan tram da = 100%?
     *
     * @return true = 100%, false = # 100%
     */
    public final boolean isPercentFull() {
        boolean isPercentFull = false;
        try {
            // The value is rounded to zero decimal places, stored back into percent, and then
            // compared with exactly 100.
            percent = CommonUtils.roundDouble(percent, 0);
            if (percent == 100)
                isPercentFull = true;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment checkPercent");
        }
        return isPercentFull;
    }

    /**
     * dialog hi vong OK = reset toan bo du lieu
     */
    public final void showResetDialog() {
        try {
            ConfirmDialog dialog = ConfirmDialog.newInstanceWithButtons(
                    getResources().getString(R.string.budget_message_reset_money), new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment cc) {
                            // Carries the method selected at the moment of confirming, not when
                            // the dialog opened.
                            EventBus.getDefault().post(new DivisionEvent(divisionMethod));
                            cc.dismiss();
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment cc) {

                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment cc) {
                            cc.dismiss();
                        }
                    }, R.string.accept, R.string.close);
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment dialogResetData");
        }
    }

    /**
     * Xu ly nut save
     * Lay data ve
     */
    public final void submitData() {
        try {
            // Only the page for the current method is read, so values entered on the other two
            // tabs are ignored; a method outside 1 to 3 leaves members as they were.
            switch (divisionMethod) {
                case 1:
                    members = equalFragment.getDisplayMembers();
                    break;
                case 2:
                    members = percentFragment.sendDivisionResult();
                    break;
                case 3:
                    members = customFragment.collectMembers();
                    break;
            }
            final String invaidPercent = getResources().getString(R.string.budget_message_invalid_percent);
            // Only percent mode is validated, and it is blocked with a toast unless the percent
            // rounds to 100; equal and custom modes go straight to the result screen.
            if (divisionMethod == 2) {
                if (isPercentFull()) {
                    CommonUtils.hideKeyboard(getActivity());
                    // The last argument is the expense total minus the sum of member shares,
                    // rounded to 0 decimals: total 1000 with shares 400 and 500 gives 100.
                    ResultDivisionFragment resultDivisionFragment = ResultDivisionFragment.newInstance(
                            divisionMethod, buildMemberResults(),
                            divisionInfo.getTotalAmount(),
                            CommonUtils.roundDouble(divisionInfo.getTotalAmount() - getRemainAmount(), 0)
                    );
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(resultDivisionFragment);
                } else
                    CommonUtils.showToast(getActivity(), invaidPercent);
            } else {
                CommonUtils.hideKeyboard(getActivity());
                ResultDivisionFragment resultDivisionFragment = ResultDivisionFragment.newInstance(
                        divisionMethod, buildMemberResults(),
                        divisionInfo.getTotalAmount(),
                        CommonUtils.roundDouble(divisionInfo.getTotalAmount() - getRemainAmount(), 0)
                );
                ((MISAFragmentActivity) getActivity()).putContentToFragment(resultDivisionFragment);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment getDataToItemView");
        }
    }

    /**
     * lay danh sach thanh vien tu 3 layout ve
     *
     * @return danh sach thanh vien.
     */
    public final List<MemberResult> buildMemberResults() {
        // If an exception stops the loop, the rows already built are still returned.
        List<MemberResult> listMemberResult = new ArrayList<>();
        try {

            for (Member member : members) {
                MemberResult memberResult = new MemberResult();
                memberResult.setMemberName(member.getName());
                memberResult.setAdvanceAmount(member.getAdvanceAmount());
                memberResult.setDivideAmount(member.getTotalAmount());
                // Only a strictly positive difference becomes a return amount; zero or a negative
                // difference goes to add-more as its absolute value, so -150 becomes 150 and an
                // exact match records add-more 0.
                if (amountReturnDivideAmount(member) > 0) {
                    memberResult.setReturnAmount(amountReturnDivideAmount(member));
                } else {

                    memberResult.setAddMoreAmount(Math.abs(amountReturnDivideAmount(member)));
                }
                listMemberResult.add(memberResult);
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment getListMemberResult");
        }
        return listMemberResult;
    }

    /**
     * Returns the sum of every member's total share, not a remainder; submitData subtracts it from
     * the expense total to get the amount left unassigned.
     */
    public final double getRemainAmount() {
        double remainMoney = 0;
        try {
            for (Member member : members) {
                remainMoney += member.getTotalAmount();
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment getRemainAmount");
        }
        return remainMoney;
    }

    /**
     * thiet lap cho Tab vua them moi
     */
    public final void setupTabLayout() {
        try {
            DivisionPagerAdapter adapter = new DivisionPagerAdapter(getChildFragmentManager());
            // this::setPercent lets the percent page push its running percent into this fragment.
            percentFragment = PercentDivisionFragment.newInstance(divisionInfo, this::setPercent);

            equalFragment = EqualDivisionFragment.newInstance(divisionInfo);
            customFragment = new DifferentDivisionFragment();
            customFragment.setDivisionInfo(divisionInfo);
            // The order of addFragment sets the tab positions: 0 equal, 1 percent, 2 custom.
            // onTabSelected maps these to divisionMethod as position plus one.
            adapter.addFragment(equalFragment, null);
            adapter.addFragment(percentFragment, null);
            adapter.addFragment(customFragment, null);

            // A limit of 2 keeps all three pages instantiated from any position, so submitData can
            // read whichever child is active after tab switches.
            viewPager.setOffscreenPageLimit(2);

            viewPager.setAdapter(adapter);

            tabLayout.setupWithViewPager(viewPager);
            // The icons are set after setupWithViewPager, because that call creates the tabs from
            // the adapter's pages.
            tabLayout.getTabAt(0).setIcon(R.drawable.img_selected_money);
            tabLayout.getTabAt(1).setIcon(R.drawable.img_unselect_percent);
            tabLayout.getTabAt(2).setIcon(R.drawable.img_unselect_custom);


            //This method will be invoked when a tab is selected.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        // Each branch sets the method for the new tab and swaps its icon to the
                        // selected drawable and the others to unselected ones.
                        if (tab.getPosition() == 0) {
                            divisionMethod = 1;
                            tabLayout.getTabAt(0).setIcon(R.drawable.img_selected_money);
                            if (tabLayout.getTabAt(1) != null) {
                                tabLayout.getTabAt(1).setIcon(R.drawable.img_unselect_percent);
                            }
                            if (tabLayout.getTabAt(2) != null) {
                                tabLayout.getTabAt(2).setIcon(R.drawable.img_unselect_custom);
                            }
                        } else if (tab.getPosition() == 1) {
                            divisionMethod = 2;
                            tabLayout.getTabAt(0).setIcon(R.drawable.img_select_money);
                            tabLayout.getTabAt(1).setIcon(R.drawable.img_selected_percent);
                            tabLayout.getTabAt(2).setIcon(R.drawable.img_unselect_custom);
                        } else {
                            divisionMethod = 3;
                            tabLayout.getTabAt(0).setIcon(R.drawable.img_select_money);
                            tabLayout.getTabAt(1).setIcon(R.drawable.img_unselect_percent);
                            tabLayout.getTabAt(2).setIcon(R.drawable.img_unselect_custom_select);
                            // The custom page is given divisionInfo again each time its tab is
                            // selected.
                            customFragment.setDivisionInfo(divisionInfo);
                        }
                        // On every tab change the static calculator flag is cleared and the
                        // keyboard is hidden.
                        CustomEditTextMoneyV2.calculatorShowing = false;
                        CommonUtils.hideKeyboard(getActivity());
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex, "DivisionMethodFragment onTabSelected");
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment setupTabLayout");
        }
    }

    /**
     * Xu ly yeu cau khi ng dung click View
     */

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.img_back:
                    // Back applies preventDoubleClick before acting, while reset and save apply it
                    // after their action has started.
                    CommonUtils.preventDoubleClick(v);
                    clearFocusView();
                    onBack();
                    break;

                case R.id.btn_remove:
                    clearFocusView();
                    showResetDialog();
                    CommonUtils.preventDoubleClick(v);
                    break;

                case R.id.fab:
                case R.id.btnSaveInfo:
                    clearFocusView();
                    submitData();
                    CommonUtils.preventDoubleClick(v);
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DivisionMethodFragment onClick");
        }
    }

}
