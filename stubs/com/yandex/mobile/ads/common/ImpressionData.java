// Stand-in for the Yandex impression data: never produced, as no ad is ever shown.
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
