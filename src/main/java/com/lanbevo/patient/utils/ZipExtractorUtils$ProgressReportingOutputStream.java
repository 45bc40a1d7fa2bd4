package com.lanbevo.patient.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file stream that reports the running total of bytes written after each block.
 */
final class ZipExtractorUtils$ProgressReportingOutputStream extends FileOutputStream
{

	final  ZipExtractorUtils  utils;

	public ZipExtractorUtils$ProgressReportingOutputStream(final ZipExtractorUtils  paramZipExtractorUtils, final File file)
			throws FileNotFoundException
	{
		super(file);
		utils = paramZipExtractorUtils;
	}

	/**
	 * j is the number of bytes in this block. With blocks of 4096 and then 100, the totals
	 * reported are 4096 and then 4196.
	 */
	@Override
	public void write(final byte bytes[], final int i, final int j)
			throws IOException
	{
		super.write(bytes, i, j);
		final  ZipExtractorUtils perzip= utils;
		perzip.bytesWritten = perzip.bytesWritten + j;
		utils.publishProgress(new Integer[]
		{ Integer.valueOf(utils.bytesWritten) });
	}
}
