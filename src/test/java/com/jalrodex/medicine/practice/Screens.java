package com.jalrodex.medicine.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import library.app.AppConfig;
import library.tools.manager.SpManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import testsupport.TestSupport;

/** What the practice tests share: the signed-in user and subject, screens and their bindings, the stand-in's answers. */
final class Screens {
    static final String USER = "10001";

    private Screens() {
    }

    /** The user 10001 of the stand-in's seed, with the subject YX0101 chosen. */
    static void signIn() {
        TestSupport.backend();
        SpManager.setLString("userId", USER);
        SpManager.setLString("phone", "13800000001");
        AppConfig.FindExamInfo.findExamId = "YX01";
        AppConfig.SubjectInfo.subjectExamId = "YX0101";
        AppConfig.SubjectInfo.subjectSequenceNbr = "10101";
        AppConfig.SubjectInfo.subjectExamName = "医学综合一";
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The binding of an activity's layout. */
    @SuppressWarnings("unchecked")
    static <B extends ViewDataBinding> B binding(Activity activity) {
        return (B) DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Hosts a fragment the way its tab page does. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The bindings of the shown children of a pager or list whose binding matches. */
    @SuppressWarnings("unchecked")
    static <B extends ViewDataBinding> List<B> rows(ViewGroup parent, Class<B> type, Predicate<B> which) {
        List<B> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewDataBinding b = DataBindingUtil.getBinding(parent.getChildAt(i));
            if (type.isInstance(b) && which.test((B) b)) {
                found.add((B) b);
            }
        }
        return found;
    }

    static <B extends ViewDataBinding> B row(ViewGroup parent, Class<B> type, Predicate<B> which) {
        TestSupport.waitFor(() -> {
            // lets the pager or list lay out its children (a frame is due every 16 ms)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return !rows(parent, type, which).isEmpty();
        });
        return rows(parent, type, which).get(0);
    }

    /** The answers the stand-in recorded for a user, oldest first. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> answers(String user) {
        Object list = TestSupport.backend().store().table("questionbank.answers").get(user);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>((List<JsonObject>) list);
    }

    static String text(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }
}
