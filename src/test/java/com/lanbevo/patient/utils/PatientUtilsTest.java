/*
 * Robolectric tests for three helpers. ZipExtractorUtils unpacks an archive behind a progress
 * dialog. ListItemDoctor reads a doctor record from server JSON. UpdateUtils leaves the home
 * screen open when an update is declined, and handling message 7 finishes that screen.
 */
package com.lanbevo.patient.utils;

import static com.lanbevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;

import com.lanbevo.AppTestSupport;
import com.lanbevo.patient.activity.doctor.model.ListItemDoctor;
import com.lanbevo.patient.activity.home.HomeStyleMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PatientUtilsTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void zipFileUnzipsWithProgress() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File zipFile = new File(dir, "skin.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
		zip.putNextEntry(new ZipEntry("css/skin.css"));
		// 4196 zero bytes plus the 13 bytes of "<html></html>" make 4209. The dialog's maximum,
		// the task's result and the final progress must all equal 4209, so progress is counted in
		// uncompressed entry bytes.
		zip.write(new byte[4196]);
		zip.putNextEntry(new ZipEntry("index.html"));
		zip.write("<html></html>".getBytes());
		zip.close();
		ZipExtractorUtils task = new ZipExtractorUtils(zipFile, new File(dir, "skin"), RuntimeEnvironment.getApplication());
		task.execute();
		// The progress dialog is already showing right after execute, so it can be read before get
		// blocks until extraction returns its byte total.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(4209, progress.getMax());
		assertEquals(4209L, (long) task.get());
		waitFor(() -> !progress.isShowing());
		// The dialog closes only after the last byte is counted, so the progress it holds then
		// equals the maximum.
		assertEquals(4209, progress.getProgress());
		assertEquals("<html></html>", new String(Files.readAllBytes(new File(dir, "skin/index.html").toPath())));
		// The nested entry name creates the css subfolder under the target directory.
		assertEquals(4196, new File(dir, "skin/css/skin.css").length());
	}

	@Test
	public void doctorItemParsesFromTheServersJson() throws Exception {
		ListItemDoctor doctor = new ListItemDoctor(new JSONObject(
				"{\"id\":\"17\",\"s_photo\":\"d17.png\",\"name\":\"Li Hua\",\"position\":null}"));
		// The id arrives as the string "17" and is read as the int 17; the JSON null position
		// becomes a Java null, not the text "null".
		assertEquals(17, doctor.id);
		assertEquals("d17.png", doctor.photo);
		assertEquals("Li Hua", doctor.name);
		assertEquals(null, doctor.position);
	}

	@Test
	public void decliningAnUpdateKeepsTheAppAndMessage7ClosesIt() throws Exception {
		AppTestSupport.startServer();
		HomeStyleMainActivity home = Robolectric.buildActivity(HomeStyleMainActivity.class,
				new Intent().putExtra("style", "1")).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Pressing the negative button declines the update.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertFalse(home.isFinishing());
		// The handler is built from a new UpdateUtils and is never given the activity, yet message
		// 7 still finishes the running home screen.
		new UpdateUtils.UpdateHandler(new UpdateUtils()).handleMessage(Message.obtain(null, 7));
		assertTrue(home.isFinishing());
	}
}
