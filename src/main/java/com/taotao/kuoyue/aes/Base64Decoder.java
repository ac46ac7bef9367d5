/*
 * Decodes a Base64 string to raw bytes using Android's Base64 with NO_WRAP.
 */
package com.taotao.kuoyue.aes;

import android.util.Base64;

public class Base64Decoder {

	public static byte[] decodeToBytes(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}

}
