// Stands in for the ShareSDK share service's Platform (a share target), handed to PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
}
