/*
 * Builds a Selenium WebDriver for a test run, either on this machine or through a Selenium Grid
 * hub. newDriver reads the execution mode from a string, ignoring case. For local runs it hands
 * off to newDriverSession, which picks a browser driver or a Winium desktop driver from the
 * browser string. Grid runs build a RemoteWebDriver against the hub URL directly. The new driver
 * is kept in the driver field and also returned, so each call replaces the one stored before.
 */
package driverLibrary;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Platform;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerOptions;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.winium.DesktopOptions;
import org.openqa.selenium.winium.WiniumDriver;

import elbeRio.Logger;

/*==================================================================================================================
 Class Name     :DriverFactory
 Description    :Setup the selenium driver to for the test execution
 ==================================================================================================================*/

public class DriverFactory extends Logger {
    WebDriver driver;
    DesiredCapabilities capabilities;

    /**
     * executionMode must match LOCALEXECUTION or SELENIUMGRID, ignoring case; any other text makes
     * valueOf throw IllegalArgumentException before any driver is built. caps reaches
     * newDriverSession only in local mode, hubURL is read only in grid mode, and desktopAppPath
     * only in a local DESKTOP_APP run.
     */
    public WebDriver newDriver(DesiredCapabilities caps, String executionMode, String execIn,String hubURL ,String desktopAppPath) {
        ExecutionMode type = ExecutionMode.valueOf(executionMode.toUpperCase());
        switch (type) {
            
            case LOCALEXECUTION :
            {
              log(LogType.INFO, "Initializing driver session for local execution");
              // This is a JVM-wide system property and stays set after this call returns.
              System.setProperty("java.net.useSystemProxies", "true");
              driver = newDriverSession(hubURL,caps,execIn,desktopAppPath);
              log(LogType.INFO, "Driver is initizialied");
            }
             break;
            
            case SELENIUMGRID :
            {
              
              log(LogType.INFO, "Initializing driver session for selenium grid execution");
              URL url = null;
              try {
                url = new URL(hubURL);
              } catch (MalformedURLException e) {
                 // The three-argument log with an ERROR type throws a RuntimeException after
                 // logging, so a malformed hub URL ends the call here and never reaches
                 // RemoteWebDriver as null.
                 log(LogType.ERROR, "Invalid hub URL " + hubURL, e);
              }
              if(execIn.equalsIgnoreCase("chrome"))
              {
                  // Performance logging at Level.ALL, sent under goog:loggingPrefs, makes Chrome
                  // record performance log entries that tests can read from the session later.
                  LoggingPreferences logPrefs = new LoggingPreferences();
                  logPrefs.enable("performance", Level.ALL);
                  ChromeOptions chromeOptions=new ChromeOptions();
                  chromeOptions.setCapability("goog:loggingPrefs", logPrefs);
                  chromeOptions.setExperimentalOption("useAutomationExtension", false);
                  chromeOptions.addArguments("disable-infobars");
                  // Platform.ANY lets the hub route the session to a node on any operating system.
                  chromeOptions.setCapability("platform", Platform.ANY);
                  driver =  new RemoteWebDriver(url, chromeOptions);
                 
              }
              else if(execIn.equalsIgnoreCase("firefox"))
              {
                  FirefoxOptions firefoxOptions = new FirefoxOptions();
                  firefoxOptions.setCapability("platform", Platform.ANY);
                  driver = new RemoteWebDriver(url, firefoxOptions);
              }
              else
              {

                // Any browser name other than chrome or firefox, compared ignoring case, ends up
                // here and gets Internet Explorer.
                InternetExplorerOptions ieOption = new InternetExplorerOptions();
                ieOption.setCapability("platform", Platform.ANY);
                driver = new RemoteWebDriver(url, ieOption);
              }
            }
            break;
            
            default:
           break;
        }//switch

       return driver;
    }//NewDriver

    // Execution Mode(Local or Selenium Grid Execution)
    private enum ExecutionMode {
        LOCALEXECUTION, SELENIUMGRID
    }
    
    // Driver Type(Firefox/Chrome/IE/API/Desktop application)
    private enum DriverType {
        FIREFOX, CHROME, INTERNET_EXPLORER,API,DESKTOP_APP
    }

    /**
     * exeIn must name a DriverType, ignoring case; for example "chrome" becomes CHROME, and
     * unknown names throw IllegalArgumentException. API has no case of its own, so it falls to
     * default and null is returned.
     */
    private WebDriver newDriverSession(String hubURL,Capabilities caps,String exeIn,String desktopAppPath){
       WebDriver driver = null;
       DriverType type = DriverType.valueOf(exeIn.toUpperCase());
       URL url = null;
       switch(type){
       
       case FIREFOX:
          // Driver executables are looked up in a drivers folder under the working directory, for
          // example user.dir/drivers/geckodriver.exe, and must be there before the browser starts.
          System.setProperty("webdriver.gecko.driver",
                  System.getProperty("user.dir") + File.separator + "drivers" + File.separator + "geckodriver.exe");
        FirefoxOptions ffOptions = new FirefoxOptions();
          driver = new FirefoxDriver(ffOptions);
       break;
       
       case CHROME:
          System.setProperty("webdriver.chrome.driver",
                  System.getProperty("user.dir") + File.separator + "drivers" + File.separator + "chromedriver.exe");
          LoggingPreferences logPrefs = new LoggingPreferences();
          logPrefs.enable("performance", Level.ALL);
          ChromeOptions options = new ChromeOptions();
          options.setExperimentalOption("useAutomationExtension", false);
          options.addArguments("disable-infobars");
          options.setCapability("goog:loggingPrefs", logPrefs);
          driver = new ChromeDriver(options);
           
       break;
       // DesktopApp means Windows application
       case DESKTOP_APP:
        // desktopAppPath names the application the Winium session opens; the session itself is
        // reached through a driver server on this machine.
        DesktopOptions option = new DesktopOptions();
        option.setApplicationPath(desktopAppPath);
        try {
            url = new URL("http://localhost:9999"); // Use 9999 as port number for local execution of WIN Application
          } catch (MalformedURLException e) {
             e.printStackTrace();
          }
        driver =  new WiniumDriver(url,option);
       break;
       
       
       case INTERNET_EXPLORER:
          System.setProperty("webdriver.ie.driver",
                  System.getProperty("user.dir") + File.separator + "drivers" + File.separator + "IEDriverServer.exe");
        InternetExplorerOptions ieOptions = new InternetExplorerOptions();
        // These capabilities let the IE driver start regardless of the browser's Protected Mode
        // zone settings and accept certificate errors on HTTPS pages.
        ieOptions.setCapability("ignoreProtectedModeSettings", true);
        ieOptions.setCapability("acceptSslCerts", true);
        driver = new InternetExplorerDriver(ieOptions);
       break;
       
        default:
       break;
       }
       return driver;
    }
}//DriverFactory
