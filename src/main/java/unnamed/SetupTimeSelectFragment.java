/*
 * Shows a tabbed picker of time periods for a TimeSelect passed in the arguments. initViews finds
 * the pager and tabs, attaches the page listener, reads the TimeSelect, then calls setupTabLayout,
 * which builds day, week, month and quarter pages of TimeSelectFragment plus a
 * TimeSelectOptionFragment page, all given the same TimeSelect object. After binding the pages it
 * opens the tab matching the TimeSelect's time type, and the page listener records each selected
 * tab in selectedPosition.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TimeSelect;

import v2.mvp.customview.CustomTabLayoutV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.transaction.history.setup.TimeSelectFragment;
import v2.mvp.ui.transaction.history.setup.TimeSelectOptionFragment;

public class SetupTimeSelectFragment extends BaseFragment

{
    /**
     * Adds nothing to TabFragmentPagerAdapter; used for the five tabs.
     */
    public static class SetupPagerAdapter extends TabFragmentPagerAdapter
    {
        public SetupPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
    }
    
    public ViewPager viewPager;
    /**
     * Updated by pageChangeListener on each page selection.
     */
    public int selectedPosition;
    /**
     * Null when no arguments were given; setupTabLayout then throws at getTimeType after the pager
     * and tabs are bound, and the logged exception leaves the first page showing.
     */
    public TimeSelect timeSelect;
    public CustomTabLayoutV2 tabLayout;
    
    public static SetupTimeSelectFragment newInstance(TimeSelect timeSelect)
    {
        Bundle bundle = new Bundle();
        // The key must match the one initViews reads.
        bundle.putSerializable("KEY_PASS_ENTITY", timeSelect);
        
        SetupTimeSelectFragment setupDataTimeFragment = new SetupTimeSelectFragment();
        setupDataTimeFragment.setArguments(bundle);
        
        return setupDataTimeFragment;
    }
    
    //region Override
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar)
    {
        super.setupToolbar(toolbar);
    
        // Hides the toolbar's centre layout on this screen.
        toolbar.setLayoutCenterVisible(false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public int getLayoutId()
    {
        return 2131493347;
    }
    
    @Override
    public void initViews(View view)
    {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Attached before the adapter is set, so it also sees the initial setCurrentItem.
        viewPager.addOnPageChangeListener(pageChangeListener);
        
        if (getArguments() != null)
        {
            timeSelect = (TimeSelect) getArguments().getSerializable("KEY_PASS_ENTITY");
        }
    
        // Must run after the views and timeSelect are assigned, since setupTabLayout uses all
        // three.
        setupTabLayout();
    }
    
    @Override
    public String getScreenName()
    {
        return FragmentConstants.setupDataTime;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    //endregion Override
    
    public final void setupTabLayout()
    {
        try
        {
            int currentItem;
            // The child fragment manager ties the pages to this fragment's lifecycle.
            SetupPagerAdapter setupPagerAdapter = new SetupPagerAdapter(getChildFragmentManager());
         
            // Ngày
            TimeSelectFragment dayStatements = new TimeSelectFragment();
            dayStatements.timeType = CommonEnum.TimePeriodType.DAY;
            // Each page gets the same TimeSelect reference, so a change one page makes to it is
            // visible to the others.
            dayStatements.selectedTime = timeSelect;
        
            // Tuần
            TimeSelectFragment weekStatements = new TimeSelectFragment();
            weekStatements.timeType = CommonEnum.TimePeriodType.WEEK;
            weekStatements.selectedTime = timeSelect;
            
            // Tháng
            TimeSelectFragment monthStatements = new TimeSelectFragment();
            monthStatements.timeType = CommonEnum.TimePeriodType.MONTH;
            monthStatements.selectedTime = timeSelect;
            
            // Quý
            TimeSelectFragment quarterlyStatements = new TimeSelectFragment();
            quarterlyStatements.timeType = CommonEnum.TimePeriodType.QUARTLY;
            quarterlyStatements.selectedTime = timeSelect;
    
            // Tùy chọn
            TimeSelectOptionFragment yearStatements = new TimeSelectOptionFragment();
            yearStatements.timeSelect = timeSelect;
            
            // Insertion order sets the page indices 0 to 4 that the switch below maps period types
            // onto; changing one means changing the other.
            setupPagerAdapter.addFragment(dayStatements, getString(2131886229));
            setupPagerAdapter.addFragment(weekStatements, getString(2131889516));
            setupPagerAdapter.addFragment(monthStatements, getString(2131887051));
            setupPagerAdapter.addFragment(quarterlyStatements, getString(2131888503));
            setupPagerAdapter.addFragment(yearStatements, getString(2131888526));
            
            viewPager.setAdapter(setupPagerAdapter);
            // A limit equal to the page count keeps all five pages alive while swiping.
            viewPager.setOffscreenPageLimit(setupPagerAdapter.getCount());
            tabLayout.setupWithViewPager(viewPager);
            
            // A type the switch does not list returns early, leaving the first page selected; if
            // getItemType returns null the switch throws, which is logged.
            CommonEnum.TimePeriodType repeatPeriod = CommonEnum.TimePeriodType.getItemType(timeSelect.getTimeType());
            switch (repeatPeriod)
            {
                case DAY:
                    currentItem = 0;
                    break;
                
                case WEEK:
                    currentItem = 1;
                    break;
                    
                case MONTH:
                    currentItem = 2;
                    break;
                 
                case QUARTLY:
                    currentItem = 3;
                    break;
                    
                case OPTION:
                    currentItem = 4;
                    break;
                    
                default:
                    return;
            }
            
            // For a non-zero index this also fires onPageSelected, updating selectedPosition.
            viewPager.setCurrentItem(currentItem);
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex, "SetupTimeSelectDataFragment setupTabLayout");
        }
    }
    
    //region Event
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {
            // required
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // required
        }
        
        @Override
        public void onPageSelected(int position)
        {
            try
            {
                // lưu lại vị trí đã chọn
                selectedPosition = position;
            }
            catch (Exception ex)
            {
                CommonUtils.logException(ex, "SetupTimeSelectDataFragment onPageSelected");
            }
        }
    };
    //endregion Event
}
