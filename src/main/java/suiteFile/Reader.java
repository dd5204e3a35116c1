package suiteFile;

import com.codoid.products.fillo.Connection;
import com.codoid.products.fillo.Fillo;
import com.codoid.products.fillo.Recordset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.testng.xml.XmlClass;
import org.testng.xml.XmlInclude;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

import elbeRio.Logger;

public class Reader extends Logger
{
private Fillo fillo = null;
private String filePath = null;
	
/**
 * Only this constructor sets fillo and filePath, so only it can open a connection.
 */
public Reader(String sfilePath) {
		fillo = new Fillo();
		filePath = sfilePath;
		
	}
public Reader()
{
	
}
public void print()
{
	System.out.println("parent");
}

 /**
  * Errors are printed, not rethrown. The connection is closed whether or not any step failed.
  */
 public void getTests(String query,XmlSuite m_suite) 
 {
	Connection connection = null;
	try {

		connection = getConnectionObject();// connection object is created
		Recordset recordset = getRecordSet(connection, query);// recordset data is fetched from excel
		createTest(recordset,m_suite);// testng tests are added to the suite
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		closeConnection(connection);
	}

}
 
 /**
  * Same as above, but takes only TestCase rows whose Execute cell is 'Y'.
  */
 public void getTests(XmlSuite m_suite) 
 {
	Connection connection = null;
	try {

		connection = getConnectionObject();// connection object is created
		Recordset recordset = getRecordSet(connection);// recordset data is fetched from excel for all the test case is execute column is Y
		createTest(recordset,m_suite);// testng tests are added to the suite
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		closeConnection(connection);
	}

}
 
 /**
  * File connection is build
  * and connection object is returned
  */
 protected Connection getConnectionObject()

{
	Connection con = null;	
	try {
		// On failure the error is logged and null is returned. Each later step catches its own
		// exception.
		con = fillo.getConnection(filePath);
	} catch (Exception e) {
		
		log(LogType.ERROR, "Exception in getConnectionObject()",e);
	}
	return con;
}

/**
 * for fetching the required data from the file 
 * we need query which is used to get data
 */
protected Recordset getRecordSet(Connection con, String query)
{
	Recordset recordset = null;
	try {
		 recordset = con.executeQuery(query);
	} catch (Exception e) {
		log(LogType.ERROR, "Exception in getRecordSet()",e);
	}
	return recordset;
}

protected Recordset getRecordSet(Connection con)
{
	Recordset recordset = null;
	try {
		 // Fillo syntax: sheet and column names are double-quoted. The value 'Y' is written here
		 // as a literal.
		 recordset = con.executeQuery("select * from \"TestCase\" where \"Execute\"='Y'");
	} catch (Exception e) {
		log(LogType.ERROR, "Exception in getRecordSet()",e);
	}
	return recordset;
	
}

private void createTest(Recordset recordset , XmlSuite m_suite) 
 {
	try
	{
		System.out.println("inside createtest");
		List<XmlTest> tests = new ArrayList<>();
	
		 while (recordset.next()) 
		 {
			 
			// Passing m_suite here registers the test with the suite. The tests list plays no part
			// in that.
			XmlTest test = new  XmlTest(m_suite);
			// A row with MethodName login gives the name login_Test. TestNG needs unique test names, so
			// a later row with the same method gets its position appended, such as login_Test_3.
			String testName =  recordset.getField("MethodName")+"_Test";
			for (XmlTest added : tests) {
				if (added.getName().equals(testName)) {
					testName += "_" + (tests.size() + 1);
					break;
				}
			}
			String className =  recordset.getField("ClassName");
			String methodName = recordset.getField("MethodName");
			String execIn  = recordset.getField("ExecutionIn");
			String execMode = recordset.getField("ExecMode");
			
			String deviceName =recordset.getField("DeviceName");
			// Empty cells add no parameter, so TestNG can fall back to a suite-level parameter of
			// that name.
			if(!execMode.equals(""))
			{
				test.addParameter("PexecMode", execMode);
			}
			
			if(!deviceName.equals(""))
			{
				test.addParameter("PdeviceName", deviceName);
			}
			
			if(!execIn.equals(""))
			{
				test.addParameter("PexecIn", execIn);
			}
			
			
			test.setName(testName);
			List<XmlClass> classes = new ArrayList<>();
			XmlClass _class = new XmlClass(className);
			// Each generated test runs only this one method of the class.
			_class.setIncludedMethods(new ArrayList<XmlInclude>(Arrays.asList(new XmlInclude(methodName))));
			classes.add(_class);
			test.setClasses(classes);
			tests.add(test);
		 }
		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		// Only the recordset is closed here; the caller closes the connection.
		recordset.close();
	}
}

protected void closeConnection(Connection con)
{
	try {
		con.close(); 
	} catch (Exception e) {
		log(LogType.ERROR, "Exception in closeConnection()",e);
	}
} 


}
