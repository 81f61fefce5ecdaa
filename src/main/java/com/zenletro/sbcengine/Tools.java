/*
 * Java helpers for the native engine: texture loading into OpenGL, language code and storage path.
 * loadTexture decodes an image asset, either whole or one entry of a packed file, pads it to
 * power-of-two sides, uploads it and records its ID and size in static fields. getTextureWidth and
 * getTextureHeight read those fields back, so they describe only the latest call. The GL calls
 * need a current context on the calling thread.
 */
package com.zenletro.sbcengine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class Tools {
	static int txtID;
	static int width;
	static int height;
	
	static public int loadTexture(final String aTxtName, final int aIndex) {
		// Reset to -1 so that after a failed load the getters report -1; the returned ID stays 0
		// on failure.
		height = -1;
		width = -1;
		txtID = -1;
		int textureId = 0;
		Log.d("Helper", "Loading texture from asset file " + aTxtName + " with id " + aIndex);
		BitmapFactory.Options opts  = new BitmapFactory.Options();
		opts.inScaled = false;
		AssetManager am = SBCEngine.getSBCEngine().getAssets();
		try (InputStream is = am.open(aTxtName)) {
			Bitmap bmp;
			if (aIndex >= 0) {
				DataInputStream inputStream = new DataInputStream(is);
				inputStream.skipBytes(3); //Skip 3-byte header
				inputStream.skipBytes(aIndex * 4); //Jump to offset table entry
				int startPos = inputStream.readInt();
				int endPos = inputStream.readInt();
				// Table entries are big-endian ints, and each offset counts from the end of the
				// header. Example: index 2 with entries 100 and 250 gives position 11 after the
				// skips and 19 after both reads; skipping 100-8-8=84 lands at 103, which is 3+100,
				// and then 150 bytes are read.
				inputStream.skipBytes(startPos - aIndex*4 - 8);
				byte[] rawBuf = new byte[endPos - startPos];
				inputStream.readFully(rawBuf);
				bmp = BitmapFactory.decodeByteArray(rawBuf, 0, rawBuf.length, opts);
			}
			else {
				Log.d("Helper", "Loading from stream");
				bmp = BitmapFactory.decodeStream(is, null, opts);
			}
			
			if (bmp == null) {
				Log.e("Helper", "Failed to load texture " + aTxtName +" with id " + aIndex);
				return textureId;
			}
			
			int _width  = bmp.getWidth ();
			int _height = bmp.getHeight();
			
			// Example: a 100x60 image is drawn at the top-left of a new 128x64 bitmap, and the
			// getters report these padded sizes.
			if (getNearestPOT(_width) != _width || getNearestPOT(_height) != _height) {
				// Must rebuild texture with POT
				Log.w("Helper", "Texture " + aTxtName + " with id " + aIndex + " has not either width or height power of 2");
				_width = getNearestPOT(_width);
				_height = getNearestPOT(_height);
				Bitmap pow2Bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(pow2Bitmap);
				canvas.drawBitmap(bmp, 0, 0, null);
				bmp.recycle();
				bmp = pow2Bitmap;
				Log.w("Helper", "Texture " + aTxtName + " rebuilded into texture with POT");
			}
			
			// generate texture
			int[] tmpTexId = new int[1];
			GLES20.glGenTextures(1, tmpTexId, 0);
			textureId = tmpTexId[0];
			
			// bind texture
			GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);

			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_CLAMP_TO_EDGE);
			

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			
			bmp.recycle();
			txtID = textureId;
			width = _width;
			height = _height;
			
			Log.d("Helper","Loaded texture ID:"+textureId
			      +", width:"+_width+", height:"+_height);
			
		} 
		catch (IOException e) {
			Log.e("Helper", "Failed to load texture " + aTxtName +" with id " + aIndex);
		}
		
		return textureId;
	}
	
	static public int getTextureWidth() {
		return width;
	}
	
	static public int getTextureHeight() {
		return height;
	}
	
	/**
	 * Smallest power of two not below aValue: values of 1 or less give 1, 64 gives 64, and 100
	 * gives 128.
	 */
	static private int getNearestPOT(final int aValue) {
		int retVal = 1;
		while (aValue > retVal)
			retVal *= 2;
		return retVal;
	}
	
	static public String getLanguage() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage().toUpperCase();
		// zh_CN becomes C1; any other Chinese locale, such as zh_TW, becomes C2.
		if (lang.startsWith("ZH")) {
			//Check is simplified or tranditional chinese
			if (locale.getCountry().equalsIgnoreCase("CN"))
				lang = "C1";	//Simp
			else
				lang = "C2";	//Trad
		}
		return lang;
	}
	
	static public String getInternalDataStoragePath() {
		// Ends with a separator, so a file name can be appended directly.
		return SBCEngine.getSBCEngine().getFilesDir().getPath() + File.separator;
	}
	
	static public String getExternalDataStoregePath() {
		return SBCEngine.getSBCEngine().getFilesDir().getPath() + File.separator;
	}
}
