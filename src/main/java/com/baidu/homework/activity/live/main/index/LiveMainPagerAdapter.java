package com.baidu.homework.activity.live.main.index;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;

import java.util.ArrayList;
import java.util.List;

/** One course page a subject of the chosen grade, titled with the subject. */
public class LiveMainPagerAdapter extends FragmentPagerAdapter {
    private final List<GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem> subjects = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private long idBase = 0;

    public LiveMainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setGradeData(int gradeId, GoodsGetskucate.CateList.XuebuListItem.GradeListItem gradeItem,
                             boolean newLiveHome, boolean fromHomeActivity, boolean showByFullWebView,
                             String pageUrlFullWebView) {
        subjects.clear();
        idBase += fragments.size();
        fragments.clear();
        if (gradeItem != null && gradeItem.subjectList != null) {
            subjects.addAll(gradeItem.subjectList);
        }
        for (int i = 0; i < subjects.size(); i++) {
            GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem subject = subjects.get(i);
            fragments.add(LiveCourseFragment.newInstance(gradeId, subject.subjectName, subject.subjectIndexUrl,
                    subject.subjectId, i, newLiveHome, fromHomeActivity, showByFullWebView, pageUrlFullWebView));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return idBase + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public int getSubjectId(int position) {
        return position >= 0 && position < subjects.size() ? (int) subjects.get(position).subjectId : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < subjects.size() ? subjects.get(position).subjectName : "";
    }
}
