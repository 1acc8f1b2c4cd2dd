// Stand-in for the ad service's configuration: it only keeps the keys it is handed.
package com.ad.adcoresdk.manager;

public class ReadAssetsConfig {
    public static String keyChannel, keyProduct;

    public static void setKeyChannel(String channel) {
        keyChannel = channel;
    }

    public static void setKeyProduct(String product) {
        keyProduct = product;
    }
}
