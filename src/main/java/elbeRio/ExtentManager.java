/*
 * Holds one shared ExtentReports instance, created lazily at CreateExtentReport.outPutPath, so
 * createReport has to run before the first getReporter call.
 */
package elbeRio;

import com.relevantcodes.extentreports.DisplayOrder;
import com.relevantcodes.extentreports.ExtentReports;

/*==================================================================================================================
 Class Name		:ExtentManager
 Description	:Class contains methods to Initialize and to end the reports
 ==================================================================================================================*/

public class ExtentManager{

	  private static ExtentReports extent;

	  public synchronized static ExtentReports getReporter() {
	    if (extent == null) {	    	
	        extent =new ExtentReports(CreateExtentReport.outPutPath,false,DisplayOrder.NEWEST_FIRST);
	    }
	    return extent;
	  }
	  /**
	   * Writes the collected results to the report file. It assumes getReporter has already run,
	   * since extent is null until then.
	   */
	  public static void endReport(){
		  extent.flush();
	  }
 
}//ExtentManager
