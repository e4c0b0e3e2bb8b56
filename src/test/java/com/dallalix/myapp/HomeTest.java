/*
 * Robolectric tests of the home screen, each placing files in the app's files folder before
 * launching. They check which names the list shows and in what order, and what a tap on an article
 * or a book puts in the started intent. They check that the new-work button passes the folder's
 * names and that the list picks up a new folder after pause and resume. They also check that the
 * feedback, function, login and back buttons start the expected screens.
 */
package com.dallalix.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dallalix.myapp.activity.HomeActivity;
import com.dallalix.myapp.activity.LoginActivity;
import com.dallalix.myapp.activity.fankuiActivity;
import com.dallalix.myapp.activity.gongnengActivity;
import com.dallalix.myapp.activity.shuxiangqingActivity;
import com.dallalix.myapp.activity.txtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * Reads the names straight from the list's adapter, in display order.
     */
    private static String[] items(Activity home) {
        ListView list = home.findViewById(R.id.zuopin);
        String[] items = new String[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) list.getAdapter().getItem(i);
        }
        return items;
    }

    @Test
    public void startListsArticlesAndBooks() throws Exception {
        // notes.dat is neither a folder nor a .txt file, so only "a.txt" and "b" are listed,
        // sorted.
        new FileWriter(new File(files, "a.txt")).close();
        new FileWriter(new File(files, "notes.dat")).close();
        new File(files, "b").mkdir();
        Activity home = AppStart.launch().get();
        assertTrue(home instanceof HomeActivity);
        assertArrayEquals(new String[]{"a.txt", "b"}, items(home));
    }

    @Test
    public void tapOpensWorkAndListFollowsNewWorks() throws Exception {
        FileWriter writer = new FileWriter(new File(files, "a.txt"));
        writer.write("hello\nworld");
        writer.close();
        new File(files, "b").mkdir();
        ActivityController<? extends Activity> controller = AppStart.launch();
        Activity home = controller.get();
        ListView list = home.findViewById(R.id.zuopin);

        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // next start.
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(txtActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("hello\nworld", article.getStringExtra("text"));
        // The title extra is the file name without ".txt".
        assertEquals("a", article.getStringExtra("wenjianming"));
        assertTrue(article.getBooleanExtra("fromFragment", false));

        list.performItemClick(null, 1, 1);
        Intent book = shadowOf(home).getNextStartedActivity();
        assertEquals(shuxiangqingActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b", book.getStringExtra("shujiming"));

        home.findViewById(R.id.xinjian).performClick();
        String[] biaotis = shadowOf(home).getNextStartedActivity().getStringArrayExtra("biaotis");
        // Sorted before comparing because File.list() gives no fixed order.
        Arrays.sort(biaotis);
        assertArrayEquals(new String[]{"a.txt", "b"}, biaotis);
        new File(files, "c").mkdir();
        // Pausing and resuming runs onResume, which reloads the folder and shows "c" without a
        // relaunch.
        controller.pause().resume();
        assertArrayEquals(new String[]{"a.txt", "b", "c"}, items(home));
    }

    @Test
    public void homeReachesFeedbackAndFunctionScreens() throws Exception {
        Activity home = AppStart.launch().get();
        home.findViewById(R.id.fankui).performClick();
        // Ui.next starts the screen the tap asked for; home stays the activity that recorded both
        // taps.
        assertTrue(Ui.next(home).get() instanceof fankuiActivity);
        home.findViewById(R.id.gongneng).performClick();
        Activity gongneng = Ui.next(home).get();
        assertTrue(gongneng instanceof gongnengActivity);

        // The function screen shows the version in an EditText.
        assertEquals("当前版本：1.0", ((EditText) gongneng.findViewById(R.id.banbenhao)).getText().toString());
        gongneng.findViewById(R.id.denglu).performClick();
        assertTrue(Ui.next(gongneng).get() instanceof LoginActivity);
        // Going back is checked as a new start of HomeActivity recorded by the function screen.
        gongneng.findViewById(R.id.fanhui67).performClick();
        assertTrue(Ui.next(gongneng).get() instanceof HomeActivity);
    }
}
