/*
 * Parses the GradeAndClass.json asset at construction into an ordered grade list and a map from
 * grade id to its courses. Grades are filtered by whether primary-school grades are wanted, and a
 * preschool grade 61 with a single math course is appended. Static helpers turn a grade id into a
 * display label: getGradeText fixes the labels for ids 2, 3, 4 and 61 and hands every other id to
 * getGradeLabel. getGradeLabel fixes id 1 and otherwise looks the id up in a catalog, building a
 * primary-school catalog when none is given. Each method first offers the call to PatchProxy, and
 * when the result reports isSupported, the body is skipped.
 */
package grade;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.base.KeyValuePair;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeClassCatalog {
    /**
     * Holds the grades in JSON order, with grade 61 last; hidden grades never enter.
     */
    private List<KeyValuePair<Integer, String>> grades;
    /**
     * Keyed by grade id; a later JSON entry with the same id overwrites the earlier course list.
     */
    private SparseArray<List<KeyValuePair<Integer, String>>> coursesByGrade;
    private boolean primarySchool;
    public static ChangeQuickRedirect changeQuickRedirect;

    public GradeClassCatalog(Context context, boolean primarySchool) {
        this.grades = new ArrayList();
        this.coursesByGrade = new SparseArray();
        this.primarySchool = primarySchool;
        // Loading runs synchronously on the constructing thread, so the asset is read and parsed
        // before the constructor returns.
        this.loadGradeData(context);
    }

    public static String getGradeLabel(Context context, int gradeId, GradeClassCatalog catalog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(gradeId), catalog}, null, changeQuickRedirect, true, 13125, new Class[]{Context.class, int.class, GradeClassCatalog.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // With no catalog given, a new primary-school catalog is built, which re-reads the
            // asset on every such call.
            if (catalog == null) {
                catalog = new GradeClassCatalog(context, true);
            }

            // Id 1 is answered directly because a primary-school catalog hides grade 1, so the
            // lookup would otherwise yield "其他" (Other).
            if (gradeId == 1) {
                return "小学";
            }
            String gradeName = catalog.getGradeNameById(gradeId);
            // An id with no loaded grade, such as 12 in a non-primary catalog, gets the fallback
            // label "其他".
            return !TextUtils.isEmpty(gradeName) ? gradeName : "其他";
        }
    }

    private void loadGradeData(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13123, new Class[]{Context.class}, void.class).isSupported) {
            // An IOException or JSONException ends loading early: the grades parsed so far stay,
            // the preschool entry is not appended, and the error is only printed.
            try {
                String json = new String(FileUtils.readInputStream(context.getAssets().open("GradeAndClass.json")), Charset.forName("UTF-8"));
                JSONArray gradeArray = new JSONArray(json);

                for (int i = 0; i < gradeArray.length(); ++i) {
                    JSONObject gradeJson = gradeArray.getJSONObject(i);
                    int gradeId = gradeJson.getInt("id");
                    if (!this.isHiddenGrade(gradeId)) {
                        String gradeName = gradeJson.getString("name");
                        // The grade is listed before its courses are parsed, so a grade whose
                        // Course array is missing or malformed stays in grades with no course
                        // list.
                        this.grades.add(new KeyValuePair(gradeId, gradeName));
                        JSONArray courseArray = gradeJson.getJSONArray("Course");
                        List courses = new ArrayList();

                        for (int j = 0; j < courseArray.length(); ++j) {
                            JSONObject courseJson = courseArray.getJSONObject(j);
                            int courseId = courseJson.getInt("id");
                            String courseName = courseJson.getString("name");
                            courses.add(new KeyValuePair(courseId, courseName));
                        }

                        this.coursesByGrade.put(gradeJson.getInt("id"), courses);
                    }
                }

                // Grade 61 is hidden only when primary grades are excluded, so it is appended,
                // always last, only to primary-school catalogs.
                if (!this.isHiddenGrade(61)) {
                    this.grades.add(new KeyValuePair(61, "学前班"));
                    List courses = new ArrayList();
                    courses.add(new KeyValuePair(2, "数学"));
                    this.coursesByGrade.put(61, courses);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Without primary grades, grades 11-16 and 61 are hidden; with them, the aggregate grade 1 is hidden.
    private boolean isHiddenGrade(int gradeId) {
        boolean primarySchool = this.primarySchool;
        if (!primarySchool && (gradeId >= 11 && gradeId <= 16 || gradeId == 61)) {
            return true;
        }
        return primarySchool && gradeId == 1;
    }

    public String getGradeNameById(int gradeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gradeId)}, this, changeQuickRedirect, false, 13120, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // A linear scan that returns the first match: duplicate ids resolve to the earlier
            // entry, and a hidden or absent id returns null.
            for (KeyValuePair<Integer, String> grade : this.grades) {
                if (grade.getKey().intValue() == gradeId) {
                    return grade.getValue();
                }
            }

            return null;
        }
    }

    public static long getLastChangeGradeTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13129, new Class[0], long.class);
        return result.isSupported ? (Long) result.result : PreferenceUtils.getLong(LivePreference.KEY_LIVE_LAST_CHANGE_GRADE_TIME);
    }

    public static String getGradeText(Context context, int gradeId, GradeClassCatalog catalog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(gradeId), catalog}, null, changeQuickRedirect, true, 13126, new Class[]{Context.class, int.class, GradeClassCatalog.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (gradeId == 2) {
            return "初一";
        } else if (gradeId == 3) {
            return "初二";
        } else if (gradeId == 4) {
            return "初三";
        } else {
            return gradeId == 61 ? "学前班" : getGradeLabel(context, gradeId, catalog);
        }
    }

    public List<KeyValuePair<Integer, String>> getGrades() {
        // Returns the live list, so a caller's changes alter the catalog.
        return this.grades;
    }
}
