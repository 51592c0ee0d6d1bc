package grade;

import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import app.config2.LiveCommonHelper;

/** The grade the app shows courses for. */
public final class GradeConfig {
    /** The grade used when the user's grade is unknown: the first grade of primary school. */
    public static final int DEFAULT_GRADE = 11;
    /** The grade id the server gives a user who has not set one. */
    public static final int UNKNOWN_GRADE = 255;

    private GradeConfig() {
    }

    /** The grade chosen on this device; 0 when none has been chosen. */
    public static int getGradeId() {
        GradeService service = ServiceProvider.get(GradeService.class);
        return service == null ? 0 : service.getGradeId();
    }

    /** The signed-in user's grade when it is known, else the grade chosen on this device. */
    public static int getGrade() {
        int userGrade = LiveCommonHelper.getGradeId();
        if (userGrade > 0 && userGrade != UNKNOWN_GRADE) {
            return userGrade;
        }
        return getGradeId();
    }

    public static int getDefaultGrade() {
        return DEFAULT_GRADE;
    }
}
