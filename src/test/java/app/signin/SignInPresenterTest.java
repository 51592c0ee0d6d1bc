package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import selvifen.base.LessonType;
import signininfo.SignInInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInPresenterTest {

    @Test
    public void showOpensTheNamedSignInPageAndHideClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlriLixController controller = new AlriLixController(activity, true);
        SignInInfo info = new SignInInfo(null, 1, 2, LessonType.LIVE_LESSON);
        info.url = "https://example.test/signin.html";
        info.name = "signin";
        info.width = 300;
        info.height = 200;
        SignInPresenter presenter = new SignInPresenter(controller, info, null);

        presenter.show();
        AlriLixConfig page = controller.getAlriLixConfig("https://example.test/signin.html", "signin");
        assertNotNull(page);
        assertEquals(300, page.webContainer.getLayoutParams().width);
        assertEquals(200, page.webContainer.getLayoutParams().height);

        presenter.hide();
        assertNull(controller.getAlriLixConfig("https://example.test/signin.html", "signin"));
        assertEquals(0, controller.getWebViewMap().size());
    }
}
