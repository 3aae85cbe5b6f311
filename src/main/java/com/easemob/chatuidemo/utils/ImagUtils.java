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
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
		// at 76 characters, and writerFile relies on those line breaks.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		String string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	public static String bitmaptoString(Context context, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		String string = bitmaptoString(bitmap);
		return string;
	}

	public static Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// A bad Base64 string is caught here and null is returned. Bytes that are not an image
			// also yield null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static void writerFile(String name, String str) {
		File MyImageFile = new File(Environment.getExternalStorageDirectory() + "/MyImage_bitmap.java");
		File MyImageFile_tmp = new File(Environment.getExternalStorageDirectory() + "/MyImage_temp.txt");
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(MyImageFile_tmp));
			bw.write(str);
			bw.close();
			BufferedReader br = new BufferedReader(new FileReader(MyImageFile_tmp));
			// Opened in append mode, so each call adds one more field to the same file. The temp
			// file is overwritten on every call.
			BufferedWriter bw1 = new BufferedWriter(new FileWriter(MyImageFile, true));
			bw1.write("public String " + name + " = ");
			String str1 = null;
			while ((str1 = br.readLine()) != null) {
				bw1.write("\"");
				bw1.write(str1);
				bw1.write("\"");
				bw1.write("+");
				bw1.newLine();
				bw1.flush();
			}
			// The trailing empty literal closes the "+" left by the last line. For example, lines
			// AB and CD become "AB"+, then "CD"+, then "";.
			bw1.write("\"\";");
			bw1.newLine();
			bw1.close();
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void bitmapToFile(Context context, String name, int id) {
		String str = bitmaptoString(context, id);
		writerFile(name, str);
	}
}
