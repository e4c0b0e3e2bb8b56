/*
 * Robolectric tests of creating and editing works through the new-work screen reached from home.
 * The save helper types a name, picks article or book in the radio group and taps save. The tests
 * then check the toast, the file or folder made in the app's files folder, and the screen opened
 * next, including the toasts for an empty or repeated name. Further tests cover the
 * storage-permission dialog shown by the new-work screen and the article editor saving on pause.
 */
package com.dallalix.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallalix.myapp.activity.shuxiangqingActivity;
import com.dallalix.myapp.activity.txtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    /** Home's new-work entry, then a name and a kind typed there and saved. */
    private static Activity save(String name, int kind) throws Exception {
        // Launches the app anew on each call; files made by earlier calls stay, which the
        // repeated-name checks rely on.
        Activity home = AppStart.launch().get();
        home.findViewById(R.id.xinjian).performClick();
        Activity xinjian = Ui.next(home).get();
        ((EditText) xinjian.findViewById(R.id.wenjianming)).setText(name);
        ((RadioGroup) xinjian.findViewById(R.id.leixing)).check(kind);
        // Returns the new-work screen so callers can follow what it starts next.
        xinjian.findViewById(R.id.baocune).performClick();
        return xinjian;
    }

    @Test
    public void newArticle() throws Exception {
        save("", R.id.wenzhang);
        assertEquals("作品名必须填写", ShadowToast.getTextOfLatestToast());

        Activity xinjian = save("abc", R.id.wenzhang);
        assertEquals("文件保存成功", ShadowToast.getTextOfLatestToast());
        // An article is an empty .txt file named after the work.
        assertEquals(0, new File(files, "abc.txt").length());
        assertTrue(new File(files, "abc.txt").isFile());
        // The editor started after saving shows the name without the suffix as its title.
        Activity editor = Ui.next(xinjian).get();
        assertTrue(editor instanceof txtActivity);
        assertEquals("abc", ((TextView) editor.findViewById(R.id.tou)).getText().toString());

        // abc.txt now exists, so the same name is refused.
        save("abc", R.id.wenzhang);
        assertEquals("作品重名，请换一个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newBook() throws Exception {
        Activity xinjian = save("book", R.id.shuji);
        assertEquals("文件夹保存成功", ShadowToast.getTextOfLatestToast());
        // A book is a folder, and its screen shows the folder name as its title.
        assertTrue(new File(files, "book").isDirectory());
        Activity book = Ui.next(xinjian).get();
        assertTrue(book instanceof shuxiangqingActivity);
        assertEquals("book", ((TextView) book.findViewById(R.id.biaoti_xianshi2)).getText().toString());

        // Same refusal for a folder that already exists.
        save("book", R.id.shuji);
        assertEquals("文件夹已经存在，请更换名字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionDialog() throws Exception {
        Activity home = AppStart.launch().get();
        home.findViewById(R.id.xinjian).performClick();
        Activity xinjian = Ui.next(home).get();
        // The new-work screen opens this dialog when it starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.quxiao22).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without asking for any permission.
        assertNull(shadowOf(xinjian).getLastRequestedPermission());

        home.findViewById(R.id.xinjian).performClick();
        xinjian = Ui.next(home).get();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.queding22).performClick();
        assertFalse(dialog.isShowing());
        String[] asked = shadowOf(xinjian).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The test delivers the denial itself to reach the refusal toast.
        xinjian.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，无法进行读写操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorSavesOnLeaving() throws Exception {
        // a.txt is the only work, so it sits at position 0.
        FileWriter writer = new FileWriter(new File(files, "a.txt"));
        writer.write("old");
        writer.close();
        Activity home = AppStart.launch().get();
        ((ListView) home.findViewById(R.id.zuopin)).performItemClick(null, 0, 0);
        ActivityController<? extends Activity> editor = Ui.next(home);
        // Article text is shown exactly as stored, without an added newline.
        assertEquals("old", ((EditText) editor.get().findViewById(R.id.write)).getText().toString());
        assertEquals("a", ((TextView) editor.get().findViewById(R.id.tou)).getText().toString());
        ((EditText) editor.get().findViewById(R.id.write)).setText("new");
        // Pausing the editor writes the field back to a.txt, replacing the old text.
        editor.pause();
        assertEquals("new", new String(Files.readAllBytes(new File(files, "a.txt").toPath()), "UTF-8"));
    }
}
