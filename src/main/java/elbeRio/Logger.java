/*
 * Sends test messages to two places: the Extent test returned by ExtentTestManager.getChildTest(),
 * and a log4j logger named after the test method registered for the current thread through
 * setTestMethod. A FAIL status logs an error, attaches a screenshot when a WebDriver was supplied,
 * and then ends the test through Assert.fail. An ERROR log type logs the message and then throws a
 * RuntimeException. Screenshots are saved under CreateExtentReport.sResultsPath, which must
 * already be set.
 */
package elbeRio;

import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.testng.Assert;

/*==================================================================================================================
 Class Name		:Logger
 Description	:Class contains Log functionality.
 ==================================================================================================================*/
public class Logger {
    /**
     * Source of screenshots. It is null when the object is built with the no-argument constructor,
     * and failures are then reported without a screenshot.
     */
    WebDriver driver;
    
    protected Logger(WebDriver driver){
       this.driver = driver;
    }
	
    public Logger(){
      
    }
    public enum LogType{
      INFO, ERROR,WARNING
    }
    /**
     * Maps the thread id, cast to int, to the current test method name, which becomes the log4j
     * logger name. A thread without an entry logs under "Logger". Reads and writes are synchronized.
     */
    static Map<Integer, String> testlogMap = Collections.synchronizedMap(new HashMap<Integer, String>());
    
    private String captureScreenShot(){

     // The image is named to the second, so two captures within one second write to the same file.
     String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); 
     final String path = CreateExtentReport.sResultsPath + File.separator + timeStamp+".jpeg";
     final File file = new File(path);
     // The driver must implement TakesScreenshot, or this cast throws ClassCastException.
     final byte[] bytes = ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
     file.getParentFile().mkdirs();
     try {

         file.createNewFile();
         try (FileOutputStream outputStream = new FileOutputStream(file)) {
             IOUtils.write(bytes, outputStream);
         }
     } catch (IOException e) {
         throw new RuntimeException("Can't save file", e);
     }
     return path;
    }
    
   /**
    * details is sent to the Extent test first, whatever the status.
    */
   public void logHtmlReport(LogStatus status, String details) {
      ExtentTestManager.getChildTest().log(status,details);
      // Only PASS and FAIL get extra handling; any other status goes to the Extent test alone.
      if(status.name().equalsIgnoreCase("PASS"))
      {
         log(LogType.INFO,details);
      }
      if(status.name().equalsIgnoreCase("FAIL"))
      {
         if(driver!=null)
         {
            ExtentTestManager.addScreenshot(captureScreenShot());
         }
         String strLog = testlogMap.get((int)Thread.currentThread().getId()) == null ? "Logger" : testlogMap.get((int)Thread.currentThread().getId());
         // create Logger object
         org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(strLog);
         log.error(details);
         // Assert.fail throws, so the screenshot and the log entry have to be written before it.
         Assert.fail(details);
      }
   }
   
   public void logHtmlReport(LogStatus status, String details,Throwable e) {
     ExtentTestManager.getChildTest().log(status,details);
     if(status.name().equalsIgnoreCase("PASS"))
     {
        log(LogType.INFO,details);
     }
     if(status.name().equalsIgnoreCase("FAIL"))
     {
        String strLog = testlogMap.get((int)Thread.currentThread().getId()) == null ? "Logger" : testlogMap.get((int)Thread.currentThread().getId());

        org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(strLog);
        log.error(details+" Error: "+e.getMessage());
        // On FAIL the message reaches the Extent test twice: once plain, above, and once here with
        // the throwable attached.
        ExtentTestManager.getChildTest().log(status, details, e);
        if(driver!=null)
        {
           ExtentTestManager.addScreenshot(captureScreenShot());
        }
        Assert.fail(details);
     }
    }
   
   public void logTestStepInfo(String message){
       ExtentTestManager.getChildTest().log(LogStatus.INFO, message);
   }


  /**
   * Call this at the start of each test method on its thread, so that later log calls from that
   * thread use the method's name.
   */
  public static synchronized void setTestMethod(String methodName) {
     testlogMap.put((int)Thread.currentThread().getId(), methodName);  
  }
  /**
   * This method is being used for Logging purpose
   * @param type
   * @param message
   */
  public void log(LogType type, String message) {
      String strType = type.toString();
      String strLog = testlogMap.get((int)Thread.currentThread().getId()) == null ? "Logger" : testlogMap.get((int)Thread.currentThread().getId());
      org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(strLog);
      if (strType.equals("INFO")) {
          log.info(message);
      } else if (strType.equals("ERROR")){ 
          // The new Throwable puts the caller's stack trace into the log entry, and the
          // RuntimeException thrown next stops the calling step.
          log.error(message, new Throwable(message));
          throw new RuntimeException(message);
      }else if(strType.equals("WARNING")){
         log.warn(message);
      }
  }//log
  
  public void log(LogType type, String message,String exception) {
      String strType = type.toString();
      String strLog = testlogMap.get((int)Thread.currentThread().getId()) == null ? "Logger" : testlogMap.get((int)Thread.currentThread().getId());
      org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(strLog);
      if (strType.equals("INFO")) {
          log.info(message);
      } else if (strType.equals("ERROR")){ 
          log.error(message, new Throwable(exception));
          // Here the exception text, not the message, becomes the message of the thrown
          // RuntimeException.
          throw new RuntimeException(exception);
      }else if(strType.equals("WARNING")){
          log.warn(message);

         
      }
  }
  
  /**
   * This overload does not write a WARNING, and exception must be non-null when type is ERROR.
   */
  public void log(LogType type, String message,Exception exception) {
      String strType = type.toString();
      String strLog = testlogMap.get((int)Thread.currentThread().getId()) == null ? "Logger" : testlogMap.get((int)Thread.currentThread().getId());
      org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(strLog);
      if (strType.equals("INFO")) {
          log.info(message);
      } else if (strType.equals("ERROR")){ 
          log.error(message, new Throwable(exception.getMessage()));
          throw new RuntimeException(exception.getMessage());
      }
  }
  public void setCategory(String category){
     // Delegates to the static ExtentTestManager.setCategory; no state of this instance is
     // involved.
     ExtentTestManager.setCategory(category);
  }
  
}//Logger
