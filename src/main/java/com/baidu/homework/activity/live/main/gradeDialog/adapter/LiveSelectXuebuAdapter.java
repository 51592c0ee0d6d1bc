package com.baidu.homework.activity.live.main.gradeDialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;

import java.util.ArrayList;
import java.util.List;

/**
 * The grade list of the grade pickers: every grade of every school stage, in order. A tap
 * selects the grade and tells the listener its id and name; the selected grade is marked.
 */
public class LiveSelectXuebuAdapter extends RecyclerView.Adapter<LiveSelectXuebuAdapter.GradeHolder> {
    public interface OnItemClickListener {
        void onClickItem(int gradeId, String gradeName);
    }

    /** The course page's listener; the same call as OnItemClickListener. */
    public interface GradeSelectListener extends OnItemClickListener {
    }

    private final Context context;
    private final List<GoodsGetskucate.CateList.XuebuListItem.GradeListItem> grades = new ArrayList<>();
    private OnItemClickListener listener;
    private int selectedGradeId = -1;

    public LiveSelectXuebuAdapter(Context context) {
        this.context = context;
    }

    public void setData(GoodsGetskucate skucate) {
        grades.clear();
        if (skucate != null && skucate.cateList != null && skucate.cateList.xuebuList != null) {
            for (GoodsGetskucate.CateList.XuebuListItem stage : skucate.cateList.xuebuList) {
                if (stage != null && stage.gradeList != null) {
                    grades.addAll(stage.gradeList);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnGradeClickListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the grade of that id (-1: none); notify redraws the list. */
    public void setSelectedGrade(int gradeId, boolean notify) {
        selectedGradeId = gradeId;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setSelected(int gradeId, boolean notify) {
        setSelectedGrade(gradeId, notify);
    }

    public void selectPosition(int gradeId, boolean notify) {
        setSelectedGrade(gradeId, notify);
    }

    /** The id of the grade of that name, or -1. */
    public int getGradeIdByName(String gradeName) {
        for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : grades) {
            if (grade.gradeName != null && grade.gradeName.equals(gradeName)) {
                return grade.gradeId;
            }
        }
        return -1;
    }

    @Override
    public GradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GradeHolder(view);
    }

    @Override
    public void onBindViewHolder(GradeHolder holder, int position) {
        final GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade = grades.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(grade.gradeName);
        boolean selected = grade.gradeId == selectedGradeId;
        view.setSelected(selected);
        view.setTextColor(selected ? Color.rgb(0xFF, 0x66, 0x00) : Color.rgb(0x33, 0x33, 0x33));
        view.setOnClickListener(v -> {
            setSelectedGrade(grade.gradeId, true);
            if (listener != null) {
                listener.onClickItem(grade.gradeId, grade.gradeName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    public static class GradeHolder extends RecyclerView.ViewHolder {
        GradeHolder(TextView itemView) {
            super(itemView);
        }
    }
}
