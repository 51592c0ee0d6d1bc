/*
 * Copies string extras from the target activity's launch Intent into its fields. Each field keeps
 * its current value when the Intent has no extras bundle or lacks the key. A patch redirect is
 * checked first and may take over the whole call.
 */
package com.baidu.homework.activity.live.teacher;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ArouterNav.ServiceLocator;

public class TeacherDetailActivity$$ARouter$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When a redirect is installed and reports the call as supported, the generated body is
    // skipped entirely.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2812, new Class<?>[]{Object.class}, Void.TYPE).isSupported)
      return;
    serializationService = ServiceLocator.getInstance().navigation(SerializationService.class);
    TeacherDetailActivity substitute = (TeacherDetailActivity)target;
    substitute.logPatch = substitute.getIntent().getExtras() == null ? substitute.logPatch : substitute.getIntent().getExtras().getString("logpatch", substitute.logPatch);
        substitute.teacherName = substitute.getIntent().getExtras() == null ? substitute.teacherName : substitute.getIntent().getExtras().getString("teacher_name", substitute.teacherName);
        // Here the from key fills the from field, unlike readIntentExtras in the activity, which
        // fills from with the lastfrom extra.
        substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
        substitute.lastFrom = substitute.getIntent().getExtras() == null ? substitute.lastFrom : substitute.getIntent().getExtras().getString("lastfrom", substitute.lastFrom);
      }
}
