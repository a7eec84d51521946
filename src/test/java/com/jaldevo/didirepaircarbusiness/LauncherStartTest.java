/*
 * Resolves the app's launcher activity through the package manager, using a MAIN/LAUNCHER intent
 * limited to this package, and starts it with that same intent. The test requires exactly one
 * match and loads its class by name. It then waits for the three question rows, prints the
 * screen's class, the two header labels and each row, and finally asserts the first row's text.
 */
package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: the launcher activity, found as the launcher finds it, comes up with the home screen
 * and its common questions. Run alone (README), it prints what the home screen holds.
 */
public class LauncherStartTest extends StandInTest {

    @Test
    public void launcherActivityShowsTheCommonQuestions() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // None or several matches fail here, because only the first match is started.
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // setClassName makes the launcher intent explicit, so the activity is built with the
        // intent the launcher would send.
        Activity home = Robolectric.buildActivity(main, launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)).setup().get();

        LinearLayout questions = home.findViewById(R.id.ll_problem);
        // Questions load asynchronously; all three rows must be present before they are printed.
        waitFor(() -> questions.getChildCount() == 3);
        System.out.println("The app is up: " + home.getClass().getSimpleName() + ", home screen with " + text(home, R.id.tv_add) + " / " + text(home, R.id.tv_look_orders) + ", common questions:");
        for (int i = 0; i < questions.getChildCount(); i++) {
            String row = ((TextView) questions.getChildAt(i).findViewById(R.id.tv_text)).getText().toString();
            System.out.println("  " + row);
        }
        assertEquals("Q:如何接单？", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
    }
}
