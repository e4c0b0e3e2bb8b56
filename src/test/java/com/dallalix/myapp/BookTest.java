/*
 * Robolectric tests that reach a book's screen as a user does: they make folder "b" in the app's
 * files folder, launch the app, tap the first home item and start the activity that tap asked for.
 * They check that added volumes survive reopening the book. They check that a chapter lands under
 * the volume picked in the spinner and gets its own text file in the book folder. They also check
 * that the chapter editor writes its text back when paused.
 */
package com.dallalix.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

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
public class BookTest {
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    /** The book "b" opened from the home list. */
    private Activity openBook() throws Exception {
        // mkdir returns false without error when the folder exists, so a test may open the same
        // book twice.
        new File(files, "b").mkdir();
        Activity home = AppStart.launch().get();
        ((ListView) home.findViewById(R.id.zuopin)).performItemClick(null, 0, 0);
        return Ui.next(home).get();
    }

    private static ExpandableListAdapter volumes(Activity book) {
        return ((ExpandableListView) book.findViewById(R.id.elistview)).getExpandableListAdapter();
    }

    /**
     * Returns the name the dialog proposed before confirming, so tests can check the numbering.
     */
    private static String addVolume(Activity book) {
        book.findViewById(R.id.tianjia).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String proposed = ((EditText) dialog.findViewById(R.id.juan_shuru)).getText().toString();
        dialog.findViewById(R.id.queding).performClick();
        return proposed;
    }

    /** Opens the chapter dialog; the spinner reports its first volume. */
    private static Dialog chapterDialog(Activity book) {
        book.findViewById(R.id.tianjia2).performClick();
        // Runs queued main-thread work, such as the spinner's selection callback, before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addVolumeIsKept() throws Exception {
        Activity book = openBook();
        assertEquals("第1卷", addVolume(book));
        assertEquals("第2卷", addVolume(book));
        assertEquals(2, volumes(book).getGroupCount());

        // A fresh activity reads the volumes back from storage, so these checks prove they were
        // saved.
        Activity again = openBook();
        assertEquals(2, volumes(again).getGroupCount());
        assertEquals("第2卷", volumes(again).getGroup(1));
    }

    @Test
    public void addChapterUnderChosenVolume() throws Exception {
        Activity book = openBook();
        chapterDialog(book).findViewById(R.id.queding2).performClick();
        assertEquals("请先新建卷", ShadowToast.getTextOfLatestToast());

        addVolume(book);
        addVolume(book);
        Dialog dialog = chapterDialog(book);
        Spinner spinner = dialog.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("第1章节", ((EditText) dialog.findViewById(R.id.zhangjie_shuru)).getText().toString());
        // Picking position 1 puts the chapter under the second volume: volume 0 stays empty, and
        // the file is named <volume>_<chapter>.txt inside the book folder.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.queding2).performClick();
        assertEquals(0, volumes(book).getChildrenCount(0));
        assertEquals("第1章节", volumes(book).getChild(1, 0));
        assertTrue(new File(files, "b/第2卷_第1章节.txt").isFile());

        // The proposed chapter name counts the chapters of the chosen volume: the second volume
        // already has one, so the dialog offers 第2章节.
        dialog = chapterDialog(book);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第2章节", ((EditText) dialog.findViewById(R.id.zhangjie_shuru)).getText().toString());
    }

    @Test
    public void openChapterAndSaveBack() throws Exception {
        Activity book = openBook();
        addVolume(book);
        chapterDialog(book).findViewById(R.id.queding2).performClick();
        File chapter = new File(files, "b/第1卷_第1章节.txt");
        FileWriter writer = new FileWriter(chapter);
        writer.write("old");
        writer.close();

        ExpandableListView list = book.findViewById(R.id.elistview);
        // After expanding, list row 0 is the volume and row 1 its first chapter, which is why
        // getChildAt(1) is tapped.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        ActivityController<? extends Activity> editor = Ui.next(book);
        EditText write = editor.get().findViewById(R.id.write);
        // The chapter editor shows the text with a trailing newline, unlike the article editor
        // checked in WorkTest.
        assertEquals("old\n", write.getText().toString());
        write.setText("new");
        // Pausing is what saves; the file then holds exactly the new text.
        editor.pause();
        assertEquals("new", new String(Files.readAllBytes(chapter.toPath()), "UTF-8"));
    }
}
