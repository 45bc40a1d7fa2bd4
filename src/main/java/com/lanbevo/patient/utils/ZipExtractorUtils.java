/*
 * Unpacks every entry of a zip archive below an output folder on a background thread, while a
 * horizontal progress dialog tracks the bytes written. onPreExecute opens the archive once to sum
 * the entries' uncompressed sizes as the dialog's maximum, then shows the dialog. doInBackground
 * copies each file entry through ProgressReportingOutputStream, whose writes add to the shared
 * bytesWritten counter and publish it. onProgressUpdate then moves the bar on the UI thread, and
 * onPostExecute dismisses the dialog whatever the result.
 */
package com.lanbevo.patient.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lanbevo.patient.lib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a zip file into a folder, showing the bytes written in a progress dialog. The result is
 * the number of bytes written, or -1 when the file cannot be unzipped.
 */
public class ZipExtractorUtils extends AsyncTask<Void, Integer, Long> {

	private final File input;
	private final File outputDir;
	private final ProgressDialog progressDialog;
	/**
	 * Running total of bytes written across all entries. Only ProgressReportingOutputStream.write
	 * adds to it, and doInBackground returns it at the end.
	 */
	int bytesWritten;

	public ZipExtractorUtils(File input, File outputDir, Context context) {
		this.input = input;
		this.outputDir = outputDir;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getString(R.string.unzipping));
	}

	@Override
	protected void onPreExecute() {
		long total = 0;
		try {
			ZipFile zip = new ZipFile(input);
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				// getSize is -1 when an entry's size is unknown, so it is clamped to 0 rather than
				// lowering the total.
				total += Math.max(0, entries.nextElement().getSize());
			}
			zip.close();
		} catch (IOException e) {
			// On failure the dialog still opens, with the maximum summed up to the failing entry,
			// or 0 if the archive cannot be opened.
			e.printStackTrace();
		}
		progressDialog.setMax((int) total);
		progressDialog.show();
	}

	@Override
	protected Long doInBackground(Void... params) {
		try {
			ZipFile zip = new ZipFile(input);
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File file = new File(outputDir, entry.getName());
				// A directory entry only creates its folder; nothing is copied for it.
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Creates the folders of the entry's path, since a file entry may come before its
				// directory entry, or have none.
				file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				ProgressReportingOutputStream out = new ProgressReportingOutputStream(this, file);
				byte[] buffer = new byte[4096];
				// With a non-empty buffer, read returns at least one byte or -1 at the end, so the
				// loop stops only at the end of the entry; a 5000-byte entry is written as 4096
				// and then 904.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			zip.close();
			// The total over all entries: entries of 5000 and 100 bytes give 5100, which matches
			// the maximum onPreExecute set.
			return (long) bytesWritten;
		} catch (IOException e) {
			e.printStackTrace();
			// -1 marks failure; any files already written stay on disk.
			return -1L;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread with the running total that write passed to publishProgress.
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Long result) {
		progressDialog.dismiss();
	}

	/**
	 * A FileOutputStream that counts its bytes into the owning task and reports each new total as
	 * progress.
	 */
	static final class ProgressReportingOutputStream extends FileOutputStream
	{

		final  ZipExtractorUtils  utils;

		public ProgressReportingOutputStream(final ZipExtractorUtils  utils, final File file)
				throws FileNotFoundException
		{
			super(file);
			this.utils = utils;
		}

		/**
		 * length is the number of bytes in this block. With blocks of 4096 and then 100, the totals
		 * reported are 4096 and then 4196.
		 */
		@Override
		public void write(final byte bytes[], final int offset, final int length)
				throws IOException
		{
			super.write(bytes, offset, length);
			utils.bytesWritten = utils.bytesWritten + length;
			// Called on doInBackground's thread; publishProgress hands the total over to
			// onProgressUpdate on the UI thread.
			utils.publishProgress(utils.bytesWritten);
		}
	}
}
