/*
 * Builds a school-choice screen whose views are inflated lazily by the first getView call. Until
 * then showLoading, showErrorState, showEmptyState and setSchools do nothing, because each tests
 * rootView. These four switch the same set of views between a status area (emptyView with
 * statusText, progressBar and retryButton) and a school list inside contentView. setSchools
 * inflates one row per school, tags the row with its SchoolItem and binds it, so a tap passes that
 * school to the activity's onSchoolChosen. The retry button asks the activity for a new location.
 */
package school;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.UserSchoolChooseActivity;
import com.baidu.homework.common.net.model.v1.common.SchoolItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SchoolChooseView {
    private View rootView;
    private View contentView;
    private View emptyView;
    private LinearLayout schoolListContainer;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView retryButton;
    /**
     * Holds the last list passed to setSchools, stored only while the views exist.
     */
    private List<SchoolItem> schools;
    private UserSchoolChooseActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SchoolChooseView(UserSchoolChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects the row's tag to hold its SchoolItem already, as setSchools sets it just before the
     * call. The school is captured once, so retagging the row later does not change what a click
     * reports.
     */
    private void bindSchoolItem(final View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 16290, new Class[]{View.class}, void.class).isSupported) {
            return;
        } else if (this.rootView != null) {
            final SchoolItem school = (SchoolItem) itemView.getTag();
            ((TextView) itemView.findViewById(R.id.base_item_view)).setText(school.name);
            itemView.findViewById(R.id.base_loading_text_view).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16292, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    } else {
                        activity.onSchoolChosen(school);
                    }
                }
            });
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16284, new Class[0], void.class).isSupported) {
            return;
        } else {
            // Inflated with no parent, so the root is not attached to any container here.
            this.rootView = View.inflate(this.activity, R.layout.login_school_choose_fragment, (ViewGroup) null);
            this.contentView = this.rootView.findViewById(R.id.user_setting_phone_view);
            this.emptyView = this.rootView.findViewById(R.id.profile_icon);
            this.schoolListContainer = (LinearLayout) this.rootView.findViewById(R.id.right);
            this.statusText = (TextView) this.rootView.findViewById(R.id.base_name_text_view);
            this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.container_layout);
            this.retryButton = (TextView) this.rootView.findViewById(R.id.base_retry_text_view);
            // The retry button is made visible only by showErrorState; a tap asks the activity for
            // the location again.
            this.retryButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16291, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    } else {
                        activity.requestLocation();
                    }
                }
            });
        }
    }

    /**
     * A status state showing the check-area message with neither spinner nor retry button;
     * setSchools also lands here for an empty list.
     */
    public void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16287, new Class[0], void.class).isSupported) {
            return;
        } else if (this.rootView != null) {
            this.contentView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.schoolListContainer.setVisibility(View.GONE);
            this.statusText.setText(R.string.my_school_check_area);
            this.progressBar.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.GONE);
        }
    }

    public View getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16285, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // The views are built once, and later calls return the same root.
            if (this.rootView == null) {
                this.initViews();
            }

            return this.rootView;
        }
    }

    /**
     * Requires a non-null list; an empty list shows the empty state instead of rows.
     */
    public void setSchools(List<SchoolItem> schools) {
        if (PatchProxy.proxy(new Object[]{schools}, this, changeQuickRedirect, false, 16289, new Class[]{List.class}, void.class).isSupported) {
            return;
        } else if (this.rootView != null) {
            this.schools = schools;
            if (this.schools.isEmpty()) {
                this.showEmptyState();
            } else {
                // Old rows are removed first, so each call replaces the list instead of appending
                // to it.
                this.schoolListContainer.removeAllViews();
                this.emptyView.setVisibility(View.GONE);
                this.schoolListContainer.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.VISIBLE);
                int count = this.schools.size();

                // For three schools, row 0 gets the head background, row 1 the middle one and row
                // 2 the back one. base_update_grade_view is made visible on rows 1 and 2, but
                // never on the first row or on a lone row.
                for (int i = 0; i < count; ++i) {
                    View itemView = View.inflate(this.activity, R.layout.login_school_choose_item, (ViewGroup) null);
                    // The background depends on the item's position in the list
                    if (count == 1) {
                        itemView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ic_hotel_avaibales_all));
                    } else if (i == 0) {
                        itemView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ic_hotel_avaibales_head));
                    } else if (i == count - 1) {
                        itemView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ic_hotel_avaibales_back));
                        itemView.findViewById(R.id.base_update_grade_view).setVisibility(View.VISIBLE);
                    } else {
                        itemView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ic_hotel_avaibales));
                        itemView.findViewById(R.id.base_update_grade_view).setVisibility(View.VISIBLE);
                    }

                    // The tag must be set before bindSchoolItem, which reads it back.
                    itemView.setTag(this.schools.get(i));
                    this.bindSchoolItem(itemView);
                    this.schoolListContainer.addView(itemView);
                }
            }

        }
    }

    /**
     * A status state showing the location-fetching message with the progress bar visible.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16286, new Class[0], void.class).isSupported) {
            return;
        } else if (this.rootView != null) {
            this.contentView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.schoolListContainer.setVisibility(View.GONE);
            this.statusText.setText(R.string.my_school_location_get);
            this.progressBar.setVisibility(View.VISIBLE);
            this.retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * A status state showing the location-error message; it is the only state that shows the retry
     * button.
     */
    public void showErrorState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16288, new Class[0], void.class).isSupported) {
            return;
        } else if (this.rootView != null) {
            this.contentView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.schoolListContainer.setVisibility(View.GONE);
            this.statusText.setText(R.string.my_school_location_error);
            this.progressBar.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.VISIBLE);
        }
    }
}
