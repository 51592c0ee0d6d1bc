package live.realname;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudentListTest {
    @Test
    public void eachStudentTakesTheListTypeAndItsOwnFields() {
        StudentList list = StudentList.parse("{\"type\":2,\"list\":["
                + "{\"studentUid\":11,\"studentName\":\"Ann\",\"studentAvatar\":\"a.png\",\"content\":\"hi\"},"
                + "{\"studentUid\":12,\"studentName\":\"Bo\"}]}");
        assertEquals(2, list.type);
        assertEquals(2, list.students.size());
        assertEquals(11L, list.students.get(0).studentUid);
        assertEquals("Ann", list.students.get(0).studentName);
        assertEquals("hi", list.students.get(0).content);
        assertEquals(2, list.students.get(1).type);
        assertEquals("", list.students.get(1).studentAvatar);
    }

    @Test
    public void withoutATypeTheListIsEmpty() {
        StudentList list = StudentList.parse("{\"list\":[{\"studentUid\":1,\"studentName\":\"C\"}]}");
        assertEquals(0, list.type);
        assertEquals(0, list.students.size());
    }
}
