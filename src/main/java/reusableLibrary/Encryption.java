/*
 * Returns the Base64 encoding of a string's default-charset bytes.
 */
package reusableLibrary;

import java.util.Base64;

public class Encryption {

public static String encrypt(String parameter)
{	
		//BASE64 Encoder object
		return new String(Base64.getEncoder().encode(parameter.getBytes()));
}
}
