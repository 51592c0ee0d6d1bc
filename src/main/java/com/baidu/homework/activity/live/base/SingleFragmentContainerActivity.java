package com.baidu.homework.activity.live.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.base.ZybBaseActivity;

/** A screen that shows one fragment, named by its class, with the given arguments. */
public class SingleFragmentContainerActivity extends ZybBaseActivity {
    protected static final String KEY_FRAGMENT = "fragment_class";
    private static final String KEY_ARGUMENTS = "fragment_arguments";

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        Intent intent = new Intent(context, SingleFragmentContainerActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_ARGUMENTS, arguments);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        start(context, fragmentClass, arguments);
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        start(context, fragmentClass, arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra(KEY_FRAGMENT);
        try {
            Fragment fragment = (Fragment) Class.forName(name).getDeclaredConstructor().newInstance();
            fragment.setArguments(getIntent().getBundleExtra(KEY_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, name).commitAllowingStateLoss();
        } catch (Exception e) {
            finish();
        }
    }
}
