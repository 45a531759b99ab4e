package com.yahoo.uda.yi13n;

import java.io.UnsupportedEncodingException;

/**
 * A class for Base64 encoding
 */
public class Base64 {

 /**
  * Standard alphabet; index 62 is '+' and index 63 is '/'.
  */
 static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

 static byte[] encodeTable;

 static {
  int i;
  encodeTable = new byte[64];

  /*
   * Create the translation table for encoding. 'A' - 'Z' maps to 0 - 25;
   * 'a' - 'z' maps to 26 - 51; '0' - '9' maps to 52 - 61; '+' maps to 62;
   * '/' maps to 63.
   */
  for (i = 0; i < 64; ++i) {
   encodeTable[i] = (byte) ALPHABET.charAt(i);
  }
 }

 private Base64() {

 }

 /**
  * Encode the entire <code>source</code> array in a base 64 encoding.
  * 
  * @param source
  *            Byte array to base64 encode
  */

 public static String encode(byte[] source) {
  return encode(source, 0, source.length);
 }

 /**
  * Encode the <code>sourceLength</code> bytes starting at
  * <code>sourceOffset</code> in the <code>source</code> array.
  * 
  * @param source
  *            Byte array to base64 encode
  * @param sourceOffset
  *            Where to start in the byte array
  * @param sourceLength
  *            The number of bytes to base64 encode
  */
 
public static String encode(byte[] source, int sourceOffset, int sourceLength) {

  byte[] encoded;
  int encodedSize;
  byte[] pad;
  int end;
  byte leftover;
  byte t;

  // Four output chars per started group of three bytes, e.g. 10 bytes gives 4 groups, so 16 chars,
  // plus one LF per full 72 input bytes.
  encodedSize = ((sourceLength + 2) / 3) * 4;
  encodedSize += (sourceLength / 72); /* Add in size of newlines */

  encoded = new byte[encodedSize];
  leftover = 0;
  pad = "=".getBytes();
  end = sourceOffset + sourceLength;
  int charCount = 0;
  int lineCount = 0;
  int index = 0;
  int pos = sourceOffset;
  t = 0;
  while (pos < end) {
   t = source[pos];

   // index counts the bytes within a three-byte group; leftover holds the previous byte so that
   // its low bits can be combined with the current byte.
   switch (++index) {
   case 1:
    encoded[charCount++] = encodeTable[(t >> 2) & 0x3F];
    break;

   case 2:
    encoded[charCount++] = encodeTable[((leftover << 4) & 0x30)
      | ((t >> 4) & 0x0F)];
    break;

   case 3:
    encoded[charCount++] = encodeTable[((leftover << 2) & 0x3C)
      | ((t >> 6) & 0x03)];
    encoded[charCount++] = encodeTable[t & 0x3F];
    index = 0;
    break;

   default:
    break;
   }

   /*
    * Output a newline after every 72 input bytes.
    */
   lineCount++;
   // The LF is counted on input bytes; 72 input bytes give 96 output chars per line.
   if (lineCount >= 72) {
    encoded[charCount++] = 10; // LF
    lineCount = 0;
   }

   ++pos;
   leftover = t;
  }

  // A trailing partial group is emitted with '=' padding: one leftover byte gives two chars plus
  // "==", two leftover bytes give three chars plus "=".
  switch (index) {

  case 1:
   encoded[charCount++] = encodeTable[(leftover << 4) & 0x30];
   encoded[charCount++] = pad[0];
   encoded[charCount++] = pad[0];
   break;

  case 2:
   encoded[charCount++] = encodeTable[(leftover << 2) & 0x3C];
   encoded[charCount++] = pad[0];
   break;

  default:
   break;
  }

  String outString = "";
  try {
	// Output is plain ASCII, so decoding it as UTF-8 gives the same characters.
	outString = new String(encoded, "UTF-8");
  } catch (UnsupportedEncodingException e) {
	  if(Yi13n.getInstance().isLoggingEnabled()){
		  Logger.debug("Base64 error : UnsupportedEncodingException "+e.toString());
	  }
  }
  return outString;
 }
}
