/*
 * Wraps a WebDriver for element lookup. The constructor gives the driver to the Logger base and
 * keeps it for getDriver. Each getWebElement overload catches any lookup failure, logs a warning
 * and returns null instead of throwing, so callers must check the result for null.
 */
package reusableLibrary;

import io.appium.java_client.AppiumDriver;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

import elbeRio.Logger;

public class CommonFunctionBase extends Logger
{
private WebDriver driver;
	
	public CommonFunctionBase(WebDriver driver) {
		super(driver);
		this.driver = driver;
	}
	protected WebDriver getDriver() {
		return driver;
	}
	protected WebElement getWebElement(By obj, String objName) {
		WebElement element = null;
		try {
			element = getDriver().findElement(obj);
		} catch (Exception e) {
			log(LogType.WARNING, "Unable to locate webelement. Object Name: " + objName);
		}
		return element;
	}

	protected WebElement getWebElement(By obj) {
		WebElement element = null;
		try {
			element = getDriver().findElement(obj);
		} catch (Exception e) {
			log(LogType.WARNING, "Unable to locate webelement", e.getMessage());
		}
		return element;
	}
	
	protected WebElement getWebElement(String obj) {
		WebElement element = null;
		try {
			// Casts to AppiumDriver, so a plain WebDriver fails the cast, and that exception is
			// caught and logged like a missing element.
			element = ((AppiumDriver) getDriver()).findElementByCustom(obj);
		} catch (Exception e) {
			log(LogType.WARNING, "Error in getWebElement() " , e.getMessage());
		}
		return element;
	}

}
