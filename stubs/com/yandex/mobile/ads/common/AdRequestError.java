// Stand-in for the Yandex ad request error, handed to callbacks that read nothing from it.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
