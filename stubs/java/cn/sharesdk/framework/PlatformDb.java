// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): a platform's stored sign-in data.
// Nothing is ever signed in here, so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {
}
