package com.dradenor.yike.mvp.plugin.permission.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Each check tells the camera and mic status; "all open" follows only when both are granted, and
 * says whether they have just become so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckMangerTest {

    @Test
    public void allOpenIsToldOnlyWhenBothAreGrantedAndMarksTheChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        PermissionCheckManger manger = new PermissionCheckManger();
        IPermissionChange listener = new IPermissionChange() {
            @Override
            public void allPermissionOpen(boolean isOpenChange) {
                heard.add("all:" + isOpenChange);
            }

            @Override
            public void cameraStatusChange(int status) {
                heard.add("camera:" + status);
            }

            @Override
            public void audioStatusChange(int status) {
                heard.add("mic:" + status);
            }
        };
        manger.registerListener(listener);

        manger.check(activity);
        assertEquals("[camera:0, mic:0]", heard.toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        heard.clear();
        manger.check(activity);
        assertEquals("[camera:1, mic:0]", heard.toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        heard.clear();
        manger.check(activity);
        assertEquals("[camera:1, mic:1, all:true]", heard.toString());

        heard.clear();
        manger.check(activity);
        assertEquals("[camera:1, mic:1, all:false]", heard.toString());

        manger.unRegisterListener(listener);
        heard.clear();
        manger.check(activity);
        assertEquals(0, heard.size());
    }

    @Test
    public void grantedFromTheStartIsNoChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        List<Boolean> changes = new ArrayList<>();
        PermissionCheckManger manger = new PermissionCheckManger();
        manger.registerListener(new IPermissionChange() {
            @Override
            public void allPermissionOpen(boolean isOpenChange) {
                changes.add(isOpenChange);
            }

            @Override
            public void cameraStatusChange(int status) {
            }

            @Override
            public void audioStatusChange(int status) {
            }
        });
        manger.check(activity);
        assertEquals("[false]", changes.toString());
    }
}
