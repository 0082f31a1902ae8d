// Stands in for ShareSDK's entry point; it needs no initialisation.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
