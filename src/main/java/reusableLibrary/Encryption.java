package reusableLibrary;

import java.util.Base64;

public class Encryption {

/**
 * Plain Base64 of the default-charset bytes; RestHelper.decrypt reverses it.
 */
public static String encrypt(String parameter)
{	
  String originalString1=parameter;
		//BASE64 Encoder object
		byte[] EncodedString=Base64.getEncoder().encode(originalString1.getBytes());
	
		String encodedString = new String(EncodedString);
		return encodedString;
}
}
