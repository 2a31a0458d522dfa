// Stand-in for the Fragmentation library's SupportFragment (not served), on androidx fragments:
// start/pop within the fragment's own container and a visibility hook.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Imitates a page fragment on androidx fragments. start and startWithPop swap in the new page with
 * replace in this fragment's own container through the parent manager, pop pops the back stack or
 * finishes the activity, and onSupportVisible runs on resume, or on unhide while resumed.
 */
public class SupportFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(SupportFragment toFragment) {
        getParentFragmentManager().beginTransaction().replace(getId(), toFragment)
                .addToBackStack(toFragment.getClass().getName()).commit();
    }

    /**
     * Starts the fragment in this one's place on the back stack.
     */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager manager = getParentFragmentManager();
        int id = getId();
        FragmentTransaction transaction;
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
            transaction = manager.beginTransaction().addToBackStack(toFragment.getClass().getName());
        } else {
            transaction = manager.beginTransaction();
        }
        transaction.replace(id, toFragment).commit();
    }

    public void pop() {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    protected void showSoftInput(View view) {
        view.requestFocus();
        imm().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSoftInput() {
        if (getView() != null) {
            imm().hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private InputMethodManager imm() {
        return (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
