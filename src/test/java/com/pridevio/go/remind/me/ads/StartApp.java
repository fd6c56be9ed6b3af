/*
 * Smoke-runs the app: launches the launcher activity through AppTest.launch and checks that it is
 * MainActivity. It then prints the activity's class and title, and walks the content view tree,
 * printing each view's class, resource entry name and text, indented two spaces per level.
 */
package com.pridevio.go.remind.me.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridevio.go.remind.me.ads.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The app's start here: the host launches the manifest's launcher activity and prints its screen.
 * mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        System.out.println("Started " + activity.getClass().getName() + " with " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print no name. getResourceEntryName throws
        // Resources.NotFoundException for an id that has no resource entry.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
