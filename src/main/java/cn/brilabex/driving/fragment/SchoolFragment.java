/*
 * Holds the school or coach tab. The title-bar radio group swaps one of two child list fragments
 * into the flContainer frame, and two buttons open other activities. initView sets the child
 * fragment manager before it checks the school button. That check fires onCheckedChanged, so the
 * school list shows on first display.
 */
package cn.brilabex.driving.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.JTBZDetailsActivity;
import cn.brilabex.driving.activity.SearchActivity;

/**
 * 驾校或教练tab
 */
public class SchoolFragment extends AbsFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mRgTitleTab;
    private RadioButton mRbSchool;
    private RadioButton mRbTeacher;
    private ImageButton mIbtnSearch;
    /**
     * Child fragment manager, so the swapped lists belong to this fragment and not to the hosting
     * activity.
     */
    private FragmentManager mFragmentManager;


    /**
     * Gives the fragment an empty arguments bundle, so getArguments is not null.
     */
    public static SchoolFragment newInstance() {

        Bundle args = new Bundle();
        SchoolFragment fragment = new SchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only hands off to the superclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must be assigned before the setChecked call below, because that call reaches
        // onCheckedChanged, which uses this manager.
        mFragmentManager = getChildFragmentManager();
        mIbtnSearch = (ImageButton) view.findViewById(R.id.ibtnSearch);
        mRgTitleTab = (RadioGroup) view.findViewById(R.id.rgTitleTab);
        mRbSchool = (RadioButton) view.findViewById(R.id.rbSchool);
        mRbTeacher = (RadioButton) view.findViewById(R.id.rbTeacher);
        mRgTitleTab.setOnCheckedChangeListener(this);
        // The listener is registered on the line above, so this check runs onCheckedChanged and
        // puts the school list in place.
        mRbSchool.setChecked(true);

        mIbtnSearch.setOnClickListener(this);

        view.findViewById(R.id.iv_right_view).setOnClickListener(this);
    }

    @Override
    public void startLoadData() {

    }

    @Override
    public void onClick(View v) {
        // The search button is matched by its view id, taken from the field set in initView.
        if (v.getId() == mIbtnSearch.getId()) {
            Intent intent = new Intent();
            intent.setClass(mActivity, SearchActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_right_view) {
            // Opens the details screen with a fixed title and the integer extra "ps" set to 8.
            Intent intent = new Intent(mActivity, JTBZDetailsActivity.class);
            intent.putExtra("title", "驾考补贴");
            intent.putExtra("ps", 8);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Stays null when checkedId matches neither button.
        Fragment fragment = null;

        if (checkedId == mRbSchool.getId()) {
            fragment = SchoolFragment_School.newInstance(null);
        } else if (checkedId == mRbTeacher.getId()) {
            fragment = SchoolFragment_Teacher.newInstance(null);
        }
        if (null != fragment) {
            // replace removes whatever child is in flContainer, so only one list is attached at a
            // time.
            mFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit();
        } else {
            // With no match, an empty Fragment is put in, which clears the container.
            mFragmentManager.beginTransaction().replace(R.id.flContainer, new Fragment()).commit();
        }
    }
}
