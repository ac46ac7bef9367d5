/*
 * Encrypts and decrypts strings with AES in CBC mode, using a caller-supplied key and the same IV
 * literal in both methods. The cipher is created with NoPadding, so the padding is done by hand.
 * encrypt appends N copies of the character with value N to reach a multiple of 16 bytes, encrypts
 * the result, then Base64-encodes it. decrypt Base64-decodes its input, decrypts it, and uses
 * SumStrAscii on the last character to learn N and strip that many characters. Both methods catch
 * every checked crypto exception, print it, and fall back to empty results instead of throwing.
 */
package com.taotao.kuoyue.aes;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	
	//加密  
    public static String encrypt(String sKey,String src) {
    	
    	// 填充算法
		int length = 16;
		// With 5 source bytes, len is 5 and 11 chars of value 11 are appended, giving 16 bytes.
		// With 16 source bytes, len is 0 and a full block of 16 chars of value 16 is added, so
		// there is always at least one pad char for decrypt to read.
		for (int i = 0 , len = src.getBytes().length % length; i < length - len; i++) {
			src = src + (char) (length - len);
			
		}
		
		byte[] encrypted = new byte[0];
        
            // AES needs this key to be 16, 24 or 32 bytes long; otherwise init throws
            // InvalidKeyException, which is caught below.
            byte[] raw = sKey.getBytes();  
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher;
			
				try {
					cipher = Cipher.getInstance("AES/CBC/NoPadding");  // "算法/模式/补码方式"
	                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec("FBB62AE47E4CB27D".getBytes()));

	                int blockSize = cipher.getBlockSize();

	                // 补零到块大小的整数倍
	                byte[] dataBytes = src.getBytes();
	                int plaintextLength = dataBytes.length;
	                if (plaintextLength % blockSize != 0) {
	                	plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
	                }

	                byte[] plaintext = new byte[plaintextLength];
	                System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

	                encrypted = cipher.doFinal(plaintext);
	                
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				}
              
        //此处使用BASE64做转码。  
        return Base64Encoder.encode(encrypted);
    }

	//解密  
    public static String decrypt(String sKey, String src) {
    	
		 byte[] encrypted1 = Base64Decoder.decodeToBytes(src);
		 byte[] decrypted = new byte[0];
		 
		 String originalString = "";
		 byte[] raw = sKey.getBytes();
		 
		 SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");  // "算法/模式/补码方式" 
		     cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec("FBB62AE47E4CB27D".getBytes()));
		     decrypted = cipher.doFinal(encrypted1);	
		     
		     originalString = new String(decrypted);
		     
		     
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
	    
		 	// Any caught failure leaves this string empty.
		 	if (originalString.isEmpty()) {
		 		return originalString;
		 	}
		 	// 最后一个字符的值即为填充长度
		 	int strLength = originalString.length();
	        // For a 16-char result ending in five chars of value 5, this keeps the first 11.
	        return originalString.substring(0, strLength - SumStrAscii(originalString.substring(strLength - 1, strLength)));
    }
    
    public static int SumStrAscii(String sString) {
    	
    	int SumAscii = 0;
    	byte[] bString = sString.getBytes();
    	for (int i = 0; i < bString.length; i++) {
    		SumAscii += bString[i];
    	} 
    	
        return SumAscii; 
	}
}
