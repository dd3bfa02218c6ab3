package com.raldedex.shangou;

import android.util.Base64;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads a picture file as Base64 text for the page. */
public class ReadImgToBinary2 {

	/** The file's bytes as Base64 on one line; an empty string for a null or unreadable path. */
	public static String imgToBase64(String path)
	{
		if (path == null)
			return "";
		try
		{
			RandomAccessFile file = new RandomAccessFile(path, "r");
			try
			{
				// The whole file is read into memory in one go.
				byte[] bytes = new byte[(int) file.length()];
				file.readFully(bytes);
				// NO_WRAP leaves out line breaks. The bytes 1, 2, 3, 255, 250 encode to
				// "AQID//o=".
				return Base64.encodeToString(bytes, Base64.NO_WRAP);
			}
			finally
			{
				file.close();
			}
		}
		catch (IOException e)
		{
			// A missing or unreadable file gives "", the same as a null path.
			return "";
		}
	}
}
