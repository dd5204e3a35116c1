/*
 * Sends JSON REST calls through RestAssured and logs each step. Proxy host, port, Base64-encoded
 * credentials and the proxy flag are static, so every instance shares them, and they must be set
 * through setProxyDetailsForAPICall and setRunwithproxy before a call. Each performAPICall
 * overload builds a spec from getRequestSpec and adds its headers and the JSON content type, then
 * getResponse dispatches on the request type. Any exception is logged and null is returned.
 * getJsonBody loads request bodies for tests, and compareStatusCode logs status checks.
 */
package soltaZa;

import io.restassured.RestAssured;
import io.restassured.http.ContentType;
import io.restassured.http.Header;
import io.restassured.http.Headers;
import io.restassured.response.Response;
import io.restassured.specification.ProxySpecification;
import io.restassured.specification.RequestSpecification;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.parser.JSONParser;

import elbeRio.Logger;

public class RestHelper extends Logger
{
	
	static int port;
	static String username;
	static String password;
	static String proxy;
	private static boolean  runwithproxy;
	
	public enum RequestType
	{
		GET,POST,PUT,DELETE
	}
	
	/**
	 * Stores the values as given. Username and password must be Base64-encoded, because
	 * getRequestSpec decodes them whenever the proxy flag is on.
	 */
	public static void setProxyDetailsForAPICall(String encryptedUsername, String encryptedPassword,String _proxy,int _port)
	{
		 proxy = _proxy;
		 username = encryptedUsername;
		 password = encryptedPassword;
		 port = _port;
	}
	
	/**
	 * Returns null rather than throwing when building or sending fails, which includes a null type
	 * or, for POST, a null body.
	 */
	public Response performAPICall(String url,  String body, RequestType type, String apiName)
	{
		Response response = null; 
		try 
		{
		RequestSpecification reqSpec =  getRequestSpec().contentType(ContentType.JSON);
		response = getResponse(reqSpec, url, body, type, apiName);
	
		}
		catch (Exception e) 
		{
			log(LogType.ERROR, "Exception occurred while performing"+type+" method in API "+apiName ,e);
		}
		return response;
	}
	
	
	/**
	 * A null header map makes processHeaders throw, and that exception is caught below, so the
	 * call returns null.
	 */
	public Response performAPICall(String url,  String body, RequestType type, Map<String,String> headers, String apiName)
	{
		Response response = null; 
		try 
		{
		RequestSpecification reqSpec =  getRequestSpec().headers(processHeaders(headers)).contentType(ContentType.JSON);
		response = getResponse(reqSpec, url, body, type, apiName);
	
		}
		catch (Exception e) 
		{
			log(LogType.ERROR, "Exception occurred while performing"+type+" method in API "+apiName ,e);
		}
		return response;
	}
	
	public Response performAPICall(String url,  String body, RequestType type, String headerKey, String headerValue, String apiName)
	{
		Response response = null; 
		try 
		{
		RequestSpecification reqSpec = getRequestSpec().header(processHeader(headerKey, headerValue)).contentType(ContentType.JSON);
		response = getResponse(reqSpec, url, body, type, apiName);
	
		}
		catch (Exception e) 
		{
			log(LogType.ERROR, "Exception occurred while performing"+type+" method in API "+apiName ,e);
		}
		return response;
	}
	
	/**
	 * POST sends no body when body is empty, PUT always attaches the body, and GET and DELETE
	 * ignore it. The response is returned whatever its status code.
	 */
	private Response getResponse(RequestSpecification reqSpec, String url,  String body, RequestType type, String apiName)
	{
		Response response =null;
		switch(type)
		{
		case GET:
			response =  reqSpec.get(url);
			log(LogType.INFO, "Executed Get method for API :" +apiName);
			break;
		case POST:
			if(body.isEmpty()){
				response =  reqSpec.when().post(url);
			}else{
				response =  reqSpec.body(body).when().post(url);
			}
			log(LogType.INFO, "Executed Post method for API :" +apiName);
			break;
		case PUT:	
			 response =  reqSpec.body(body).when().put(url);
			log(LogType.INFO, "Executed Put method for API :" +apiName);
			break;
		case DELETE:
			 response =  reqSpec.when().delete(url);
			log(LogType.INFO, "Executed Delete method for API :" +apiName);
			break;
		}
		return response;
	}
	/**
	 * Turns a Base64 string back into text using the platform default charset, and malformed input
	 * throws IllegalArgumentException.
	 */
	private String decrypt(String encrypted)
	{
	       return new String(Base64.getDecoder().decode(encrypted));
	
	}
	/**
	 * Builds one Header per map key, in the map's iteration order.
	 */
	private Headers processHeaders(Map<String, String> headerMap)
	{
		List<Header> headerList = new ArrayList<Header>();
		Set<String> keys = headerMap.keySet();
		
		for(String key : keys)
		{
			headerList.add(new Header(key, headerMap.get(key)));
		}
		return new Headers(headerList);
	}
	
	private Header processHeader(String key, String value)
	{
		return new Header(key,value);
	}
	/**
	 * Reads user.dir/src/test/resources/Json/<fileName>.json, parses it and re-serialises it, so
	 * whitespace and key order may differ from the file. A missing or invalid file is logged and
	 * yields an empty string.
	 */
	public String getJsonBody(String fileName)
	{
		String jsonString ="";
		try (FileReader reader = new FileReader(
		                            System.getProperty("user.dir")+File.separator+"src"+File.separator+"test"+File.separator+"resources"+File.separator+"Json"+File.separator+fileName+".json")) {
			
			JSONParser parser = new JSONParser();

			Object obj = parser.parse(reader);
			 jsonString = obj.toString();
		 	}
		
		 catch(Exception e){
			 log(LogType.ERROR,"Exception occurred while reading json file", e);
		
		}
		return jsonString;
	}
	
	private RequestSpecification getRequestSpec()
	{
		 RequestSpecification  spec =null;
		 // Each call starts a fresh specification from RestAssured.given(), so headers added for
		 // one call do not carry into the next.
		 if(isRunwithproxy())
		 {
		  spec = RestAssured.given()
				.proxy(ProxySpecification.host(proxy).withPort(port).withAuth(decrypt(username), decrypt(password)));
		 }
		 
		 else
		 {
			 spec= RestAssured.given();
		 }
		 return spec;
	}
	/**
	 * Only logs the outcome and never fails the test. A null response throws NullPointerException.
	 */
	public void compareStatusCode(Response res, int expectedCode, String apiName)
	{
		if(res.getStatusCode()==expectedCode)
		{
			log(LogType.INFO, "Status code of API "+apiName+" is "+res.getStatusCode());
		}
		else
		{
			log(LogType.ERROR, "Status code of API "+apiName+" is not as expected :"+expectedCode+" Actual :"+res.getStatusCode());
		}
	}
	
	public static boolean isRunwithproxy() {
		return runwithproxy;
	}
	public static void setRunwithproxy(boolean runwithproxy) {
		RestHelper.runwithproxy = runwithproxy;
	}
}
