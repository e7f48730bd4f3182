package com.ss.union.game.sdk.common.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.presenter.BasePresenter;
import com.ss.union.game.sdk.presenter.PresenterView;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;
import com.ss.union.game.sdk.toolkit.utils.ToastHelper;

/**
 * A page of the SDK, shown in a {@link FragmentDialog}. It inflates the layout getLayoutName
 * names, then runs onPreInit, initViews, initData, setupListeners and onPostInit. onPageVisible
 * runs on each resume and each return to the top of the dialog, onPageResume on each return.
 * The presenter from getPresenter is attached while the page lives.
 */
public abstract class BaseFragment extends Fragment implements PresenterView {
    /**
     * Set in onCreate from getPresenter; null for a page that has none.
     */
    protected BasePresenter presenter;
    private View rootLayout;
    private ProgressDialog loadingDialog;

    protected abstract String getLayoutName();

    /**
     * Reads the page's arguments; a page that refuses them is not shown.
     */
    protected boolean parseArguments(Bundle arguments) {
        return true;
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    protected void onPreInit() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setupListeners() {
    }

    protected void onPostInit() {
    }

    protected void onPageVisible() {
    }

    protected void onPageResume() {
    }

    /**
     * Called when the page closes.
     */
    protected void onClose() {
    }

    /**
     * Whether back, or a tap outside the container view, may close the page.
     */
    protected boolean isCancelable() {
        return false;
    }

    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Gives the page a first say on the back key; true when it handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation, navigateTo or FragmentDialog.show has already parsed the arguments. A
        // recreated page skips both, so it parses here, and a refusal is ignored.
        if (savedInstanceState != null) {
            // a page the system recreates reads its arguments again
            parseArguments(getArguments());
        }
        presenter = getPresenter();
        if (presenter != null) {
            // Detached again in onDestroy, so the presenter drops the page when the page goes.
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        rootLayout = inflater.inflate(ResourceHelper.getLayoutId(getLayoutName()), container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before data and listeners use them; a page overriding these must keep
        // that order.
        onPreInit();
        initViews();
        initData();
        setupListeners();
        onPostInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page hidden under another resumes with the dialog but is not visible, so only the top
        // one counts as shown.
        if (!isHidden()) {
            onPageVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onPageVisible();
            // onPageResume runs only on a return from the page above, never on first show.
            onPageResume();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed first, so a loading spinner does not stay on screen after its page is gone.
        hideLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected View getRootLayout() {
        return rootLayout;
    }

    protected View findViewByName(String name) {
        // Valid only after onCreateView; before that rootLayout is null and this throws.
        return rootLayout.findViewById(ResourceHelper.getId(name));
    }

    /**
     * Marks the page's content: a tap outside it closes the page when isCanceledOnTouchOutside.
     */
    protected void setContainerView(View containerView) {
        // The clickable container takes its own taps, so only taps outside it reach rootLayout's
        // listener.
        containerView.setClickable(true);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanceledOnTouchOutside() && mayCancel()) {
                    closePage();
                }
            }
        });
    }

    /**
     * Opens the page over this one in the same dialog.
     */
    public void navigateTo(BaseFragment page) {
        // A refused page is not opened and the current page stays.
        if (!page.parseArguments(page.getArguments())) {
            return;
        }
        // The current page is hidden, not removed, so goBack shows it again in its state and fires
        // onHiddenChanged(false). getId() is the container this page sits in.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), page)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Returns to the page below the top one.
     */
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    public boolean canGoBack() {
        FragmentManager manager = getFragmentManager();
        // false when the page is detached, with no fragment manager.
        return manager != null && manager.getBackStackEntryCount() > 0;
    }

    /**
     * Closes the page: back to the page below it, or the dialog when it is the first.
     */
    public void closePage() {
        // onClose runs whether the page pops back or closes the dialog.
        onClose();
        if (canGoBack()) {
            goBack();
        } else {
            ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
        }
    }

    void onBackKey() {
        // The page gets the first say. Otherwise back pops whenever a page lies below, but closes
        // the first page only when the dialog and the page both allow it.
        if (!onBackPressed() && (canGoBack() || mayCancel())) {
            closePage();
        }
    }

    private boolean mayCancel() {
        // Both must agree, and the page defaults to false, so by default neither back nor an
        // outside tap closes the first page.
        return ((DialogFragment) getParentFragment()).isCancelable() && isCancelable();
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            // Created once and reused; back does not cancel it.
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
