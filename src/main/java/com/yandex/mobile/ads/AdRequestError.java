/*
 * An empty type that carries a failed load to onAdFailedToLoad.
 */
package com.yandex.mobile.ads;

final class AdRequestError {
}
