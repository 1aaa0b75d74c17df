/*
 * Base class for the app's screens. onCreateView inflates the layout from getLayoutId and looks up
 * the toolbar and app bar. onViewCreated then runs the subclass's initViews and, when a toolbar
 * exists, setupToolbar. After the activity is created, and again when a slide_out_left animation
 * ends, onDelayedInit is posted to run shortly after. Child screens are stacked in getContainerId
 * through the child fragment manager, and back walks that stack before reaching onBack. Screen
 * views are logged on resume and when the user-visible hint changes, but only for fragments whose
 * getScreenName is non-empty.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.cyretro.finance.common.CommonUtils;

import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomViewGoogleAdMob;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Base fragment with toolbar, loading dialog and screen logging
 */
public abstract class BaseFragment extends Fragment implements BaseListener {
    /**
     * The inflated layout; it is assigned in onCreateView and stays null before that.
     */
    public View rootView;
    public CustomToolbarV2 toolbar;
    /**
     * Created on the first showDialogLoading and reused after that, so isCancelable is read only
     * once, at creation.
     */
    public LoadingDialog loadingDialog;
    /**
     * Not assigned in this class; when a subclass sets it, onResume, onPause and onDestroy forward
     * the matching ad calls to it.
     */
    public CustomViewGoogleAdMob adView;
    public boolean wasHidden = false;
    public AppBarLayout appBarLayout;
    /**
     * While true, refreshIfLoaded, and therefore every onHiddenChanged, calls onRefresh; nothing
     * here resets it, so it stays set until setPendingRefresh(false).
     */
    public boolean pendingRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Either lookup yields null when the layout lacks that id; setupToolbar and expandAppBar
        // are guarded against null.
        toolbar = rootView.findViewById(R.id.toolbar);
        appBarLayout = rootView.findViewById(R.id.appbar);
        // Returning true consumes every touch that reaches the root. Screens added with putContent
        // are layered over the previous ones rather than replacing them, so without this, taps
        // would fall through to the screen underneath.
        rootView.setOnTouchListener((v,event)-> true);
        return rootView;
    }
    public abstract int getLayoutId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before setupToolbar, so fields that a subclass sets in initViews are
        // ready for its getTitle or setupToolbar override.
        initViews(view);
        if (toolbar != null)
            setupToolbar(toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // Schedules onDelayedInit on the handler instead of running it inline; an exception
            // thrown by super is logged rather than rethrown.
            postDelayedInit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment onActivityCreated");
        }
    }

    /**
     * The name the screen is logged under; null or empty logs nothing.
     */
    public String getScreenName() {
        return null;
    }
    public abstract void initViews(View view);
    public void setupToolbar(CustomToolbarV2 toolbar) {
        // The toolbar's left button goes through handleBackClick, which logs any exception from
        // onBack instead of crashing.
        toolbar.setOnclickLeftButton(v -> handleBackClick(v));
        String title = getTitle();
        if (title != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * The toolbar's title; null keeps the one the layout has.
     */
    public String getTitle() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroyAd();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pauseAd();
        super.onPause();
    }

    private void handleBackClick(View v) {
        try {
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "");
        }
    }

    /**
     * Whether a child screen lies over this fragment's first one, so back can return to it.
     */
    public boolean hasChildFragments() {
        // Greater than one because the first child is the base screen that stays put; with two
        // children, for example, back pops to the first.
        return getChildFragmentManager().getFragments().size() > 1;
    }

    /**
     * The view in this fragment's layout that holds its child screens; a tab's container names it.
     */
    public int getContainerId() {
        // Returns 0 here; putContent and navigateTo pass this id as the container for every
        // transaction.
        return 0;
    }

    /**
     * The child screen on top, or null when it holds none.
     */
    public Fragment getFragment() {
        List<Fragment> children = getChildFragmentManager().getFragments();
        // The last fragment in the manager's list is treated as the one on top.
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    /**
     * Shows a screen over the current one; back returns to it. With pushCurrentFragment false the
     * screen takes the current one's place instead.
     */
    public void putContent(Fragment fragment, boolean... pushCurrentFragment) {
        // With the flag omitted or true, the screen is added on top and put on the back stack
        // under its class's simple name. With false, it replaces the current screen and no
        // back-stack entry is made. commitAllowingStateLoss lets the call run after state has been
        // saved, but the change is then lost if the state is restored.
        if (pushCurrentFragment.length > 0 && !pushCurrentFragment[0]) {
            getChildFragmentManager().beginTransaction().replace(getContainerId(), fragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().add(getContainerId(), fragment)
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    public void navigateTo(Fragment fragment) {
        putContent(fragment);
    }

    /**
     * Goes back to the first child screen.
     */
    public void removeAllFragments() {
        // Pops synchronously while more than one child remains and a pop succeeds. With three
        // children pushed by two putContent calls, it pops twice; it also stops early once the
        // back stack is empty.
        while (getChildFragmentManager().getFragments().size() > 1 && getChildFragmentManager().popBackStackImmediate()) {
        }
    }

    /**
     * The activity that holds the tabs.
     */
    public MISAFragmentActivity listener;

    public void setListener(MISAFragmentActivity listener) {
        this.listener = listener;
    }

    /** Lets go of the activity set by setListener. */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Goes back one child screen; with none, goes back as the toolbar's back does.
     */
    public void onBackPressed() {
        // A child screen is popped asynchronously; only when none is stacked does back leave this
        // fragment through onBack.
        if (hasChildFragments()) {
            getChildFragmentManager().popBackStack();
        } else {
            onBack();
        }
    }

    /**
     * Read only when the loading dialog is first created.
     */
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resumeAd();
        super.onResume();
        // Screen logging runs on every resume, after the ad has resumed and super.onResume has
        // run.
        logFirebase();
        CommonUtils.setLightStatusBar(getActivity());
    }


    /**
     * Xử lý sự kiện back trên toolbar
     */
    public void onBack() {
        try {
            if (getActivity() != null) {
                // Skipped inside LinkAccountBankActivity. Each BaseFragment with a screen name
                // below the top of the fragment list gets onResume again before back runs, so its ad
                // and screen log resume.
                if (!(getActivity() instanceof LinkAccountBankActivity) && getActivity().getSupportFragmentManager().getFragments().size() >= 2)
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof BaseFragment) {
                            int indexCurrent = getActivity().getSupportFragmentManager().getFragments().indexOf(fragment);
                            if (indexCurrent != getActivity().getSupportFragmentManager().getFragments().size() - 1) {
                                BaseFragment fragment0 = (BaseFragment) fragment;
                                if (!CommonUtils.isNullOrEmpty(fragment0.getScreenName())) {
                                    fragment0.onResume();
                                }
                            }
                        }
                    }
                // The keyboard is hidden and the static calculator flag is reset before the
                // activity handles back, so neither carries over to the screen below.
                CommonUtils.hideKeyboard(getActivity());
                CustomEditTextMoneyV2.calculatorShowing = false;
                getActivity().onBackPressed();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment onBack");
        }
    }

    /**
     * Ghi log screen
     */
    public final void logFirebase() {
        try {
            if (!TextUtils.isEmpty(getScreenName())) {
                if (getParentFragment() != null) {

                    logFirebaseWithParentFragment(getParentFragment());

                } else if (isVisible()) {
                    List<Fragment> listFragment = getChildFragmentManager().getFragments();
                    if (listFragment.size() > 0 && getUserVisibleHint()) {
                        if (!TextUtils.isEmpty(getScreenName()))
                            CommonUtils.logScreenFirebase(getActivity(), getClass().getSimpleName(), getScreenName());
                    } else if (getUserVisibleHint())
                        CommonUtils.logScreenFirebase(getActivity(), getClass().getSimpleName(), getScreenName());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment logFirebase");
        }
    }

    /**
     * Ghi log cho các fragment có cha
     */
    public final void logFirebaseWithParentFragment(Fragment parentFragment) {
        // Walks up the parent chain and logs only if every ancestor on the way is a BaseFragment
        // with a true user-visible hint. It logs this fragment's own class and screen name, not
        // the ancestor's. For C inside B inside A: B is checked, then A, and since A has no
        // parent, C is logged.
        try {
            if (parentFragment instanceof BaseFragment && parentFragment.getUserVisibleHint() && getUserVisibleHint()) {
                if (parentFragment.getParentFragment() == null) {
                    CommonUtils.logScreenFirebase(getActivity(), getClass().getSimpleName(), getScreenName());
                } else {
                    logFirebaseWithParentFragment(parentFragment.getParentFragment());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment logFireBaseWithParentFragment");
        }
    }

    /**
     * Tìm fragment child đang hiển thị
     * @param listChild : danh sách child
     */
    public final Fragment findVisibleFragment(List<Fragment> listChild) {
        // Returns the first child whose user-visible hint is true, or null for an empty list or
        // when none is true; since that hint defaults to true, this is usually the first child.
        try {
            for (Fragment fragmentChild : listChild) {
                if (fragmentChild.getUserVisibleHint()) {
                    return fragmentChild;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment checkFragmentVisible");
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each hint change, whether shown or hidden, re-runs visibility logging; it logs only when
        // the hint is true.
        logFragmentVisibility();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, final int animResId) {
        // A zero or negative resource id means no custom animation, so the framework default is
        // used.
        if (animResId <= 0)
            return super.onCreateAnimation(transit, enter, animResId);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), animResId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            try {
                // Only the slide_out_left animation triggers another delayed init, so
                // onDelayedInit can run both from onActivityCreated and from here.
                if (animResId == R.anim.slide_out_left)
                    runPostAnimationInit(BaseFragment.this);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MISAFragment onAnimationEnd");
            }
            }
        });
        return anim;
    }
    public void onDelayedInit() {}
    public final void postDelayedInit(){
        // new Handler() binds to the calling thread's Looper; the 5 ms delay lets the current
        // lifecycle work finish before onDelayedInit runs, and runDelayedInit logs any exception.
        new Handler().postDelayed(this::runDelayedInit, 5);
    }
    private void runDelayedInit() {
        try {
            onDelayedInit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragment  run");
        }
    }

    public static void runPostAnimationInit(BaseFragment fragment) {
        fragment.postDelayedInit();
    }

    @Override
    public void showLoading() {
        showDialogLoading();
    }

    @Override
    public void hideLoading() {
        hideDialogLoading();
    }

    /**
     * Hiển thị loading
     */
    public void showDialogLoading() {
        // Lazily creates the dialog from the current activity, then shows it only if it is not
        // already showing, so repeated calls show a single dialog.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createProgressDialog(getActivity());
            loadingDialog.setCancelable(isCancelable());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Ẩn loading
     */
    public void hideDialogLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // Cancelled only while showing; errors such as a detached window are logged
                // instead of thrown.
                loadingDialog.cancel();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment hideDialogLoading");
        }
    }

    public void clearFocusView() {
        try {
            if (getActivity() != null) {
                // Clears focus from whichever view currently holds it in the activity, if any.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment  clearFocusView");
        }
    }

    /**
     * Xử lý ghi log khi fragment ở trạng thái ẩn, hiện
     */
    public final void logFragmentVisibility() {
        // Works like logFirebase, but when a visible top-level fragment has children it also logs
        // the first visible child and that child's first visible grandchild. The grandchild is
        // logged under the child's class name with the grandchild's screen name, and that name is
        // not checked for being empty.
        try {
            if (!TextUtils.isEmpty(getScreenName())) {
                if (getParentFragment() != null) {
                    logFirebaseWithParentFragment(getParentFragment());
                } else if (isVisible()) {
                    List<Fragment> listFragment = getChildFragmentManager().getFragments();
                    if (listFragment.size() > 0 && getUserVisibleHint()) {
                        if (!TextUtils.isEmpty(getScreenName()))
                            CommonUtils.logScreenFirebase(getActivity(), getClass().getSimpleName(), getScreenName());
                        Fragment fragmentChild = findVisibleFragment(listFragment);
                        if (fragmentChild instanceof BaseFragment) {
                            if (!TextUtils.isEmpty(((BaseFragment) fragmentChild).getScreenName()))
                                CommonUtils.logScreenFirebase(getActivity(), fragmentChild.getClass()
                                    .getSimpleName(), ((BaseFragment) fragmentChild).getScreenName()
                                );
                            Fragment fragmentChildHidden = findVisibleFragment(fragmentChild.getChildFragmentManager().getFragments());
                            if (fragmentChildHidden instanceof BaseFragment) {
                                CommonUtils.logScreenFirebase(getActivity(),
                                    fragmentChild.getClass().getSimpleName(), ((BaseFragment)
                                    fragmentChildHidden).getScreenName());
                            }
                        }
                    } else if (getUserVisibleHint())
                        CommonUtils.logScreenFirebase(getActivity(), getClass().getSimpleName(), getScreenName());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalFragment logFirebase");
        }
    }

    /**
     * Kiểm tra xem fragment có cần refresh hay không
     */
    public void refreshIfLoaded() {
        // Calls onRefresh only while pendingRefresh is true; the flag is left unchanged
        // afterwards.
        if (pendingRefresh) {
            onRefresh();
        }
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(Boolean pendingRefresh) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        this.pendingRefresh = pendingRefresh;
    }

    public void onRefresh() {
    }

    public void setWasHidden(boolean wasHidden) {
        this.wasHidden = wasHidden;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so a pending refresh happens on either change.
        refreshIfLoaded();
    }

    public void expandAppBar() {
        if (appBarLayout != null) {
            // Expands with animation; does nothing if the layout has no app bar.
            appBarLayout.setExpanded(true, true);
        }
    }
}
