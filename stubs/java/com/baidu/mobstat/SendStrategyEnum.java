// Stands in for the Baidu analytics service's SendStrategyEnum (when logs are sent).
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
