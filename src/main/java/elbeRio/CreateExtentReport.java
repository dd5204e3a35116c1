/*
 * Sets up the on-disk results for a run: a timestamped folder under results in the working
 * directory, holding Summary.html and logger.log, with log4j configured to write there.
 * createReport must run first, because it fills the static paths the other methods read. After a
 * run, deleteLatestResultFolder and then copyResultToLatestFolder refresh results/latestresult
 * with a copy of that run's folder.
 */
package elbeRio;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.PropertyConfigurator;

/*==================================================================================================================
 Class Name		:CreateExtentReport
 Description	:Class contains method to create extent html report.
 ==================================================================================================================*/

public class CreateExtentReport {
	
	private static String resultfolderPath;
	private static String summaryfileName;
	public static String sResultsPath;
	private static String logFileName = "logger.log";
	/**
	 * Full path of Summary.html, which ExtentManager reads as the report file; it is not set when
	 * createReport skips creation.
	 */
	public static String outPutPath;
  
  public static void createReport() {
      resultfolderPath = System.getProperty("user.dir") + File.separator + "results";
	  summaryfileName = "Summary.html";
	  sResultsPath = resultfolderPath+getResultFolderName();
	  File summaryFile = new File(sResultsPath + File.separator + summaryfileName);
	  // If Summary.html already exists, for instance when two runs start in the same minute,
	  // nothing is created, and outPutPath and the log4j setup are left as they were.
	  if (!summaryFile.exists()) {
             try {
	              File dir = new File(sResultsPath);
		          // mkdirs also creates results itself where it is missing.
		          dir.mkdirs();
		          summaryFile.createNewFile();
		          outPutPath = sResultsPath+File.separator+summaryfileName;
		          createLogFile();
		} catch (Exception e) {
		    	e.printStackTrace();
			    throw new IllegalStateException("Error occured during Creation of result file. " + e.getMessage());
	    }
	  }
  }
  private static void createLogFile() {
	  String fileNamePath = sResultsPath + File.separator + logFileName;
	  File logFile = new File(fileNamePath);
	  if (!logFile.exists()) {
		  try {
	          File dir = new File(sResultsPath);
		      dir.mkdir();
		      logFile.createNewFile();
		  } catch (Exception e) {
		      e.printStackTrace();
			  throw new IllegalStateException("Error occured during Creation of result file. " + e.getMessage());
		  }
	  }
	  // Set before log4j is configured, so that a ${logfile.name} reference in log4j.properties
	  // resolves to this run's log file.
	  System.setProperty("logfile.name",fileNamePath);
	  String log4jConfPath = System.getProperty("user.dir") + File.separator + "log4j.properties";
      PropertyConfigurator.configure(log4jConfPath);
	  
  }//create Log file
  public static String getResultFolderName(){
	  // The name has minute precision (day, month, four-digit year, hour and minute), so it reads
	  // execution_ followed by twelve digits.
	  DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmm");
	  Date date = new Date();
      String dateTime = dateFormat.format(date);
      String reportFolderName = File.separator+"execution_"+dateTime;
      return reportFolderName;
  }
  public static void deleteLatestResultFolder(){
      try{
	      String latestResult = 	resultfolderPath+File.separator+"latestresult";
	      File latestFolder = new File(latestResult);
	      if(latestFolder.exists()) {
	          File[] listFiles = latestFolder.listFiles();
	          // Only direct children are deleted. File.delete returns false for a non-empty
	          // subdirectory, and in that case the latestresult folder itself also stays.
	          for (File file : listFiles) {
	              file.delete();
	          }
	        latestFolder.delete();
	      }
      }catch(Exception e) {
          e.printStackTrace();
      }
  }
  public static void copyResultToLatestFolder() {
	  String src = sResultsPath;
	  File srcDir = new File(src);
	  String dest = resultfolderPath+File.separator+"latestresult";
	  File destDir = new File(dest);
	  try {
	      // copyDirectory merges into an existing destination, so stale files remain unless
	      // deleteLatestResultFolder ran first.
	      FileUtils.copyDirectory(srcDir,destDir);
	  } catch (IOException e) {
		  e.printStackTrace();
	  }
  }
 
}//CreateExtentReport
