/*
 * Converts bitmaps to Base64 text and back, and can dump an image resource as a Java string-field
 * declaration. bitmapToFile decodes a resource id into a Bitmap, compresses it to PNG and
 * Base64-encodes it. writerFile then writes that text to a temp file on external storage and reads
 * it back line by line, so each line becomes a quoted literal joined by + and appended to a .java
 * file in the same directory.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ImagUtils {
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the bytes depend only on the
		// pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		// Base64.DEFAULT inserts line breaks into the output, and writerFile uses those breaks to
		// split the text into one literal per line.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static String bitmaptoString(Context context, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		return bitmaptoString(bitmap);
	}

	public static Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			// Any decoding failure is only printed and the method returns null, so callers must
			// check the result.
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static void writerFile(String name, String str) {
		File javaFile = new File(Environment.getExternalStorageDirectory() + "/MyImage_bitmap.java");
		File tempFile = new File(Environment.getExternalStorageDirectory() + "/MyImage_temp.txt");
		try {
			BufferedWriter tempWriter = new BufferedWriter(new FileWriter(tempFile));
			tempWriter.write(str);
			tempWriter.close();
			BufferedReader tempReader = new BufferedReader(new FileReader(tempFile));
			// Opened in append mode, so each call adds another field declaration after any already
			// in the file.
			BufferedWriter javaWriter = new BufferedWriter(new FileWriter(javaFile, true));
			javaWriter.write("public String " + name + " = ");
			String line = null;
			while ((line = tempReader.readLine()) != null) {
				javaWriter.write("\"");
				javaWriter.write(line);
				javaWriter.write("\"");
				javaWriter.write("+");
				javaWriter.newLine();
				javaWriter.flush();
			}
			// The trailing empty literal completes the chain, so the + written after the last real
			// line still forms a valid expression.
			javaWriter.write("\"\";");
			javaWriter.newLine();
			javaWriter.close();
			tempReader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void bitmapToFile(Context context, String name, int id) {
		String str = bitmaptoString(context, id);
		writerFile(name, str);
	}
}
